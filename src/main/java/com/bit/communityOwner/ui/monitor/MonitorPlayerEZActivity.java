/*
 * Plays a live camera stream from the URL passed in the Intent through an EZOpenSDK EZPlayer drawn
 * on a SurfaceView, and drives the portrait and landscape controls, snapshots and local recording
 * around it. Player events and two java.util.Timer tasks all post messages to one Handler whose
 * callback is handleMessage, so view updates run on the handler's thread rather than on the timer
 * threads. The playState integer ties startPlay, stopPlay, the lifecycle callbacks and the
 * screen-off receiver together: startPlay refuses to run while it is 1 or 3, and the stop paths
 * leave 2 or 4, so onResume restarts only after a background stop. A once-per-second tick counts
 * idle seconds to auto-hide the bars, ages the snapshot preview and advances the recording clock.
 * The orientation field, updated on configuration changes, chooses between the portrait operate
 * bar and the landscape title bar with full-screen window flags.
 */
package com.bit.communityOwner.ui.monitor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bit.communityOwner.R;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.TimeUtils;
import com.bit.lib.util.ToastUtils;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.RotateViewUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.CustomRect;
import com.videogo.widget.TitleBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import c1.BaseActivity;
import databinding.MonitorPlayerBinding;
import helper.PlayControlBar;
import util.DialogHelper;
import util.MediaFileUtil;
import util.SdkManager;

