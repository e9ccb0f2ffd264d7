/*
 * Shows a live camera stream. initViewData creates an SDK player from the intent's address, binds
 * it to the surface and starts playback. The player reports the outcome through the main-thread
 * handler, which hides the spinner and, on failure, shows the error code. The surface callbacks
 * keep the player's surface in step with the view's, and onDestroy stops and frees the player.
 */
package com.bit.communityOwner.hikvision;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

/**
 * Live view of a cloud camera from its ezopen address (PLAY_URL) under its name (TITLE_NAME). The
 * access token must already be set on the SDK.
 */
public class PlayWithSDURLActivity extends BaseTextSizeActivity implements SurfaceHolder.Callback {
    private static final int MSG_PLAY_SUCCESS = 102;
    private static final int MSG_PLAY_FAIL = 103;

    private EZPlayer player;
    private View loading;
    private TextView tip;

    /**
     * The handler is bound to the main looper, so player messages can update the views whatever
     * thread sends them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PLAY_SUCCESS) {
                loading.setVisibility(View.GONE);
                tip.setVisibility(View.GONE);
            } else if (msg.what == MSG_PLAY_FAIL) {
                loading.setVisibility(View.GONE);
                // The code falls back to 0 when the message carries no ErrorInfo, so the tip shows
                // the failure text followed by (0).
                int code = msg.obj instanceof ErrorInfo ? ((ErrorInfo) msg.obj).errorCode : 0;
                tip.setText(getString(R.string.realplay_play_fail) + "(" + code + ")");
                tip.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_with_sdurl;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("TITLE_NAME");
        setCusTitleBar(TextUtils.isEmpty(title) ? "视频监控" : title);
        loading = findViewById(R.id.pb_loading);
        tip = findViewById(R.id.tv_play_tip);
        SurfaceView surface = findViewById(R.id.sv_play);
        surface.getHolder().addCallback(this);
        player = EZOpenSDK.getInstance().createPlayerWithUrl(getIntent().getStringExtra("PLAY_URL"));
        // Without a player nothing plays; the surface callbacks and onDestroy check for null to
        // handle this case.
        if (player == null) {
            loading.setVisibility(View.GONE);
            tip.setText("无法获取视频地址");
            tip.setVisibility(View.VISIBLE);
            return;
        }
        player.setHandler(handler);
        player.setSurfaceHold(surface.getHolder());
        player.startRealPlay();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) player.setSurfaceHold(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the surface while it is gone; surfaceCreated attaches the new holder when the
        // surface returns.
        if (player != null) player.setSurfaceHold(null);
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.stopRealPlay();
            player.release();
        }
        // Drops queued play messages, so none of them reach the views after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
