/*
 * Records the screen with microphone audio into an MP4 entry in the shared video collection,
 * running as a foreground service that starts from a screen-capture consent result. onStartCommand
 * checks the result extras, shows the ongoing notification, reads the real screen size, obtains
 * the MediaProjection, and then queues startRecording on a background HandlerThread.
 * startRecording and stopRecording both run through that thread's handler, so they execute one
 * after another and never overlap. A stop can come from the projection's onStop callback or from
 * onDestroy, and both go through requestStop. stopRecording finalises the MediaStore entry, clears
 * every field, and sends the local broadcast that the player screen listens for.
 */
package com.bit.communityOwner.ui.monitor.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.lib.util.ToastUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoScreenRecordService extends Service {
    // 核心：录屏关联的系统级对象
    private MediaProjection mediaProjection;

    /**
     * Created in startRecording and set back to null in stopRecording's finally block; requestStop
     * reads it to tell an idle service from an active one.
     */
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    // 跨线程通信：子线程Handler（串行执行所有资源操作）
    private HandlerThread handlerThread;
    /**
     * Created in onCreate, before onStartCommand or requestStop can post to it.
     */
    private Handler handler;
    // 录屏参数
    private int screenWidth, screenHeight, screenDpi;
    // 保存录屏文件的URI
    private Uri recordUri = null;
    // 录屏是否已完成执行（初始化成功）
    private boolean recording = false;

    /**
     * The display name is the current time in yyyyMMdd_HHmmss form plus "_screen.mp4". On Android
     * 10 and later the entry goes under Movies with IS_PENDING 1, so galleries skip it until
     * stopRecording sets IS_PENDING to 0; earlier versions get an explicit DATA path inside the
     * app's external Movies directory.
     */
    private Uri createRecordUri() {
        // 1. 生成唯一文件名（时间戳）
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String fileName = sdf.format(new Date()) + "_screen.mp4";

        // 2. 封装文件元信息
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName); // 文件名
        values.put(MediaStore.Video.Media.TITLE, fileName); // 标题（与文件名一致）
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4"); // 视频格式
        values.put(MediaStore.Video.Media.DURATION, 0); // 初始时长
        values.put(MediaStore.Video.Media.SIZE, 0); // 初始大小

        // 3. 适配不同Android版本的相册目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+：存入Movies目录
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
            // 标记为“等待写入”（写入完成后设为0）
            values.put(MediaStore.Video.Media.IS_PENDING, 1);
        } else {
            // Android 9-：存入应用外部存储目录
            values.put(MediaStore.Video.Media.DATA, getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + fileName);
        }

        // 4. 插入数据库，生成URI
        ContentResolver resolver = getContentResolver();
        // The returned Uri is both the recorder's output target and the entry that stopRecording
        // later finalises.
        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Tapping the notification opens MainActivity with SINGLE_TOP; the channel id used here must
     * match the one in createNotificationChannel2.
     */
    private Notification buildNotification() {
        // 点击通知跳转到MainActivity
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 单例Activity，避免重复创建
        // Android 12+ （API 31及以上）：增加 FLAG_IMMUTABLE
        int flagIm;
        // Android 12 and later reject a PendingIntent that states no mutability flag, so IMMUTABLE
        // is added only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 必须显式添加 FLAG_IMMUTABLE（或 FLAG_MUTABLE，若需PendingIntent可修改Intent）
            flagIm = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flagIm = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                flagIm
        );

        return new NotificationCompat.Builder(this, "SCREEN_RECORD_CHANNEL") // 渠道ID
                .setSmallIcon(R.mipmap.ic_launcher) // 通知小图标
                .setContentTitle("录屏中") // 通知标题
                .setContentText("点击返回录屏控制页面") // 通知正文
                .setContentIntent(pendingIntent) // 点击通知跳转
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }

    /**
     * The channel is created again on every valid start; the platform keeps a channel that already
     * exists, so repeating the call is harmless.
     */
    private void createNotificationChannel2() {
        NotificationChannel channel = new NotificationChannel(
                "SCREEN_RECORD_CHANNEL", // 渠道ID（与通知构建时一致）
                "录屏服务", // 渠道名称（用户可见）
                NotificationManager.IMPORTANCE_LOW // 渠道优先级（低优先级，减少打扰）
        );
        channel.enableVibration(false); // 关闭震动
        channel.setSound(null, null); // 关闭提示音
        // 注册渠道到通知管理系统
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    private void startProjection(int resultCode, Intent data) {
        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // Turns the consent result into a projection; onStartCommand calls startForeground before
        // this because recent Android versions only allow a projection from a service already in
        // the foreground.
        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        // 注册Callback，监听MediaProjection停止事件（系统级停止）
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                // The stop is not done here; requestStop queues it on the worker thread behind any
                // start still waiting there.
                Log.w("ScreenRecordService", "MediaProjection被系统停止，触发录屏停止");
                // 在线程中统一处理资源释放，避免线程冲突
                requestStop();
            }
        }, null); // 回调在当前线程的Looper上执行
    }

    private void readScreenMetrics() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // The real metrics include the system bars, and the same width, height and dpi size both
        // the recorder and the virtual display, so each captured frame maps one to one onto the
        // video.
        wm.getDefaultDisplay().getRealMetrics(metrics); // 获取真实屏幕参数（含状态栏/导航栏）
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDpi = metrics.densityDpi;

        Log.d("ScreenRecordService", "屏幕参数：宽=" + screenWidth + ", 高=" + screenHeight + ", DPI=" + screenDpi);
    }

    /**
     * Order matters: the recorder is stopped first so the MP4 is finalised, then the display and
     * projection that feed it are released.
     */
    private void stopRecording() {
        try {
            // 1. 停止MediaRecorder（触发视频写入）
            if (mediaRecorder != null) {
                try {
                    // stop() throws a RuntimeException when no frames were recorded; catching it
                    // here still lets reset and release run.
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    Log.e("ScreenRecordService", "MediaRecorder停止失败：" + e.getMessage(), e);
                }
                mediaRecorder.reset();
                mediaRecorder.release();

            }

            // 2. 释放VirtualDisplay（停止读取屏幕）
            if (virtualDisplay != null) {
                virtualDisplay.release();

            }

            // 3. 停止MediaProjection（释放系统关联）
            if (mediaProjection != null) {
                mediaProjection.stop();

            }

            // 仅recording为true（初始化成功）时，才处理IS_PENDING
            if (recording && recordUri != null) {
                Log.d("ScreenRecordService", "录屏正常停止，处理视频Uri：" + recordUri);
                // 仅Android 10+需要更新IS_PENDING状态（文件写入完成，标记为可用）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.IS_PENDING, 0); // 标记为可用

                    ContentResolver resolver = getContentResolver();
                    resolver.update(recordUri, values, null, null);

                    // 提示保存成功
                    ToastUtils.showToast("视频已保存到相册");
                }

                // 触发媒体扫描（让相册识别新视频）
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, recordUri);
                sendBroadcast(scanIntent);
            } else {
                // 初始化失败、Uri为null：无需任何处理，静默结束（不提示用户）
                Log.w("ScreenRecordService", "录屏未完成初始化，无需处理Uri");
            }

        } catch (IllegalStateException e) {
            Log.e("ScreenRecordService", "资源释放失败：" + e.getMessage(), e);
        } finally {
            // 4. 重置资源和状态（必须执行，确保下次录屏正常）
            mediaRecorder = null;
            virtualDisplay = null;
            mediaProjection = null;
            recordUri = null;
            recording = false;

            // 移除前台通知 + 停止服务
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();

            // 通知Activity更新状态（处理自动停止后的UI）
            sendStopBroadcast();

            Log.d("ScreenRecordService", "录屏资源释放完成，状态已重置");
        }
    }

    /**
     * Sent only through LocalBroadcastManager inside this app; the action must match the filter in
     * MonitorPlayerQNFullActivity.
     */
    private void sendStopBroadcast() {
        // 发送广播，通知Activity更新UI（修改图标为“开始录屏”）
        Intent intent = new Intent("com.screenrecord.ACTION_RECORD_STOP");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * MediaRecorder only accepts calls in a fixed order: sources, then output format, then
     * encoders and size, then output file, then prepare and start. A call out of order throws
     * IllegalStateException, which the catch below handles. The bitrate is 3 * 1024 * 1024 =
     * 3,145,728 bits per second.
     */
    private void startRecording() {
        try {
            // 1. 初始化MediaRecorder
            mediaRecorder = new MediaRecorder();
            // 配置音频源（麦克风）
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 配置视频源（屏幕）
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            // 配置输出格式和编码（MP4+H.264+AAC）
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // 配置视频参数（分辨率、帧率、码率）
            mediaRecorder.setVideoSize(screenWidth, screenHeight);
            mediaRecorder.setVideoFrameRate(30); // 30帧/秒
            mediaRecorder.setVideoEncodingBitRate(3 * 1024 * 1024); // 3Mbps

            // 2. 创建视频URI
            recordUri = createRecordUri();
            // 3. 设置输出文件（使用URI的FileDescriptor）
            ContentResolver resolver = getContentResolver();
            // Opened for writing, and its descriptor becomes the recorder's output.
            ParcelFileDescriptor pfd = resolver.openFileDescriptor(recordUri, "w");
            mediaRecorder.setOutputFile(pfd.getFileDescriptor());

            // 4. 准备MediaRecorder并启动
            mediaRecorder.prepare(); // 预处理
            mediaRecorder.start(); // 开始录制
            // Set after start() succeeds but before the virtual display exists, so stopRecording
            // will finalise the entry even if only the recorder started.
            recording = true;
            Log.d("ScreenRecordService", "录屏开始，视频Uri：" + recordUri + "，初始化完成");

            // 5. 创建VirtualDisplay（将屏幕内容输出到MediaRecorder的Surface）
            virtualDisplay = mediaProjection.createVirtualDisplay(
                    "ScreenRecordDisplay",
                    screenWidth, screenHeight, screenDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, // 自动镜像屏幕内容
                    mediaRecorder.getSurface(), // 输出到MediaRecorder的Surface
                    null, null
            );

        } catch (IOException | IllegalStateException e) {
            // When the failure comes after the recorder or projection was created, those fields
            // stay set, so the requestStop that onDestroy triggers still queues stopRecording to
            // release them.
            Log.e("ScreenRecordService", "录屏启动失败，未赋值Uri：" + e.getMessage(), e);
            // 重置状态，确保下次初始化成功
            recording = false;
            recordUri = null;
            stopSelf();
        }
    }

    /**
     * When nothing was ever created there is nothing to release, so the broadcast, foreground
     * removal and stopSelf happen at once; otherwise the stop goes through the worker queue so
     * that it runs after any startRecording already queued.
     */
    private void requestStop() {
        if (!recording && mediaRecorder == null && mediaProjection == null) {
            Log.w("ScreenRecordService", "录屏未初始化，无需重复停止");
            // 避免服务残留：清理前台通知和服务
            sendStopBroadcast();
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            return;
        }

        // 所有资源释放操作都在子线程中执行
        handler.post(this::stopRecording);
    }

    // 服务生命周期：创建HandlerThread，关联Handler（子线程执行所有资源操作）
    @Override
    public void onCreate() {
        super.onCreate();
        // A single background-priority thread runs the queued start and stop work one task at a
        // time.
        handlerThread = new HandlerThread("VideoScreenRecord-Thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        Log.d("ScreenRecordService", "HandlerThread初始化成功");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ScreenRecordService", "录屏服务启动，收到Intent：" + intent);
        if (intent == null) {
            Log.e("ScreenRecordService", "服务启动失败：Intent为null");
            stopSelf();
            return START_NOT_STICKY;
        }
        // A missing "result_code" extra falls back to -2, which never equals RESULT_OK (-1), so
        // the check below rejects it.
        int resultCode = intent.getIntExtra("result_code", -2);
        Intent resultData = intent.getParcelableExtra("result_data");
        // 打印接收到的参数，排查是否获取到有效值
        Log.d("ScreenRecordService", "接收到的参数：resultCode=" + resultCode + "，resultData=" + resultData);
        if (resultCode == Activity.RESULT_OK && resultData != null) {
            // 1. 创建通知渠道（Android 8.0+必须）
            createNotificationChannel2();
            // 2. 显示前台通知
            startForeground(10099, buildNotification());

            readScreenMetrics();
            startProjection(resultCode, resultData);
            handler.post(this::startRecording);
            // If the system restarts the service after killing it, the Intent is null and the
            // first check stops the service again.
            return START_STICKY;
        }
        Log.e("ScreenRecordService", "服务启动失败：参数无效！");
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 服务销毁时，确保所有操作在子线程完成
        requestStop();

        // 终止HandlerThread
        if (handlerThread != null && handlerThread.isAlive()) {
            handlerThread.quitSafely(); // 安全终止（等待当前任务完成）
            try {
                handlerThread.join(1000); // 等待终止完成（最多1秒）
            } catch (InterruptedException e) {
                Log.w("ScreenRecordService", "HandlerThread终止中断：" + e.getMessage(), e);
            }
        }
        Log.d("ScreenRecordService", "录屏服务销毁，HandlerThread已关闭");
    }
}