public class MonitorPlayerEZActivity extends BaseActivity<MonitorPlayerBinding>
        implements View.OnClickListener, SurfaceHolder.Callback, Handler.Callback, DialogHelper.OnVerifyCodeListener {
    // -------------------- Field Declaration --------------------
    private SdkManager mediaHelper = null;
    /**
     * Shared LocalInfo singleton: initData stores the screen size and navigation bar height in it
     * for resizePlayView, and showPtzControl keeps its PTZ prompt counter there.
     */
    private LocalInfo localInfo = null;
    /**
     * Created in initData with this activity as its callback; it receives both player messages and
     * timer messages. onDestroy sets it to null, and the timer tasks check for null before
     * sending.
     */
    private Handler handler = null;
    /**
     * Height-to-width ratio handed to Utils.getPlayViewLp; 0.5625 is 9/16.
     */
    private float aspectRatio = 0.5625F;
    /**
     * 0 is the initial value; onResume starts playback from 0, 4 or 5, and startPlay returns at
     * once on 1 or 3.
     */
    private int playState = 0;                   // 1: 播放中 2: 已停止 3: 播放成功 4: 切后台停止
    /**
     * Set by onStop when it stops an active stream and cleared at the end of onResume; while set,
     * the landscape record buttons are swapped directly instead of through the rotation animation.
     */
    private boolean wasStopped = false;
    /**
     * Holds Configuration.orientation: 1 is portrait, 2 is landscape.
     */
    private int orientation = 1;
    private TitleBar titleBar = null;
    private Button titleButton = null;
    private RelativeLayout playContainer = null;
    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private ImageView pageAnimView = null;
    private AnimationDrawable loadingAnimation = null;
    private ImageButton playButton = null;
    /**
     * Seconds the title bar or operate bar has stayed visible, capped at 5 by the timer task; any
     * user action resets it to 0.
     */
    private int idleTicks = 0;
    /**
     * Last scale applied by applyZoom; it is compared against so repeated calls with the same
     * scale skip the label work.
     */
    private float zoomRatio = 1.0F;
    private RelativeLayout captureLayout = null;
    private RelativeLayout.LayoutParams captureLayoutParams = null;
    private ImageView captureImage = null;
    private ImageView captureWatermark = null;
    /**
     * Seconds the snapshot preview has been shown, capped at 4; at 4 refreshOverlay hides the
     * preview.
     */
    private int overlayTicks = 0;
    private LinearLayout recordLayout = null;
    private ImageView recordIcon = null;
    private TextView recordTime = null;
    private boolean isRecording = false;
    /**
     * Last OSD or clock string seen by the timer task; recordSeconds grows only when this string
     * changes.
     */
    private String lastOsdTime = null;
    /**
     * Elapsed recording seconds, reset by onRecordStart and shown as mm:ss by updateRecordTime.
     */
    private int recordSeconds = 0;
    private ImageButton screenButton = null;
    private ImageButton recordButton = null;
    private RotateViewUtil rotateUtil = null;
    private RelativeLayout fullOperateBar = null;
    private ImageButton fullPlayButton = null;
    private ImageButton fullSoundButton = null;
    private ImageButton fullPrevButton = null;
    private ImageButton fullPtzButton = null;
    private ImageButton fullVideoButton = null;
    private ImageButton fullVideoStartButton = null;
    private View fullVideoContainer = null;
    private LinearLayout flowLayout = null;
    private TextView ratioText = null;
    private ImageButton ptzAnimButton = null;
    private ImageView ptzPromptView = null;
    private ImageButton animButton = null;
    /**
     * Reused buffer for getLocationInWindow of the landscape PTZ button.
     */
    private final int[] ptzLocation = new int[2];
    /**
     * Target point of the PTZ fly-in animation: x is 20 dp, y copies the button's y.
     */
    private final int[] animTargetLocation = new int[2];
    private MonitorPlayerEZActivity.ScreenStateReceiver screenReceiver = null;
    /**
     * The per-second overlay tick; startOverlayTimer replaces it and cancelTimers stops it.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Independent one-second timer behind message 208; it keeps running across stop and start and
     * is cancelled only in onDestroy.
     */
    private Timer clockTimer = null;
    private TextView priceText = null;
    private TextView tipView = null;
    /**
     * Created lazily from playUrl on the first startPlay and reused on later restarts; released in
     * onDestroy.
     */
    private EZPlayer player = null;

    private RelativeLayout loadingLayout;
    private TextView tipText;
    private ImageView playIcon;
    private LinearLayout privacyLayout;
    private RelativeLayout progressLayout;
    private RelativeLayout titleBarLayout;
    private LinearLayout belowLayout;
    private CheckTextButton fullscreenFullButton;
    private CheckTextButton backButton;
    /**
     * Built in initContentViews; setControlMode, onKeyDown and onStop call into it.
     */
    private PlayControlBar controlBar;

    /**
     * File for the current local recording, created by toggleRecord and handed to
     * MediaFileUtil.saveVideo by shareRecord.
     */
    private File recordFile;
    /**
     * From the PLAY_URL extra; null or empty is treated as an offline device, and the UI state
     * methods only touch the record, capture and full-screen buttons when it is set.
     */
    private String playUrl;
    private String titleName;

    // -------------------- Method Declaration --------------------
    @Override
    protected void onResume() {
        // Resume path: refresh the title and landscape layout, show the surface that onStop hid,
        // then either report an offline device or restart a stream that was never started or was
        // stopped by going to the background.
        super.onResume();
        // In landscape the keyboard is not hidden; the rest of the resume path still runs.
        if (orientation != 2) {
            new Handler().postDelayed(() -> hideKeyboard(), 200L);
        }

        // In landscape this also reapplies the full-screen layout through applyOrientationLayout.
        refreshTitleUi();

        surfaceView.setVisibility(View.VISIBLE);   // onStop 里隐藏的，这里恢复

        BitLogUtil.i("RealPlayerActivity", "onResume real play status:" + playState);
        if (TextUtils.isEmpty(playUrl)) { // 未拿到播放地址，设备不在线
            // stopPlay sets playState to 2, so this check skips a second stop when playback is
            // already stopped.
            if (playState != 2) {
                stopPlay();
            }

            showPlayError("设备不在线");
        } else if (playState == 0 || playState == 4 || playState == 5) {
            startPlay();
        }
        // Clearing the flag lets later record toggles in landscape use the rotation animation
        // again.
        wasStopped = false;
    }

    // -------------------- Utility Methods --------------------
    // 隐藏截图预览视图
    private void hideCaptureView() {
        // Resetting the counter lets the next preview count its four ticks from zero; the image
        // URI and watermark tag are cleared so the stale snapshot is not shown again.
        overlayTicks = 0;
        captureLayout.setVisibility(View.GONE);
        captureImage.setImageURI(null);
        captureWatermark.setTag(null);
        captureWatermark.setVisibility(View.GONE);
    }

    // 切换标题栏可见性
    private void toggleTitleBar() {
        // Landscape tap toggle, reached from togglePtzOverlay. Hiding also removes the full
        // operate bar and full-screen button; showing resets idleTicks so the timer hides the bar
        // again after five ticks.
        if (titleBar.getVisibility() == View.VISIBLE) {
            fullOperateBar.setVisibility(View.GONE);
            fullscreenFullButton.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(0);
            idleTicks = 0;
        }
    }

    // 竖屏下切换控制栏与标题栏
    private void toggleControls() {
        // Portrait tap toggle: only when both the title bar and operate bar are hidden does it
        // show the operate bar; otherwise it hides just the title bar and the operate bar stays on
        // screen.
        if (titleBar.getVisibility() != View.VISIBLE
                && binding.operateBar.getRoot().getVisibility() != View.VISIBLE) {
            binding.operateBar.getRoot().setVisibility(View.VISIBLE);
            if (orientation == 2) {
                titleBar.setVisibility(View.VISIBLE);
            } else {
                titleBar.setVisibility(View.GONE);
            }
            idleTicks = 0;
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Error display: cancelTimers first stops the tick and hides the snapshot preview, then the
     * tip text replaces the loading spinner and the play button goes back to its play icon.
     */
    private void showPlayError(String errorMsg) {
        cancelTimers();
        applyControlMode();
        showTip(errorMsg);
        flowLayout.setVisibility(View.GONE);
        playButton.setBackgroundResource(R.drawable.play_play_selector);
        setOverlayVisible(true);

        // The capture, record and landscape buttons are disabled only when a play URL exists; with
        // no URL they keep their previous state.
        if (!TextUtils.isEmpty(playUrl)) {
            screenButton.setEnabled(false);
            recordButton.setEnabled(false);
            fullPlayButton.setBackgroundResource(R.drawable.play_full_play_selector);
            fullPrevButton.setEnabled(false);
            fullVideoButton.setEnabled(false);
            fullPtzButton.setEnabled(false);
        }
    }

    // -------------------- Helper Methods --------------------
    private void onPlayStarting() {
        // 先隐藏再显示，强制刷新 SurfaceView
        surfaceView.setVisibility(View.INVISIBLE);
        // Loading state: the play button shows the stop icon so a tap during loading stops the
        // attempt, and the capture, record and landscape buttons stay disabled until showPlayingUi
        // re-enables them.
        surfaceView.setVisibility(View.VISIBLE);
        showLoadingView();
        playButton.setBackgroundResource(R.drawable.play_stop_selector);

        if (!TextUtils.isEmpty(playUrl)) {
            recordButton.setEnabled(false);
            screenButton.setEnabled(false);
            // 全屏控制栏
            fullPlayButton.setBackgroundResource(R.drawable.play_full_stop_selector);
            fullPrevButton.setEnabled(false);
            fullVideoButton.setEnabled(false);
            flowLayout.setVisibility(View.GONE);

            fullPtzButton.setEnabled(false);
        }
        // In portrait this shows the operate bar; in landscape the full operate bar and title bar;
        // idleTicks restarts either way.
        showControls();


    }

    /**
     * Stopped state used by the user stop, back, onStop, screen-off and errors that carry no tip
     * text; resizePlayView also resets the zoom to 1.0.
     */
    private void showStoppedUi() {
        cancelTimers();
        applyControlMode();
        resizePlayView();
        showPausedUi();
        setOverlayVisible(true);
        playButton.setBackgroundResource(R.drawable.play_play_selector);
        if (!TextUtils.isEmpty(playUrl)) {
            screenButton.setEnabled(false);
            recordButton.setEnabled(false);
            fullPtzButton.setEnabled(false);
            fullPlayButton.setBackgroundResource(R.drawable.play_full_play_selector);
            fullPrevButton.setEnabled(false);
            fullVideoButton.setEnabled(false);
        }
    }

    /**
     * Called from handlePlaySuccess; re-enables the capture and record buttons and restarts the
     * overlay timer that drives auto-hide and the recording clock.
     */
    private void showPlayingUi() {
        applyControlMode();
        hideLoadingView();
        flowLayout.setVisibility(View.VISIBLE);
        playButton.setBackgroundResource(R.drawable.play_stop_selector);
        if (!TextUtils.isEmpty(playUrl)) {
            screenButton.setEnabled(true);
            recordButton.setEnabled(true);
            fullPlayButton.setBackgroundResource(R.drawable.play_full_stop_selector);
            fullPrevButton.setEnabled(true);
            fullVideoButton.setEnabled(true);
            fullPtzButton.setEnabled(true);
        }
        startOverlayTimer();
    }

    // 按屏幕尺寸重设播放画面大小，并恢复缩放
    private void resizePlayView() {
        // Portrait height excludes the navigation bar height stored in initData; for example with
        // density 3 that is ceil(3 × 25) = 75 px less than the full screen height.
        int screenWidth = localInfo.getScreenWidth();
        int screenHeight = (orientation == 1) ? localInfo.getScreenHeight() - localInfo.getNavigationBarHeight() : localInfo.getScreenHeight();

        // The fourth argument is a 9:16 height from the screen width, e.g. width 1080 gives
        // (int)(1080 × 0.5625) = 607.
        RelativeLayout.LayoutParams viewParams = Utils.getPlayViewLp(aspectRatio, orientation, localInfo.getScreenWidth(), (int) ((float) localInfo.getScreenWidth() * 0.5625F), screenWidth, screenHeight);
        new RelativeLayout.LayoutParams(-1, viewParams.height);
        RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(viewParams.width, viewParams.height);
        // The surface is sized to exactly the width and height computed for the current
        // orientation.
        surfaceView.setLayoutParams(surfaceParams);
        // Any region zoom is cleared after the resize so the full frame fills the new surface.
        applyZoom(1.0F, (CustomRect) null, (CustomRect) null);
    }

    // 设置画面缩放倍数，1.0 表示取消局部放大
    private void applyZoom(float scale, CustomRect originalRect, CustomRect currentRect) {
        // Scale 1.0 turns off region display, but returns early when the stored ratio is already
        // 1.0, so resizePlayView can call this freely.
        if (scale == 1.0F) {
            if (zoomRatio == scale) {
                return;
            }
            ratioText.setVisibility(View.GONE);
            try {
                if (player != null) {
                    player.setDisplayRegion(false, null, null);
                }
            } catch (BaseException e) {
                e.printStackTrace();
            }
        } else {
            // A repeat of the current non-1.0 scale only moves the displayed region and skips the
            // label update and overlay hiding.
            if (zoomRatio == scale) {
                try {
                    if (player != null) {
                        player.setDisplayRegion(true, originalRect, currentRect);
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                }
                return;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ratioText.getLayoutParams();
            // The ratio label sits 10 dp from the top-left in portrait and 70 dp by 20 dp in
            // landscape.
            if (orientation == 1) {
                layoutParams.setMargins(Utils.dip2px(this, 10.0F), Utils.dip2px(this, 10.0F), 0, 0);
            } else {
                layoutParams.setMargins(Utils.dip2px(this, 70.0F), Utils.dip2px(this, 20.0F), 0, 0);
            }
            ratioText.setLayoutParams(layoutParams);
            String ratioStr = String.valueOf(scale);
            // The label text is the first three characters of the float plus X, so 2.5 becomes
            // "2.5X" and 1.75 is truncated to "1.7X".
            ratioText.setText(ratioStr.subSequence(0, Math.min(3, ratioStr.length())) + "X");
            ratioText.setVisibility(View.GONE);
            // With a false argument setOverlayVisible hides the full operate bar and the title
            // bar.
            setOverlayVisible(false);
            try {
                if (player != null) {
                    player.setDisplayRegion(true, originalRect, currentRect);
                }
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
        // Reached only when the scale actually changed.
        zoomRatio = scale;
    }

    /**
     * Loading state inside the loading layout: spinner shown, tip, play icon and privacy layout
     * hidden.
     */
    private void showLoadingView() {
        loadingLayout.setVisibility(0);
        tipText.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.GONE);
        privacyLayout.setVisibility(View.GONE);
    }

    // 根据屏幕方向展示竖屏/横屏控制条
    private void showControls() {
        if (this.orientation == 1) { // 竖屏
            binding.operateBar.getRoot().setVisibility(View.VISIBLE);
            if (this.orientation == 2) {
                titleBar.setVisibility(View.VISIBLE);
            } else {
                this.titleBar.setVisibility(View.GONE);
            }
        } else {
            // Landscape shows the full operate bar together with the title bar.
            this.fullOperateBar.setVisibility(View.VISIBLE);
            this.titleBar.setVisibility(View.VISIBLE);
        }
        // Restarting the idle count gives the user five more ticks before onTimerTick hides the
        // bars.
        this.idleTicks = 0;

    }

    /**
     * bindRecordViews calls this from both initContentViews and handlePlaySuccess, so the old
     * timer is cancelled first; without that each successful start would add another timer.
     */
    private void startClockTimer() {
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        clockTimer = new Timer();
        TimerTask task =
                new TimerTask() {
                    @Override
                    public void run() {
                        if (MonitorPlayerEZActivity.this.handler != null) {
                            MonitorPlayerEZActivity.this.handler.sendEmptyMessage(208);
                        }
                    }
                };

        // First run is immediate, then every 1000 ms; message 208 writes the current date and time
        // into priceText.
        clockTimer.schedule(task, 0L, 1000L);
    }

    /**
     * Slides the view from the start to the end coordinates over 500 ms and passes the listener
     * through; the view is made visible first so the animation is seen.
     */
    private void animateView(View v, int[] startLocation, int[] endLocation, Animation.AnimationListener lis) {
        v.setVisibility(View.VISIBLE);
        TranslateAnimation anim =
                new TranslateAnimation(
                        (float) startLocation[0],
                        (float) endLocation[0],
                        (float) startLocation[1],
                        (float) endLocation[1]);
        anim.setAnimationListener(lis);
        anim.setDuration(500L);
        v.startAnimation(anim);
    }

    private void startPlay() {
        // Re-entry guard: a start already in progress or a running stream is not started again.
        if (this.playState == 1 || this.playState == 3) {
            return;
        }

        // The network check runs before playState changes, so a failure here leaves the previous
        // state and shows the error.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showPlayError("视频播放失败，请检查您的网络");
            return;
        }
        // Marking the start before any SDK call makes nested calls return at the guard above.
        this.playState = 1;
        onPlayStarting();
        if (!TextUtils.isEmpty(this.playUrl)) {
            // One player per activity: later restarts reuse the instance created from playUrl.
            if (player == null) {
                player = EZOpenSDK.getInstance().createPlayerWithUrl(playUrl);
            }
            if (player == null) {
                return;
            }
            // The handler routes the SDK's messages into handleMessage; surfaceHolder may be null
            // after surfaceDestroyed, and surfaceCreated attaches the new holder later.
            player.setHandler(handler);
            player.setSurfaceHold(surfaceHolder);
            player.startRealPlay();
        }
        showPlayerOverlay();
    }

    private void stopPlay() {
        // Set first; onStop and the screen-off receiver overwrite it with 4 afterwards so onResume
        // can restart.
        playState = 2;
        cancelTimers();
        if (player != null) {
            // stopRecord only acts while a recording is active, ending it before the real-time
            // stream stops.
            stopRecord();
            player.stopRealPlay();
        }
    }

    private void stopRecord() {
        if (player != null && isRecording) {
            // Portrait swaps the record icons directly; landscape flips from the stop button back
            // to the start button with the rotation helper unless the activity was stopped, in
            // which case visibilities are set directly.
            if (orientation == 1) {
                binding.operateBar.recordBtn.setBackgroundResource(R.mipmap.icon_record);
                fullVideoStartButton.setVisibility(View.GONE);
                fullVideoButton.setVisibility(View.VISIBLE);
            } else {
                if (!wasStopped) {
                    rotateUtil.applyRotation(fullVideoContainer, fullVideoStartButton, fullVideoButton, 0.0F, 90.0F);
                } else {
                    fullVideoStartButton.setVisibility(View.GONE);
                    fullVideoButton.setVisibility(View.VISIBLE);
                }
                binding.operateBar.recordBtn.setBackgroundResource(R.mipmap.icon_record);
            }
            // The success toast depends on the SDK result, but the recording UI and flag are reset
            // either way.
            if (player.stopLocalRecord()) {
                ToastUtils.showToast("录制成功");
            }
            recordLayout.setVisibility(View.GONE);
            overlayTicks = 0;
            isRecording = false;
            refreshOverlay();
            // The recorded file is handed to MediaFileUtil.saveVideo 3000 ms later through a new
            // Handler.
            new Handler().postDelayed(() -> shareRecord(), 3000L);
        }
    }

    private void startOverlayTimer() {
        // cancelTimers guarantees a single tick timer and also hides any snapshot preview before
        // the new timer starts.
        cancelTimers();
        timer = new Timer();
        timerTask =
                new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread: it only reads view visibility and bumps
                        // counters, then leaves all view changes to onTimerTick on the handler
                        // thread.
                        if (MonitorPlayerEZActivity.this.titleBar != null) {
                            if (MonitorPlayerEZActivity.this.titleBar.getVisibility() == View.VISIBLE
                                    || MonitorPlayerEZActivity.this.binding.operateBar.getRoot().getVisibility() == View.VISIBLE) {
                                if (MonitorPlayerEZActivity.this.idleTicks < 5) {
                                    MonitorPlayerEZActivity.this.idleTicks++;
                                }
                            }
                        }
                        if (MonitorPlayerEZActivity.this.captureLayout != null
                                && MonitorPlayerEZActivity.this.captureLayout.getVisibility() == View.VISIBLE) {
                            // The preview age stops at 4, the value at which refreshOverlay hides
                            // it.
                            if (MonitorPlayerEZActivity.this.overlayTicks < 4) {
                                MonitorPlayerEZActivity.this.overlayTicks++;
                            }
                        }
                        // Stream OSD time is preferred; if it is missing or not positive the
                        // device clock formatted HH:mm:ss is used. Counting string changes rather
                        // than ticks makes recordSeconds follow distinct seconds of that time.
                        if (player != null && isRecording) {
                            Calendar osdCalendar = player.getOSDTime();
                            String osdTime;
                            if (osdCalendar != null && osdCalendar.getTimeInMillis() > 0L) {
                                osdTime = Utils.OSD2Time(osdCalendar);
                            } else {
                                osdTime = TimeUtils.timeFormat(System.currentTimeMillis(), "HH:mm:ss");
                            }
                            if (!TextUtils.equals(osdTime, lastOsdTime)) {
                                recordSeconds++;
                                lastOsdTime = osdTime;
                            }
                        }
                        // Message 200 makes onTimerTick run on the handler's thread.
                        if (MonitorPlayerEZActivity.this.handler != null) {
                            MonitorPlayerEZActivity.this.handler.sendEmptyMessage(200);
                        }
                    }
                };
        // First tick immediately, then every 1000 ms.
        timer.schedule(timerTask, 0L, 1000L);
    }

    private void cancelTimers() {
        // Forcing the age to 4 and refreshing hides the snapshot preview immediately.
        overlayTicks = 4;
        refreshOverlay();
        // Removing a queued tick keeps a pending onTimerTick from running after the timer is
        // cancelled; handler must be non-null here, which holds between initData and onDestroy.
        handler.removeMessages(200);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void refreshOverlay() {
        // Repositioning is only needed while the preview is visible.
        if (captureLayout.getVisibility() == View.VISIBLE) {
            if (orientation == 1) {
                if (binding.operateBar.getRoot().getVisibility() == View.VISIBLE) {
                    // In portrait the preview is lifted 40 dp while the operate bar is visible and
                    // sits at the bottom otherwise.
                    captureLayoutParams.setMargins(0, 0, 0, Utils.dip2px(this, 40.0F));
                } else {
                    captureLayoutParams.setMargins(0, 0, 0, 0);
                }
                captureLayout.setLayoutParams(captureLayoutParams);
            } else {
                // Landscape uses a fixed 65 × 45 dp box; rule 12 is
                // RelativeLayout.ALIGN_PARENT_BOTTOM, so with ALIGN_PARENT_LEFT it sits in the
                // bottom-left corner.
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(Utils.dip2px(this, 65), Utils.dip2px(this, 45));
                params.addRule(12);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                captureLayout.setLayoutParams(params);
            }
            // The watermark tag is a one-shot flag: the watermark is shown once and the tag
            // cleared so later refreshes do not repeat it.
            if (captureWatermark.getTag() != null) {
                captureWatermark.setVisibility(View.VISIBLE);
                captureWatermark.setTag(null);
            }
        }
        // Four ticks after it appeared, or at once after cancelTimers, the preview is cleared.
        if (overlayTicks >= 4) {
            hideCaptureView();
        }
    }

    private void showPlayerOverlay() {
        // Reached from startPlay and from messages 100, 125, 126 and 127.
        binding.operateBar.getRoot().setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);

    }

    // -------------------- Event Handling --------------------
    private void applyOrientationLayout() {
        // Portrait: normal window flags, normal title and lower panel, portrait record icon synced
        // to isRecording, and 10 dp margins around the player.
        if (orientation == 1) {
            setFullscreenFlag(false);
            applyControlMode();

            // 显示普通模式的UI
            titleBarLayout.setVisibility(View.VISIBLE);
            belowLayout.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            binding.operateBar.getRoot().setVisibility(View.VISIBLE);
            // 隐藏全屏控制栏
            fullOperateBar.setVisibility(View.GONE);
            fullscreenFullButton.setVisibility(View.GONE);

            // 录像按钮状态同步
            if (this.isRecording) {
                recordButton.setBackgroundResource(R.mipmap.icon_record_stop);
            } else {
                recordButton.setBackgroundResource(R.mipmap.icon_record);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playContainer.getLayoutParams();
            layoutParams.setMargins(Utils.dip2px(this, 10), Utils.dip2px(this, 10),
                    Utils.dip2px(this, 10), Utils.dip2px(this, 10));
            this.playContainer.setLayoutParams(layoutParams);

        } else {
            // Landscape: full-screen flags, the normal title and lower panel hidden, and the
            // player container without margins.
            setFullscreenFlag(true);
            binding.operateBar.getRoot().setVisibility(View.VISIBLE);
            // 隐藏普通模式UI
            titleBarLayout.setVisibility(View.GONE);
            belowLayout.setVisibility(View.GONE);
            fullOperateBar.setVisibility(View.GONE);
            fullscreenFullButton.setVisibility(View.GONE);
            // 录像按钮显示
            if (isRecording) {
                // The landscape record buttons mirror isRecording directly, without the rotation
                // animation.
                fullVideoButton.setVisibility(View.GONE);
                fullVideoStartButton.setVisibility(View.VISIBLE);
            } else {
                fullVideoButton.setVisibility(View.VISIBLE);
                fullVideoStartButton.setVisibility(View.GONE);

            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.playContainer.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            this.playContainer.setLayoutParams(layoutParams);

        }
        playContainer.requestLayout();

        // While a start is in progress (state 1) the controls for the new orientation are shown
        // again.
        if (playState == 1) {
            showControls();
        }
    }

    private void shareRecord() {
        // Uses the file created by the last toggleRecord.
        MediaFileUtil.saveVideo(getActivity(), recordFile);
    }

    private void exitPlayer() {
        // Stops any stream that is not already stopped before leaving.
        if (this.playState != 2) {
            stopPlay();
            showStoppedUi();
        }
        // Pending delayed messages are dropped so none fire while the activity is finishing.
        handler.removeMessages(202);
        handler.removeMessages(204);
        handler.removeMessages(203);
        handler.removeMessages(205);

        // Unregistering here and nulling the field makes onDestroy skip a second unregister.
        if (this.screenReceiver != null) {
            unregisterReceiver(this.screenReceiver);
            this.screenReceiver = null;
        }
        finish();
    }

    // -------------------- Utility Methods --------------------
    // 控制模式与播放状态、屏幕方向绑定
    private void applyControlMode() {
        // Mode 4 enables rotation in PlayControlBar; once the stream has started rotation is
        // enabled in either orientation, and before that only landscape keeps it enabled while
        // portrait disables it.
        if (playState == 3) {
            setControlMode(4);
        } else {
            if (orientation == 1) {
                setControlMode(1);
            } else {
                setControlMode(4);
            }
        }
    }


    // 全屏时隐藏系统栏
    private void setFullscreenFlag(boolean isFullscreen) {
        // Full screen sets FLAG_FULLSCREEN through the window attributes and adds
        // FLAG_LAYOUT_NO_LIMITS; the portrait branch clears both.
        if (isFullscreen) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    // 400035/400036 弹出验证码输入框，不提示错误文字
    private void handleErrorCode(int errorCode) {
        BitLogUtil.i("RealPlayerActivity", "updateRealPlayFailUI: errorCode:" + errorCode);
        String tipMessage;
        // 400035 and 400036 have no break: after showing the verify-code dialog they fall into the
        // null-tip cases, so the stopped UI is shown instead of an error text.
        switch (errorCode) {
            case 400035:
            case 400036:
                DialogHelper.createVerifyCodeDialog(this, this).show();
            case 101011:
            case 120005:
                tipMessage = null;
                break;
            case 380045:
                tipMessage = "设备连接数过大，停止其他连接后再试试吧";
                break;
            case 400034:
                tipMessage = "播放失败，连接设备异常";
                break;
            case 400901:
                tipMessage = "设备不在线";
                break;
            case 400902:
                // 400902 returns without a UI update, leaving the state handlePlayFail has already
                // set.
                return;
            case 400903:
                tipMessage = "请在萤石客户端关闭终端绑定";
                break;
            default:
                // Any other code, including 0 from a null message object, gets a generic failure
                // text built from the code.
                tipMessage = Utils.getErrorTip(this, R.string.realplay_play_fail, errorCode);
                break;
        }

        // A null or empty tip selects the stopped UI with the play icon; otherwise the tip is
        // shown as an error.
        if (!TextUtils.isEmpty(tipMessage)) {
            showPlayError(tipMessage);
        } else {
            showStoppedUi();
        }

    }

    private void handlePlayFail(Object obj) {
        int errorCode;
        // The message object is cast to ErrorInfo; a null object yields code 0, which reaches the
        // default branch.
        if (obj != null) {
            ErrorInfo errorInfo = (ErrorInfo) obj;
            errorCode = errorInfo.errorCode;
            BitLogUtil.d("RealPlayerActivity", "handlePlayFail:" + errorInfo.errorCode);
        } else {
            errorCode = 0;
        }
        // The page animation is cleared and the stream stopped (playState 2, timers cancelled)
        // before the error text or stopped UI is chosen.
        clearCaptureAnim();
        stopPlay();
        handleErrorCode(errorCode);
    }

    // 每秒刷新：自动隐藏控制栏、截图预览与录像时长
    private void onTimerTick() {
        // idleTicks reaches 5 after five ticks with a bar visible; then the title bar and full
        // operate bar are hidden and the count restarts, while the portrait operate bar is left as
        // it is.
        if (idleTicks == 5) {
            idleTicks = 0;
            setOverlayVisible(false);
        }
        // Runs every tick, so the snapshot preview disappears once overlayTicks reaches 4.
        refreshOverlay();
        if (isRecording) {
            updateRecordTime();
        }
    }

    private void updateRecordTime() {
        // Toggling the red icon each tick makes it blink once per second.
        if (recordIcon.getVisibility() == View.VISIBLE) {
            recordIcon.setVisibility(View.INVISIBLE);
        } else {
            recordIcon.setVisibility(View.VISIBLE);
        }
        // Hours are dropped: 3725 seconds gives 3725 % 3600 = 125, so 2 minutes and 5 seconds,
        // shown as "02:05".
        int totalSec = recordSeconds % 3600;
        int mins = totalSec / 60;
        int secs = totalSec % 60;
        String formatted = String.format("%02d:%02d", mins, secs);

        recordTime.setText(formatted);

    }

    private void handlePlaySuccess(Message msg) {
        BitLogUtil.d("RealPlayerActivity", "handlePlaySuccess");
        // State 3 blocks further startPlay calls and makes applyControlMode enable rotation.
        playState = 3;
        aspectRatio = 0.5625F;
        // Re-binding the record views also restarts the clock timer behind priceText.
        bindRecordViews();
        refreshTitleUi();
        if (aspectRatio <= 0.5625F) {
            onPlayHook();
        }
        // The view is resized for the current orientation, which also resets the zoom, before the
        // playing controls are enabled.
        resizePlayView();
        showPlayingUi();
    }

    private void onRecordFail() {
        // The toast is shown in all cases; stopRecord only runs if a recording was already marked
        // active.
        Utils.showToast(this, "录像失败");
        if (isRecording) {
            stopRecord();
        }
    }

    private void onRecordStart() {
        if (player == null) {
            return;
        }
        // Mirror of stopRecord: portrait swaps to the stop icon, landscape rotates from start to
        // stop unless the activity was stopped.
        if (this.orientation == 1) {
            this.recordButton.setBackgroundResource(R.mipmap.icon_record_stop);
            this.fullVideoButton.setVisibility(View.GONE);
            this.fullVideoStartButton.setVisibility(View.VISIBLE);
        } else {
            if (!this.wasStopped) {
                this.rotateUtil.applyRotation(this.fullVideoContainer, this.fullVideoButton, this.fullVideoStartButton, 0.0F, 90.0F);
            } else {
                this.fullVideoButton.setVisibility(View.GONE);
                this.fullVideoStartButton.setVisibility(View.VISIBLE);
            }

            this.recordButton.setBackgroundResource(R.mipmap.icon_record_stop);
        }
        // The counter and label start from zero; the timer tick then advances recordSeconds
        // whenever the OSD time string changes.
        this.isRecording = true;
        this.recordLayout.setVisibility(View.VISIBLE);
        this.recordTime.setText("00:00");
        this.recordSeconds = 0;
    }

    /**
     * The full operate bar is hidden whatever the argument; the title bar stays visible only when
     * the argument is true and the screen is landscape.
     */
    private void setOverlayVisible(boolean isLandscape) {
        if (this.fullOperateBar != null) {
            this.fullOperateBar.setVisibility(View.GONE);
            if (this.orientation == 1) {
                this.fullscreenFullButton.setVisibility(View.GONE);
            } else {
                this.fullscreenFullButton.setVisibility(View.GONE);
            }
        }
        if (isLandscape && this.orientation == 2) {
            this.titleBar.setVisibility(View.VISIBLE);
        } else {
            this.titleBar.setVisibility(View.GONE);
        }

    }

    private void clearCaptureAnim() {
        // Pending 205 messages are removed because their handler calls this same method.
        handler.removeMessages(205);
        // A running animation is stopped and its drawable cleared; the page animation view is
        // hidden even when no animation exists.
        if (loadingAnimation != null) {
            if (this.loadingAnimation.isRunning()) {
                this.loadingAnimation.stop();
            }
            this.loadingAnimation = null;
            this.pageAnimView.setBackgroundDrawable(null);
            this.pageAnimView.setVisibility(View.GONE);
        }
        if (this.pageAnimView != null) {
            this.pageAnimView.setBackgroundDrawable(null);
            this.pageAnimView.setVisibility(View.GONE);
        }
    }


    // ===================== 初始化方法 =====================

    private void initData() {
        // Screen size comes from the default display in pixels; the navigation bar height is 25 dp
        // converted with the screen density and rounded up.
        mediaHelper = SdkManager.getInstance(getApplication());
        localInfo = LocalInfo.getInstance();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        localInfo.setScreenWidthHeight(metrics.widthPixels, metrics.heightPixels);
        localInfo.setNavigationBarHeight((int) Math.ceil((double) (getResources()
                .getDisplayMetrics().density * 25.0F)));
        // The handler is bound to the looper of the thread that runs initViewData, with this
        // activity's handleMessage as its callback.
        handler = new Handler(this);
        rotateUtil = new RotateViewUtil();
        // Registered for USER_PRESENT and SCREEN_OFF; onReceive acts only on SCREEN_OFF. It is
        // unregistered in exitPlayer or onDestroy, whichever runs first.
        screenReceiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.USER_PRESENT");
        filter.addAction("android.intent.action.SCREEN_OFF");
        this.registerReceiver(screenReceiver, filter);

        // A missing PLAY_URL leaves playUrl null, which every TextUtils.isEmpty check treats as an
        // offline device.
        Intent intent = getIntent();
        if (intent != null) {
            this.playUrl = intent.getStringExtra("PLAY_URL");
            String name = intent.getStringExtra("TITLE_NAME");
            this.titleName = name;
        }
    }

    // 来源于 xml 的控件查找
    private void bindFullViews() {
        fullOperateBar = findViewById(R.id.realplay_full_operate_bar);
        fullPlayButton = findViewById(R.id.realplay_full_play_btn);
        fullSoundButton = findViewById(R.id.realplay_full_sound_btn);
        fullPrevButton = findViewById(R.id.realplay_full_previously_btn);
        fullPtzButton = findViewById(R.id.realplay_full_ptz_btn);

        fullVideoContainer = findViewById(R.id.realplay_full_video_container);
        fullVideoButton = findViewById(R.id.realplay_full_video_btn);
        fullVideoStartButton = findViewById(R.id.realplay_full_video_start_btn);
        ptzAnimButton = findViewById(R.id.realplay_full_ptz_anim_btn);
        ptzPromptView = findViewById(R.id.realplay_full_ptz_prompt_iv);
        animButton = findViewById(R.id.realplay_full_anim_btn);
    }

    private void bindViews() {
        // Views inside the loading layout that showLoadingView, showPausedUi, showTip and
        // hideLoadingView switch between.
        loadingLayout = findViewById(R.id.realplay_loading_rl);
        // 用于显示取流错误提示
        tipText = findViewById(R.id.realplay_tip_tv);

        // 播放按钮
        playIcon = findViewById(R.id.realplay_play_iv);
        progressLayout = findViewById(R.id.rl_pb);
        privacyLayout = findViewById(R.id.realplay_privacy_ly);


        // The centre play icon goes through onClick, where it toggles playback like the play
        // buttons.
        playIcon.setOnClickListener(this);
        pageAnimView = findViewById(R.id.realplay_page_anim_iv);
    }

    private void bindRecordViews() {
        // Capture and record buttons, plus the clock label, which is started here by
        // startClockTimer.
        screenButton = findViewById(R.id.screen_btn);
        recordButton = findViewById(R.id.record_btn);
        priceText = findViewById(R.id.tv_price);
        startClockTimer();

    }

    private void initTitleBar() {
        // The portrait back row calls onBackClick, which stops any stream and finishes.
        titleBarLayout = findViewById(R.id.rl_titlebar);
        RelativeLayout titleBarLeft = findViewById(R.id.rl_title_back);
        titleBarLeft.setOnClickListener(this::onBackClick);

        // The landscape title bar is styled with white text on a dark background; its left view is
        // the back button later passed to PlayControlBar.
        titleBar = findViewById(R.id.title_bar_landscape);
        titleBar.setStyle(
                Color.rgb(255, 255, 255),
                ContextCompat.getDrawable(this, R.color.dark_bg_70p),
                ContextCompat.getDrawable(this, R.drawable.message_back_selector));

        backButton = new CheckTextButton(this);
        backButton.setBackground(ContextCompat.getDrawable(this, R.drawable.common_title_back_selector));
        titleBar.addLeftView(backButton);
    }

    private void refreshTitleUi() {
        // Clears the animation reference, sets the title, makes the landscape prev, video and
        // sound buttons visible and hides the PTZ overlays.
        loadingAnimation = null;
        titleBar.setTitle(titleName);
        showTitleButton();
        fullPrevButton.setVisibility(View.VISIBLE);
        fullVideoContainer.setVisibility(View.VISIBLE);
        fullSoundButton.setVisibility(View.VISIBLE);
        ptzAnimButton.setVisibility(View.GONE);
        ptzPromptView.setVisibility(View.GONE);

        // In landscape the full-screen layout is reapplied so the refreshed views match the
        // orientation.
        if (orientation == 2) {
            applyOrientationLayout();
        }
    }

    private void initContentViews() {
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Order matters: the title bar must exist before bindViews and PlayControlBar, and
        // bindFullViews must run before refreshTitleUi in onResume uses the landscape views;
        // initData has already filled localInfo and titleName.
        initTitleBar();
        bindViews();
        belowLayout = findViewById(R.id.ll_below);
        TextView cameraLocation = findViewById(R.id.tv_camera_location);
        cameraLocation.setText(titleName);
        // 播放画面父窗口
        playContainer = findViewById(R.id.realplay_play_rl);
        // 播放画面
        surfaceView = findViewById(R.id.realplay_sv);

        // SurfaceHolder callbacks come to this activity so the player is attached to and detached
        // from the surface as it is created and destroyed.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        // 播放按钮
        playButton = findViewById(R.id.realplay_play_btn);

        // 截图显示窗口
        captureLayout = findViewById(R.id.realplay_capture_rl);
        // The original layout params are kept so refreshOverlay can change their margins in
        // portrait.
        captureLayoutParams = (RelativeLayout.LayoutParams) captureLayout.getLayoutParams();
        captureImage = findViewById(R.id.realplay_capture_iv);
        captureWatermark = findViewById(R.id.realplay_capture_watermark_iv);

        // 录像显示窗口
        recordLayout = findViewById(R.id.realplay_record_ly);
        recordIcon = findViewById(R.id.realplay_record_iv);
        recordTime = findViewById(R.id.realplay_record_tv);
        flowLayout = findViewById(R.id.realplay_full_flow_ly);
        ratioText = findViewById(R.id.realplay_ratio_tv);
        CheckTextButton fullscreenButton = findViewById(R.id.fullscreen_button);
        fullscreenFullButton = findViewById(R.id.fullscreen_full_button);
        bindRecordViews();
        bindFullViews();
        // Sizes the surface for the initial orientation and hides the snapshot preview before
        // playback.
        resizePlayView();
        hideCaptureView();

        // PlayControlBar receives the portrait full-screen button and the landscape back button.
        controlBar = new PlayControlBar(this, fullscreenButton, backButton);
    }

    // 返回按钮：停止播放后关闭页面
    private void onBackClick(View view) {
        // Any state other than 2 counts as playing and is stopped before closing.
        if (playState != 2) {
            stopPlay();
            showStoppedUi();
        }
        finish();
    }

    private void hideKeyboard() {
        // Uses the surface view's window token to hide the soft keyboard; does nothing before the
        // view is bound.
        if (surfaceView != null) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(surfaceView.getWindowToken(), 0);

        }
    }

    private void updatePtzPosition() {
        // Run through post after the full operate bar is made visible; records the PTZ button's
        // window position and a target 20 dp from the left at the same height, then hides the bar
        // and shows the PTZ animation button.
        fullPtzButton.getLocationInWindow(ptzLocation);
        animTargetLocation[0] = Utils.dip2px(this, 20.0F);
        animTargetLocation[1] = ptzLocation[1];
        fullOperateBar.setVisibility(View.GONE);
        ptzAnimButton.setVisibility(View.VISIBLE);
    }

    private void capturePicture() {
        // Resets the idle count so the bars stay up after the tap.
        idleTicks = 0;
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(this, "存储卡不可用");
            return;
        }

        // Needs at least 10 × 1024 × 1024 = 10485760 bytes free on the card.
        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            Utils.showToast(this, "抓图失败,存储空间已满");
            return;
        }

        if (player != null) {
            // Forcing the preview age to 4 hides any previous snapshot preview before a new
            // capture.
            this.overlayTicks = 4;
            this.refreshOverlay();
            // 在子线程中截图并保存
            new Thread() {
                @Override
                public void run() {
                    // Capture, sound effect and saving run on a new background thread; the bitmap
                    // is recycled in finally whether or not saving succeeded.
                    Bitmap bitmap = MonitorPlayerEZActivity.this.player.capturePicture();
                    if (bitmap != null) {
                        try {
                            MonitorPlayerEZActivity.this.mediaHelper.playEffect(SdkManager.CAPTURE_EFFECT);
                            MediaFileUtil.saveImage(MonitorPlayerEZActivity.this.getActivity(), bitmap);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            bitmap.recycle();
                        }
                    } else {
                        super.run();
                    }

                }
            }.start();
        }

    }

    // ===================== 切换操作 =====================

    private void relayoutOnConfigChange() {
        // Resize first, then switch the bar layout, then reposition the snapshot preview for the
        // new orientation.
        resizePlayView();
        applyOrientationLayout();
        refreshOverlay();
    }

    private void togglePtzOverlay() {
        // Does nothing until a player exists; portrait toggles the operate and title bars,
        // landscape the title bar.
        if (player != null) {
            if (orientation == 1) {
                toggleControls();
            } else {
                toggleTitleBar();
            }

        }
    }

    private void toggleRecord() {
        // A tap during recording stops it; otherwise a new file is created and its path passed to
        // the SDK.
        idleTicks = 0;
        if (isRecording) {
            stopRecord();
            return;
        }
        if (player != null) {
            // Any snapshot preview is hidden before recording begins.
            this.overlayTicks = 4;
            this.refreshOverlay();
            recordFile = MediaFileUtil.createFile(this, null, "videoRecord");

            // The SDK result decides between onRecordStart and onRecordFail.
            if (player.startLocalRecordWithFile(recordFile.getAbsolutePath())) {
                onRecordStart();
            } else {
                onRecordFail();
            }
        }
    }

    private void showTitleButton() {
        if (this.titleButton != null && player != null) {
            this.titleButton.setVisibility(View.VISIBLE);
        }
    }

    private void showPtzControl(boolean isAnim) {
        // 恢复放大倍数
        applyZoom(1.0F, (CustomRect) null, (CustomRect) null);
        // 前三次显示云台控制时出现提示
        if (this.localInfo.getPtzPromptCount() < 3) {
            // The prompt is shown on its first three uses and counted in localInfo; removing a
            // pending 203 before the new one restarts the 2000 ms hide delay.
            this.ptzPromptView.setBackgroundResource(R.mipmap.ptz_prompt);
            ptzPromptView.setVisibility(View.VISIBLE);
            this.localInfo.setPtzPromptCount(this.localInfo.getPtzPromptCount() + 1);
            this.handler.removeMessages(203);
            handler.sendEmptyMessageDelayed(203, 2000L);
        }
        if (isAnim) {
            // Animated path: the anim button flies from the PTZ button to 20 dp from the left at
            // the same height, then the PTZ button is shown, the anim button hidden and the
            // overlay toggled.
            animButton.setBackgroundResource(R.mipmap.yuntai_pressed);
            fullPtzButton.getLocationInWindow(ptzLocation);
            animTargetLocation[0] = Utils.dip2px(this, 20F);
            this.animTargetLocation[1] = this.ptzLocation[1];
            animateView(
                    this.animButton,
                    this.ptzLocation,
                    this.animTargetLocation,
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            MonitorPlayerEZActivity.this.ptzAnimButton.setVisibility(View.VISIBLE);
                            MonitorPlayerEZActivity.this.animButton.setVisibility(View.GONE);
                            MonitorPlayerEZActivity.this.togglePtzOverlay();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
        } else {
            // Without animation the bar is shown and updatePtzPosition runs once it has been
            // posted.
            fullOperateBar.setVisibility(View.VISIBLE);
            fullOperateBar.post(this::updatePtzPosition);
        }
    }

    private void hideLoadingView() {
        // Playing state: the whole loading layout becomes INVISIBLE so the video shows through,
        // with spinner, tip and play icon gone.
        loadingLayout.setVisibility(View.INVISIBLE);
        tipText.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
    }

    private void setControlMode(int mode) {
        // Only mode 4 enables rotation; every other mode disables it.
        if (mode == 4) {
            controlBar.enableRotation();
            return;
        }
        controlBar.disableRotation();
    }

    // -------------------- Event Handling --------------------
    public void showPausedUi() {
        // Paused state: the loading layout shows only the play icon.
        loadingLayout.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        privacyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onVerifyCodeInput(String verifyCode) {
        // The entered code is only logged; the retry goes through startPlay, which proceeds
        // because handlePlayFail has already set playState to 2.
        BitLogUtil.d("RealPlayerActivity", "verify code is " + verifyCode);
        if (player != null) {
            startPlay();
        }
    }

    /**
     * Every case returns false, so the Handler's own handleMessage still runs after this callback;
     * messages arriving once the activity is finishing are ignored.
     */
    @Override
    @SuppressLint("NewApi")
    public boolean handleMessage(Message msg) {
        if (isFinishing()) {
            return false;
        }
        switch (msg.what) {
            // Messages 100, 125, 126 and 127 all just show the operate bar and spinner.
            case 100:
            case 125:
            case 126:
            case 127:
                showPlayerOverlay();
                return false;

            case 102:
                // Message 102 routes to handlePlaySuccess and 103 to handlePlayFail with the
                // message object.
                handlePlaySuccess(msg);
                return false;

            case 103:
                handlePlayFail(msg.obj);
                return false;

            case 200: // 每秒计时
                onTimerTick();
                return false;

            case 202:
                // 202 retries playback; it is removed when leaving, stopping or destroying so a
                // queued retry does not fire.
                startPlay();
                return false;

            case 203:
                ptzPromptView.setVisibility(View.GONE);
                return false;

            case 205:
                clearCaptureAnim();
                return false;

            case 206:
                refreshTitleUi();
                return false;

            case 207:
                // Resetting playState to 0 lets the startPlay guard pass even if a start was
                // already marked.
                pageAnimView.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);
                playState = 0;
                startPlay();
                return false;

            case 208: // 刷新当前时间
                long currentMS = System.currentTimeMillis();
                // Formatted with the default locale and time zone on each tick.
                String strTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentMS));
                priceText.setText(strTime);
                return false;
            default:
                return false;
        }

    }

    @Override
    public void initViewData(Bundle savedInstanceState) {
        // initData must run first: initContentViews reads titleName, localInfo and the handler it
        // prepares.
        initData();
        initContentViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.realplay_play_btn:
            case R.id.realplay_full_play_btn:
            case R.id.realplay_play_iv:
                // Play buttons toggle: any state but 2, including the background state 4, stops;
                // only 2 starts.
                if (this.playState != 2) {
                    this.stopPlay();
                    this.showStoppedUi();
                } else {
                    this.startPlay();
                }
                break;
            case R.id.screen_btn:
                capturePicture();
                break;
            case R.id.record_btn:
                toggleRecord();
                break;

            case R.id.realplay_full_ptz_btn:
                showPtzControl(true);
                break;
            default:
                break;
        }

    }

    // ===================== 生命周期方法 =====================
    @Override
    protected MonitorPlayerBinding createBinding() {
        return MonitorPlayerBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Stored before relayout so resizePlayView and applyOrientationLayout read the new
        // orientation.
        orientation = newConfig.orientation;
        relayoutOnConfigChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK player, then drops pending messages and the handler; the null handler
        // makes any late timer run skip its send.
        if (player != null) {
            player.release();
        }
        handler.removeMessages(202);
        handler.removeMessages(204);
        handler.removeMessages(203);
        handler.removeMessages(205);
        handler = null;
        if (this.screenReceiver != null) {
            this.unregisterReceiver(this.screenReceiver);
            this.screenReceiver = null;
        }
        controlBar = null;
        // The clock timer runs for the whole activity lifetime and is cancelled only here.
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: in portrait it leaves the player, in landscape it asks the
        // control bar to return to portrait.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果是竖屏,退回关掉该界面,横屏,全屏变半屏
            Configuration config = getResources().getConfiguration();
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                exitPlayer();
            } else {
                controlBar.toPortrait();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ===================== 播放器回调 =====================

    // 切到后台时停止播放并隐藏 SurfaceView
    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground: pending retries and the page animation are cleared; with a play
        // URL an active stream is stopped and marked 4 so onResume restarts it.
        if (controlBar != null) {
            controlBar.onStop();
        }
        handler.removeMessages(202);
        clearCaptureAnim();
        if (!TextUtils.isEmpty(this.playUrl)) {
            if (this.playState != 2) {
                // Set before stopPlay so the record buttons are swapped directly, without
                // rotation, if a recording is open.
                wasStopped = true;
                stopPlay();
                this.playState = 4;
                showStoppedUi();
            } else {
                showPausedUi();
            }
            // Hidden here and made visible again in onResume.
            surfaceView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the new surface to an existing player and keeps it for the next startPlay.
        if (player != null) {
            player.setSurfaceHold(holder);
        }
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player before the surface goes away; startPlay then passes the null holder
        // until surfaceCreated supplies a new one.
        if (player != null) {
            player.setSurfaceHold(null);
        }
        surfaceHolder = null;
    }

    public void showTip(String errorMessage) {
        // Error state: the loading layout shows only the tip text.
        loadingLayout.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(errorMessage);
        progressLayout.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        privacyLayout.setVisibility(View.GONE);
    }

    private void onPlayHook() {


    }

    // ===================== 内部类 =====================
    private class ScreenStateReceiver extends BroadcastReceiver {

        /**
         * On SCREEN_OFF it stops any stream not already stopped and marks it 4, as onStop does, so
         * onResume restarts playback.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.SCREEN_OFF".equals(intent.getAction()) && MonitorPlayerEZActivity.this.playState != 2) {
                MonitorPlayerEZActivity.this.stopPlay();
                MonitorPlayerEZActivity.this.playState = 4;
                MonitorPlayerEZActivity.this.showStoppedUi();
            }
        }
    }
}
