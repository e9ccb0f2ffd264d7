/*
 * Shows a full-screen player for the camera record passed in the launching Intent, with an overlay
 * of controls that hides itself 10 seconds after the last touch, and buttons to mute, take a
 * snapshot and start or stop a screen recording. initViewData relies on parseIntent having already
 * set cameraRecord; with no record it returns right after EventBus registration and the player is
 * never built. The player is created once in initPlayer and gets playUrl on every onResume. Mute
 * changes go through EventBus: toggleMute posts a MuteAudioEvent, and update stores the flag and
 * applies it on the main thread. Recording runs in VideoScreenRecordService, and a local stop
 * broadcast from that service resets the recording flag here.
 */
package com.bit.communityOwner.ui.monitor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.monitor.MonitorCameraBean;
import com.bit.communityOwner.ui.monitor.service.VideoScreenRecordService;
import com.bit.lib.util.ToastUtils;
import com.qiniu.droid.rtplayer.QNConfiguration;
import com.qiniu.droid.rtplayer.QNDecodeMode;
import com.qiniu.droid.rtplayer.QNError;
import com.qiniu.droid.rtplayer.QNLogLevel;
import com.qiniu.droid.rtplayer.QNRTPlayer;
import com.qiniu.droid.rtplayer.QNRTPlayerFactory;
import com.qiniu.droid.rtplayer.QNRTPlayerSetting;
import com.qiniu.droid.rtplayer.QNRTPlayerStats;
import com.qiniu.droid.rtplayer.QNRTPlayerUrl;
import com.qiniu.droid.rtplayer.QNSize;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import media.ImageSaver;
import c1.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import databinding.ActivityMonitorPlayerQnFullBinding;
import permission.PermissionHelper;
import eventbus.MuteAudioEvent;

import org.greenrobot.eventbus.ThreadMode;

public class MonitorPlayerQNFullActivity extends BaseActivity<ActivityMonitorPlayerQnFullBinding> {


    /**
     * Null until initPlayer runs, which happens only when a camera record was supplied;
     * takeSnapshot, onResume and onDestroy check for null before using it.
     */
    private QNRTPlayer player;
    private MonitorCameraBean.RecordsBean cameraRecord;
    /**
     * Its URL is set once in initPlayer and the same object is replayed by playUrl on each resume.
     */
    private final QNRTPlayerUrl playerUrl = new QNRTPlayerUrl();
    /**
     * Bound to the main looper, so the delayed hide runnable always fires on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable hideControlsRunnable = () -> hideControlsOnUiThread();

    /**
     * Starts from the "muteAudio" Intent extra, default false, and afterwards changes only through
     * update().
     */
    private boolean muteAudio;

