/*
 * Plays live video from one camera through the Ezviz EZPlayer onto a SurfaceView and shows a
 * running clock once playback succeeds. The camera and device come from the intent extras that
 * HikActivity sets. onResume creates the player once, binds the handler and surface and starts
 * playing; onPause stops playback and onDestroy releases the player. The player reports results
 * through mHandler, and handleMessage passes them to onPlayState, which hides the progress view
 * and, on the first success, starts a one-second clock loop on the same handler.
 */
package com.bit.communityOwner.hikvision;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseActivity;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.DateTimeUtil;

import java.util.Date;

public class HikVideoActivity extends BaseActivity implements SurfaceHolder.Callback, Handler.Callback {

    private EZDeviceInfo mDeviceInfo = null;
    private EZCameraInfo mCameraInfo = null;

    private RelativeLayout ll_camera;
    private RelativeLayout rl_pb;
    private ImageView btnBack;
    private TextView tv_time;
    private SurfaceView realplay_sv;
    private EZPlayer mEZPlayer = null;
    private SurfaceHolder mRealPlaySh = null;
    private String TAG = "HikVideoActivity";
    private Handler mHandler = null;
    /**
     * Ensures only one clock loop is ever started, even if success is reported again after a
     * resume.
     */
    private boolean isStart = false;
    /**
     * Controls only whether the text is updated; the loop keeps rescheduling itself either way.
     */
    private boolean isSetTime = true;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_hik_video;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initeView();
    }
    private void initeView(){
        // The activity itself is the callback, so player messages and the clock runnables share
        // this handler's queue.
        mHandler = new Handler(this);
        Intent intent = getIntent();
        if (intent != null) {
            mCameraInfo = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
            mDeviceInfo = intent.getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO");
        }
        btnBack = (ImageView) findViewById(R.id.btn_back);
        rl_pb = (RelativeLayout) findViewById(R.id.rl_pb);
        ll_camera = (RelativeLayout) findViewById(R.id.rl_camera);
        tv_time = (TextView) findViewById(R.id.tv_price);
        realplay_sv = (SurfaceView) findViewById(R.id.realplay_sv);
        ll_camera.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.e(TAG, "handleMessage:" + msg.what);
        // Once the activity is finishing, player messages are ignored so its views are not
        // touched.
        if (isFinishing()) {
            return false;
        }
        switch (msg.what) {
            // 播放成功
            case 102:
                onPlayState(1);
                Log.e(TAG, "播放成功");
                break;
            // 播放失败
            case 103:
                Log.e(TAG, "播放失败");
                onPlayState(2);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back :
                // Stopping here ends the stream at once rather than waiting for onPause.
                if (mEZPlayer != null) {
                    mEZPlayer.stopRealPlay();
                }
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removing everything with null also ends the clock loop, which otherwise reposts
            // itself indefinitely.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mEZPlayer != null) {
            mEZPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mEZPlayer != null) {
            // Playback is stopped but the player is kept, so onResume can restart it without
            // creating a new one.
            mEZPlayer.stopRealPlay();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mCameraInfo != null) {
            // The player is created only on the first resume and reused after that.
            if (mEZPlayer == null) {
                mEZPlayer = EZOpenSDK.getInstance().createPlayer(mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo());
            }
            if (mEZPlayer == null) {
                return;
            }
            // Without device info the method returns before showing progress or starting playback.
            if (mDeviceInfo == null) {
                return;
            }
            rl_pb.setVisibility(View.VISIBLE);
            TextView textView = (TextView) findViewById(R.id.tv_name);
            textView.setText(mCameraInfo.getCameraName());
            mEZPlayer.setHandler(mHandler);
            mRealPlaySh = realplay_sv.getHolder();
            mRealPlaySh.addCallback(this);
            // The holder is given to the player here and again in surfaceCreated, because the
            // surface may not exist yet at this point.
            mEZPlayer.setSurfaceHold(mRealPlaySh);
            mEZPlayer.startRealPlay();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(surfaceHolder);
        }
        mRealPlaySh = surfaceHolder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }


    private void onPlayState(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress view is hidden on both success and failure.
                rl_pb.setVisibility(View.GONE);
                if (state == 1) {
                    if (!isStart) {
                        isStart = true;
                        setTime();
                    }
                }

            }
        });
    }


    private void setTime() {
        // Each run reposts itself after 1000 ms, so the time updates about once a second until
        // onDestroy removes the callbacks.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSetTime) {
                    tv_time.setText(DateTimeUtil.formatDateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
                }
                setTime();
            }
        }, 1000);
    }
}
