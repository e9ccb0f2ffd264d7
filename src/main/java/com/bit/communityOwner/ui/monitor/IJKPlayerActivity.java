/*
 * Plays a camera stream, taken from the callURL of the "recordsBean" extra, in an IjkVideoView,
 * with screenshot and a landscape fullscreen toggle. onStart starts playback and a one-second
 * watchdog timer whose ticks go to progressHandler on the main thread; after ten ticks without
 * rendering, it switches to the error overlay. Player callbacks move the overlay to SUCCESS when
 * rendering starts or to ERROR on failure, and both stop the watchdog. onStop fully releases or
 * only pauses the player depending on the exiting flag, and onDestroy tears down the timer and
 * handler.
 */
package com.bit.communityOwner.ui.monitor;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.monitor.MonitorCameraBean;
import com.bit.communityOwner.widget.ijk.media.IjkVideoView;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;

import base.BaseSimpleActivity;
import media.ImageSaver;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKPlayerActivity extends BaseSimpleActivity implements
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener {

    private RelativeLayout titleBar;
    private RelativeLayout titleBack;
    private View divider;
    private LinearLayout container;
    private IjkVideoView videoView;
    private RelativeLayout loadingLayout;
    private RelativeLayout progressLayout;
    private TextView loadingTips;
    private ImageView screenshotButton;
    private ImageView fullscreenButton;
    private TextView cameraNameView;
    private LinearLayout bottomLayout;
    private MonitorCameraBean.RecordsBean cameraRecord;

    private int retryCount = 0;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set by both back paths; it makes releasePlayer release the player rather than pause it.
     */
    private boolean exiting;
    /**
     * Subtracted from the container height in landscape.
     */
    private int statusBarHeight;
    /**
     * Container padding in portrait, 10dp converted to pixels.
     */
    private int horizontalPadding;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    String callUrl;

    /**
     * The three overlay modes applied by setPlayerState.
     */
    private enum PlayerState {
        LOADING,
        SUCCESS,
        ERROR
    }

    private void initViews() {
        // Keeps the display on while the stream is being watched.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        titleBar = (RelativeLayout) findViewById(R.id.rl_titlebar);
        titleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        divider = findViewById(R.id.v_line);
        container = (LinearLayout) findViewById(R.id.ll_container);
        videoView = (IjkVideoView) findViewById(R.id.ijk_video_view);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_pb);
        loadingTips = (TextView) findViewById(R.id.tv_loading_tips);
        screenshotButton = (ImageView) findViewById(R.id.iv_screenshot);
        fullscreenButton = (ImageView) findViewById(R.id.iv_fullscreen);
        cameraNameView = (TextView) findViewById(R.id.tv_camera_name);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        // The activity itself handles these clicks; onClick dispatches by view id.
        titleBack.setOnClickListener(this);
        screenshotButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        setPlayerState(PlayerState.LOADING);
    }

    private void releasePlayer() {
        // When leaving, or when nothing is playing, the player is stopped, released and reset;
        // otherwise it is only paused.
        if (exiting || !videoView.isPlaying()) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.reset();
        } else {
            videoView.pause();
        }
        // Pairs with native_profileBegin in startPlayback.
        IjkMediaPlayer.native_profileEnd();
    }

    private void takeScreenshot() {
        try {
            Bitmap bitmap = videoView.getShortcut();
            // A null frame is reported as a failure; any exception is shown with its text.
            if (bitmap == null) {
                Toast.makeText(this, "图片生成失败", Toast.LENGTH_SHORT).show();
            } else {
                ImageSaver.saveBitmapToGallery(this, bitmap);
                Toast.makeText(this, "截图成功!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "生成预览图片失败：" + e, Toast.LENGTH_SHORT).show();
        }
    }

    private void setPlayerState(PlayerState runLoading) {
        // LOADING shows only the spinner, SUCCESS hides the whole overlay, and ERROR hides the
        // spinner but shows the tip.
        switch (runLoading) {
            case LOADING:
                loadingLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                loadingTips.setVisibility(View.GONE);
                break;
            case SUCCESS:
                progressLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                loadingTips.setVisibility(View.GONE);
                // Cancelling the timer and clearing queued ticks keeps the watchdog from switching
                // the state again after a final result.
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                if (progressHandler != null) {
                    progressHandler.removeCallbacksAndMessages(null);
                }
                break;
            case ERROR:
                progressLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingTips.setVisibility(View.VISIBLE);
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                if (progressHandler != null) {
                    progressHandler.removeCallbacksAndMessages(null);
                }
                break;
        }
    }

    private void startRefreshTimer() {
        // The count restarts on every onStart. The first tick fires at 0 ms and then every 1000 ms
        // on the timer thread, which only posts a message so views change on the main thread.
        retryCount = 0;
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                progressHandler.sendEmptyMessage(0);
            }
        };
        refreshTimer.schedule(refreshTask, 0L, 1000L);
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, its main
     * thread. Ticks 1 to 10 raise retryCount from 0 to 10, and the 11th tick, about ten seconds
     * in, shows ERROR.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (retryCount < 10) {
                retryCount++;
            } else {
                setPlayerState(PlayerState.ERROR);
            }
        }
    };

    /**
     * Landscape goes back to portrait and restores the title, divider and bottom bar; otherwise
     * they are hidden and landscape is requested. Container sizes are set in
     * onConfigurationChanged.
     */
    private void toggleFullscreen() {
        //切换屏幕成竖屏
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            titleBar.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            titleBar.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private int getStatusBarHeight() {
        Resources resources = getResources();
        // Looks up the platform "status_bar_height" dimension and returns 0 when it is not found.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private void startPlayback() {
        // The native libraries are loaded once per process; listeners are attached before start so
        // no callback is missed.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setAspectRatio(IjkVideoView.ASPECT_RATIOS[1]);
        // Without a URL, start is called with no path set.
        if (callUrl != null) {
            videoView.setVideoPath(callUrl);
        }
        videoView.start();
    }

    private void updateScreenSize() {
        WindowManager windowManager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        statusBarHeight = getStatusBarHeight();
        horizontalPadding = AppUtil.dp2px(this, 10.0F);
        cameraRecord = getIntent().getParcelableExtra("recordsBean");
        // Views are bound before the camera name is written into them.
        initViews();
        if (cameraRecord != null) {
            callUrl = cameraRecord.getCallURL();
            cameraNameView.setText(cameraRecord.getName());
        }
    }

    @Override
    public void onBackPressed() {
        // Back in portrait leaves the screen with exiting set so onStop releases the player; in
        // landscape it only returns to portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            exiting = true;
            super.onBackPressed();
        } else {
            toggleFullscreen();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                exiting = true;
                finish();
                break;
            case R.id.iv_screenshot:
                takeScreenshot();
                break;
            case R.id.iv_fullscreen:
                toggleFullscreen();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BitLogUtil.d("IjkPlayerActivity", "onConfigurationChanged");
        updateScreenSize();
        // Landscape makes the container full width and screenHeight minus statusBarHeight tall
        // with no padding, for example 1080 - 72 = 1008 pixels. Portrait makes it full width,
        // 220dp tall and padded by 10dp.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            final ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            linearLayoutParams.height = screenHeight - statusBarHeight;
            linearLayoutParams.width = screenWidth;
            container.setPadding(0, 0, 0, 0);
            container.setLayoutParams(linearLayoutParams);
        } else {
            final ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            container.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);
            linearLayoutParams.height = AppUtil.dp2px(this, 220.0F);
            linearLayoutParams.width = screenWidth;
            container.setLayoutParams(linearLayoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the watchdog and drops queued ticks before the handler reference is cleared.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler = null;
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ijk_player;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        BitLogUtil.d("IjkPlayerActivity", "onError: what=" + what + "     extra=" + extra);
        setPlayerState(PlayerState.ERROR);
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        BitLogUtil.d("IjkPlayerActivity", "onInfo: what=" + what + "     extra=" + extra);
        // Only the first rendered frame counts as success; other info codes are only logged.
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            setPlayerState(PlayerState.SUCCESS);
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        BitLogUtil.d("IjkPlayerActivity", "onPrepared: ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Playback and the watchdog restart on every onStart, so returning from the background
        // starts a fresh attempt.
        startPlayback();
        startRefreshTimer();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The player is released or paused first, then the watchdog is stopped so no tick arrives
        // while the screen is hidden.
        releasePlayer();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        progressHandler.removeCallbacksAndMessages(null);
    }
}