    @Override
    protected void initViewData(Bundle savedInstanceState) {

        // Registered before the early return so that the unconditional unregister in onDestroy
        // always has a matching registration.
        EventBus.getDefault().register(this);

        if (cameraRecord == null) {
            return;
        }

        // Controls are shown and their 10-second hide is scheduled before the player exists;
        // registerRecordStopReceiver also creates recordServiceIntent, which the record toggle
        // later needs.
        hideSystemUi();
        showControlsOnUiThread();
        bindClickListeners();
        initPlayer();

        registerRecordStopReceiver();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindClickListeners() {
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.ivMute.setOnClickListener(this::toggleMute);
        binding.ivSnapshot.setOnClickListener(this::onSnapshotClick);
        binding.ivRecord.setOnClickListener(this::toggleRecording);

        // 视频区域点击显示控制面板
        binding.videoView.setOnClickListener(this::onVideoTouched);

        // 控制面板点击重置隐藏计时
        binding.controlLayout.setOnClickListener(this::onControlsTouched);

    }

    /**
     * The flag is not flipped here; the inverted value is posted and this activity's own update()
     * subscriber stores and applies it. Example: muteAudio false posts true, update sets muteAudio
     * to true, and updateMuteIcon mutes the player and shows the mute icon once the player has
     * video.
     */
    private void toggleMute(View v) {

        MuteAudioEvent event = new MuteAudioEvent("muteAudio", !muteAudio);
        EventBus.getDefault().post(event);
    }

    /**
     * Configures hardware decoding, a jitter buffer minimum delay of 1.0, no HTTP POST, rendering
     * into videoView and the current mute flag; playback itself starts only when onResume calls
     * playUrl.
     */
    private void initPlayer() {

        playerUrl.setURL(cameraRecord.getReplayCloudURL());
        playerUrl.setHttpPost(false);

        QNDecodeMode decodeMode = QNDecodeMode.HARDWARE;

        player = QNRTPlayerFactory.createQNRTPlayer(getApplicationContext());

        QNRTPlayerSetting playerSetting = new QNRTPlayerSetting()
                .setLogLevel(QNLogLevel.INFO)
                .setDecodeMode(decodeMode)
                .setJitterBufferMinimumDelay(1.0);

        player.initPlayer(playerSetting);

        QNRTPlayer.EventListener event = new PlayerEventListener();

        player.setEventListener(event);

        player.setSurfaceRenderWindow(binding.videoView);

        player.muteAudio(muteAudio);
    }

    /**
     * Callbacks touch binding views directly: state 2 shows the loading view, info code 0 hides
     * it, and state 3 sends a configuration and resyncs mute.
     */
    private class PlayerEventListener implements QNRTPlayer.EventListener {
        @Override
        public void onPlayerInfo(int what, Object info) {

            if (what == 5) {
                QNRTPlayerStats playerStats = (QNRTPlayerStats) info;
            } else if (what == 2) {
                QNSize videoSize = (QNSize) info;

            } else if (what == 0) {

                // The loading view hidden here is shown again whenever the state callback reports
                // 2.
                binding.loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPlayerStateChanged(int value) {

            // On state 3, "QNPlayConfStat" is set to 2000 and updateMuteIcon reapplies the stored
            // mute flag, because updateMuteIcon has no effect until the player reports video.
            if (value == 3) {
                QNConfiguration config = new QNConfiguration();
                config.setConfigure("QNPlayConfStat", 2000L);
                player.configurePlayer(config);
                updateMuteIcon();
            } else if (value == 2) {
                binding.loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPlayerError(QNError error) {
            // Errors are only logged; the loading view and controls are left in their current
            // state.
            Log.e("video_error", error.mDescription);
        }
    }

    private void takeSnapshot() {
        if (player == null) return;
        // The snapshot arrives asynchronously in onSnapshotTaken; a null bitmap leads to the
        // failure toast whatever the error value is.
        player.takeSnapshot((bitmap, error) -> onSnapshotTaken(bitmap, error));
    }

    private void onSnapshotTaken(Bitmap bitmap, QNError error) {
        if (bitmap == null) {
            ToastUtils.showToast("获取文件失败");
            return;
        }

        // Storage permission is requested only once a bitmap exists, and saving happens inside the
        // grant callback.
        PermissionHelper.getInstance().requestStorage(this, () -> {

            saveSnapshot(bitmap);

        });
    }

    private void saveSnapshot(Bitmap bitmap) {
        //保存图片
        ImageSaver.saveBitmapToGallery(this, bitmap);

        // The success toast follows the save call directly.
        ToastUtils.showToast("保存成功");
    }

    /**
     * Used at start-up: it shows both control layers and schedules the hide.
     */
    private void showControlsOnUiThread() {
        binding.controlOverlay.setVisibility(View.VISIBLE);
        binding.controlLayout.setVisibility(View.VISIBLE);
        scheduleHideControls();
    }

    /**
     * Shows the controls through runOnUiThread without touching the timer; onVideoTouched restarts
     * the timer right after calling it.
     */
    private void showControlsOnUiThread2() {
        runOnUiThread(this::showControls);
    }

    private void showControls() {
        binding.controlOverlay.setVisibility(View.VISIBLE);
        binding.controlLayout.setVisibility(View.VISIBLE);
    }


    private void hideControlsOnUiThread() {
        runOnUiThread(this::hideControls);
    }

    private void hideControls() {
        binding.controlOverlay.setVisibility(View.GONE);
        binding.controlLayout.setVisibility(View.GONE);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSnapshotClick(View v) {
        takeSnapshot();
    }

    private void toggleRecording(View v) {
        // Starting is a chain: record permission, then the screen-capture consent screen, then
        // onActivityResult starts the service and sets recording.
        if (recording) {
            stopRecording();
        } else {
            requestRecordPermission();
        }
    }

    /**
     * A tap on the video shows the controls and pushes the hide back to 10 seconds after this tap;
     * taps on the control layout only push the hide back.
     */
    private void onVideoTouched(View v) {
        showControlsOnUiThread2();
        restartHideTimer();
    }

    private void onControlsTouched(View v) {
        restartHideTimer();
    }

    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // Sticky immersive mode hides the status and navigation bars, and the layout flags let the
        // content use the full screen while those bars stay hidden.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    private void restartHideTimer() {
        // Removing first keeps at most one pending hide; 10 * 1000 = 10000 ms counted from the
        // latest call.
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 10 * 1000);
    }

    private void scheduleHideControls() {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 10 * 1000);
    }

    /**
     * Set true in onActivityResult once the service is started; cleared by stopRecording and by
     * the service's stop broadcast.
     */
    private boolean recording = false;

    private void requestRecordPermission() {

        PermissionHelper.getInstance().requestRecord(this, () -> {

            requestScreenCapture();

        });
    }

    /**
     * Created in registerRecordStopReceiver; it carries the consent result extras, and the same
     * Intent is passed to stopService.
     */
    private Intent recordServiceIntent;

    private BroadcastReceiver recordStopReceiver;

    // 注册广播监听录屏停止（处理自动停止后的状态重置）
    private void registerRecordStopReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        recordStopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This action string must match the one VideoScreenRecordService sends from
                // sendStopBroadcast, so a stop the service triggers itself also resets the icon
                // here.
                if ("com.screenrecord.ACTION_RECORD_STOP".equals(intent.getAction())) {
                    recording = false; // 重置录屏状态
                    updateRecordIcon(); // 更新图标
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.screenrecord.ACTION_RECORD_STOP");
        broadcastManager.registerReceiver(recordStopReceiver, filter);

        // 初始化服务Intent
        recordServiceIntent = new Intent(this, VideoScreenRecordService.class);
    }

    private void requestScreenCapture() {
        // 核心API，获取MediaProjectionManager
        MediaProjectionManager projectionManager = (MediaProjectionManager)getSystemService(MEDIA_PROJECTION_SERVICE);
        // Request code 1001 is the value onActivityResult matches.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled consent screen or missing data leaves recording false and the icon
        // unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            recordServiceIntent.putExtra("result_code", resultCode);
            recordServiceIntent.putExtra("result_data", data);
            // The service calls startForeground in onStartCommand, which a service started with
            // startForegroundService has to do.
            startForegroundService(recordServiceIntent);

            // Marked true as soon as the service is launched, before it reports anything; only
            // stopRecording or the stop broadcast sets it back.
            recording = true;
            updateRecordIcon();
        }
    }

    private void stopRecording() {

        // Stopping the service runs its onDestroy, which queues the release of its recorder and
        // sends the stop broadcast as well.
        stopService(recordServiceIntent);
        recording = false;
        updateRecordIcon();
    }

    private void updateMuteIcon() {
        // Does nothing until the player has video, so the icon and the player's mute state may lag
        // behind the flag until playback starts.
        if (player.hasVideo()) {

            player.muteAudio(muteAudio);
            binding.ivMute.setImageResource(muteAudio ? R.drawable.icon_video_audio_mute : R.drawable.icon_video_audio_normal);
        }
    }

    private void updateRecordIcon() {
        if (recording) {
            binding.ivRecord.setImageResource(R.drawable.icon_video_recording);
        } else {
            binding.ivRecord.setImageResource(R.drawable.icon_video_record);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases everything this screen owns: the EventBus subscription, the player, the local
        // receiver, the pending hide, and a running recording service.
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.releasePlayer();
        }
        if (recordStopReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(recordStopReceiver);
        }

        handler.removeCallbacks(hideControlsRunnable);

        if (recording) {
            stopService(recordServiceIntent);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels the auto-hide and stops an active recording; the recording
        // flag is left for the service's stop broadcast to reset.
        handler.removeCallbacks(hideControlsRunnable);

        if (recording) {
            stopService(recordServiceIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            // Playback restarts on every resume, including the first one after initViewData.
            player.playUrl(playerUrl);
        }
        // Restores the auto-hide that onPause cancelled.
        restartHideTimer();
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);

        if (intent == null) {
            return;
        }

        // The record arrives as the parcelable "data" extra; initViewData does nothing more when
        // it is absent.
        cameraRecord = (MonitorCameraBean.RecordsBean) intent.getParcelableExtra("data");
        muteAudio = intent.getBooleanExtra("muteAudio", false);
    }


    @Override
    protected ActivityMonitorPlayerQnFullBinding createBinding() {
        return ActivityMonitorPlayerQnFullBinding.inflate(getLayoutInflater());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(MuteAudioEvent bean) {

        // Only events of type "muteAudio" are handled; events with any other type are ignored.
        if (bean.getType().equals("muteAudio")) {

            muteAudio = bean.getValue();

            updateMuteIcon();
        }
    }

}
