/*
 * Plays one camera's live stream in an IjkVideoView, taking the camera record from the launching
 * intent's "recordsBean" extra for its URL and name. initViewData binds the views and reads the
 * record. onStart starts the player and a one-second watchdog timer, and onStop cancels that timer
 * and then stops or backgrounds the player. Timer ticks go to a Handler that counts them: the
 * player's rendering-start event switches the overlay to SUCCESS, while a player error or an
 * expired count switches it to ERROR, and both of these end the timer and drop queued ticks. The
 * fullscreen button and the back key flip between portrait and landscape, and
 * onConfigurationChanged resizes the video container to match.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.MonitorBeanResponse;
import com.bit.communityOwner.widget.ijk.media.IjkVideoView;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;

import java.util.Timer;
import java.util.TimerTask;

import media.ImageSaver;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Des: ijk 直播流 播放
 */
public class IjkPlayerActivity extends BaseTextSizeActivity implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {
    private static final String TAG = "IjkPlayerActivity";
    private MonitorBeanResponse.RecordsBean record;
    private RelativeLayout titleBackLayout;
    private RelativeLayout titleBarLayout;
    private LinearLayout container;
    private View divider;
    private IjkVideoView videoView;
    private RelativeLayout loadingLayout;
    private RelativeLayout progressLayout;
    private TextView loadingTips;
    private ImageView screenshotButton;
    private ImageView fullscreenButton;
    private TextView cameraName;
    private LinearLayout bottomLayout;

    /**
     * Set only when back is pressed in portrait; stopPlayer then releases the player even if
     * background play is enabled.
     */
    private boolean finishing;
    private Timer timer;
    private TimerTask timerTask;
    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;
    /**
     * Stream URL from the record; it stays null when no record was passed, and startPlayer then
     * starts without setting a path.
     */
    String videoUrl;
    private int containerPadding;
    /**
     * Watchdog ticks since startTimer last reset the count; the handler below reads and raises it.
     */
    private int errorCount = 0;

    /**
     * Created while the activity is built, so its messages are handled on the main thread and
     * ticks from the Timer thread can touch views here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 每秒计数一次，超过 10 次仍未开始渲染则显示出错
            if (errorCount < 10) {
                errorCount++;
            }else {
                showState(PlayerState.ERROR);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ijk_player;
    }

    /**
     * Overlay states applied by showState.
     */
    private enum PlayerState{
        LOADING, SUCCESS, ERROR;
    }

    /**
     * 保存截图
     */
    private void saveScreenshot(){
        try {
            Bitmap bitmap = videoView.getShortcut();
            if (null == bitmap){
                Toast.makeText(this, "图片生成失败", Toast.LENGTH_SHORT).show();
                return;
            }
            ImageSaver.saveBitmapToGallery(this, bitmap);
            Toast.makeText(this,"截图成功!",Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "生成预览图片失败：" + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示中间状态
     */
    private void showState(PlayerState state){
        // LOADING shows the spinner without the tip text; ERROR keeps the overlay but swaps the
        // spinner for the tip; SUCCESS hides the whole overlay.
        switch (state){
            case LOADING:
                loadingLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                loadingTips.setVisibility(View.GONE);
                break;
            case ERROR: // 出错
                progressLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingTips.setVisibility(View.VISIBLE);
                // Ending the watchdog here stops later ticks from calling showState(ERROR) again
                // and again.
                if (null != timer){
                    timer.cancel();
                }

                if (null != handler){
                    handler.removeCallbacksAndMessages(null);
                }
                break;
            case SUCCESS:
                progressLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                loadingTips.setVisibility(View.GONE);
                // Without this the watchdog would keep counting and show ERROR about ten seconds
                // in, over a stream that is playing.
                if (null != timer){
                    timer.cancel();
                }

                if (null != handler){
                    handler.removeCallbacksAndMessages(null);
                }
                break;
        }
    }

    /**
     * 开启定时器
     */
    private void startTimer(){
        // Cancelling the old timer keeps only one ticking; a cancelled Timer cannot be scheduled
        // again, so a new one is built each time.
        if (null != timer){
            timer.cancel();
        }
        errorCount = 0;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // The first tick fires at once, then one follows every 1000 ms.
        timer.schedule(timerTask,0,1000);
    }

    private void initView() {
        // 防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        titleBarLayout = findViewById(R.id.rl_titlebar);
        titleBackLayout = findViewById(R.id.rl_title_back);
        divider = findViewById(R.id.v_line);
        container = findViewById(R.id.ll_container);
        videoView = findViewById(R.id.ijk_video_view);
        loadingLayout = findViewById(R.id.rl_loading);
        progressLayout = findViewById(R.id.rl_pb);
        loadingTips = findViewById(R.id.tv_loading_tips);
        screenshotButton = findViewById(R.id.iv_screenshot);
        fullscreenButton = findViewById(R.id.iv_fullscreen);
        cameraName = findViewById(R.id.tv_camera_name);
        bottomLayout = findViewById(R.id.ll_bottom);

        // Clicks on these three views are routed to onClick.
        titleBackLayout.setOnClickListener(this);
        screenshotButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        // The overlay stays in LOADING until the player reports rendering, reports an error, or
        // the watchdog runs out.
        showState(PlayerState.LOADING);
    }

    private void toggleOrientation() {
        // This checks the requested orientation, not the current one: only a landscape request
        // returns to portrait and shows the title bar, divider and bottom bar; any other request
        // hides them and asks for landscape.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            titleBarLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            titleBarLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 状态栏高度
     */
    private int getStatusBarHeight(){
        int statusBarHeight = 0;
        // Looks up the platform's status bar dimension by name; the height stays 0 when the
        // resource is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0){
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    private void startPlayer() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        // Listeners are attached before start so that the info and error events reach this
        // activity.
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnPreparedListener(this);

        videoView.setAspectRatio(IjkVideoView.allAspectRatios[1]);
        if (null != videoUrl){
            videoView.setVideoPath(videoUrl);
        }
        videoView.start();
    }

    private void updateScreenSize() {
        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The display size is read again on each configuration change, because width and height
        // swap on rotation.
        manager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    private void stopPlayer() {
        // The player is fully released when leaving for good or when background play is off;
        // otherwise it keeps running in the background. The profiling begun in startPlayer ends in
        // both cases.
        if (finishing || !videoView.isBackgroundPlayEnabled()) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        } else {
            videoView.enterBackground();
        }
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        statusBarHeight = getStatusBarHeight();
        containerPadding = AppUtil.dp2px(this, 10);
        // The serializable record put under this key by MonitorListActivity.
        record = (MonitorBeanResponse.RecordsBean) getIntent().getSerializableExtra("recordsBean");
        // initView runs before the record is read because cameraName is bound there.
        initView();
        if (null != record){
            videoUrl = record.getCallURL();
            cameraName.setText(record.getName());
        }
    }

    @Override
    public void onBackPressed() {
        // 横屏-转为竖屏展示
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // finishing is set before leaving so that stopPlayer, called from onStop, fully
            // releases the player.
            finishing = true;
            super.onBackPressed();
        } else {
            toggleOrientation();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any other id is ignored.
        int vId = v.getId();
        if (vId == R.id.iv_fullscreen){
            toggleOrientation();
        }else if (vId == R.id.iv_screenshot){
            saveScreenshot();
        }else if (vId == R.id.rl_title_back){
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BitLogUtil.d(TAG, "onConfigurationChanged");
        updateScreenSize();
        // 横屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            // Landscape uses full width and the screen height less the status bar, with no
            // padding. Example: a 2340×1080 landscape display with a 63 px status bar gives a
            // height of 1017.
            layoutParams.height = screenHeight - statusBarHeight;
            layoutParams.width = screenWidth;
            container.setPadding(0, 0, 0, 0);
            container.setLayoutParams(layoutParams);
        } else { // 竖屏
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            // Portrait uses a fixed 220 dp height with 10 dp padding on every side.
            container.setPadding(containerPadding, containerPadding, containerPadding, containerPadding);
            layoutParams.height = AppUtil.dp2px(this, 220);
            layoutParams.width = screenWidth;
            container.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        // The timer and the handler are cleared here so that no tick reaches the views after
        // destruction.
        if (null != timer){
            timer.cancel();
            this.timer = null;
        }

        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        BitLogUtil.d(TAG, "onError: what=" + what + "     extra=" + extra);

        // Any player error ends the watchdog and shows the error tip.
        showState(PlayerState.ERROR);

        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        BitLogUtil.d(TAG, "onInfo: what=" + what + "     extra=" + extra);
        // Only the first-frame rendering event counts as success; other info codes are just
        // logged.
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
            showState(PlayerState.SUCCESS);
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The player starts before the watchdog. The watchdog restarts on every onStart with its
        // count reset, so coming back to the activity gives a fresh ten-second window.
        startPlayer();
        startTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer stops first so that no tick lands while the player is being stopped.
        if (null != timer){
            timer.cancel();
        }
        stopPlayer();
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        BitLogUtil.d(TAG, "onPrepared: ");
    }
}
