// Stand-in for the EZVIZ SDK's com.videogo.openapi.EZPlayer (native player, not served). It decodes nothing:
// real play is accepted when an access token is set and the address names a device, and the outcome is
// posted to the handler as the SDK does (102 success, 103 failure with an ErrorInfo).
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.widget.CustomRect;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class EZPlayer {
    public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    public static final int MSG_REALPLAY_PLAY_FAIL = 103;
    /** The access token is missing or no longer valid. */
    public static final int ERROR_TOKEN = 400902;
    /** The address names no device. */
    public static final int ERROR_NO_DEVICE = 400002;

    private final EZOpenSDK sdk;
    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder holder;
    private boolean playing;
    private String recordFile;

    EZPlayer(EZOpenSDK sdk, String deviceSerial, int cameraNo) {
        this.sdk = sdk;
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        this.holder = holder;
    }

    public boolean startRealPlay() {
        String token = sdk.getAccessToken();
        if (token == null || token.isEmpty()) {
            post(MSG_REALPLAY_PLAY_FAIL, new ErrorInfo(ERROR_TOKEN, "accessToken invalid"));
        } else if (deviceSerial == null || deviceSerial.isEmpty() || cameraNo < 1) {
            post(MSG_REALPLAY_PLAY_FAIL, new ErrorInfo(ERROR_NO_DEVICE, "device not found"));
        } else {
            playing = true;
            post(MSG_REALPLAY_PLAY_SUCCESS, null);
        }
        return true;
    }

    private void post(int what, Object obj) {
        if (handler != null) handler.obtainMessage(what, obj).sendToTarget();
    }

    public boolean stopRealPlay() {
        stopLocalRecord();
        playing = false;
        return true;
    }

    public boolean stopPlayback() {
        return stopRealPlay();
    }

    public void release() {
        stopRealPlay();
        handler = null;
        holder = null;
    }

    /** Zooms the picture to current within original; enabling needs both rectangles. */
    public boolean setDisplayRegion(boolean enable, CustomRect original, CustomRect current) throws BaseException {
        if (enable && (original == null || current == null)) throw new BaseException("display region is empty", 400100);
        // No zoom is applied; the result only tells whether play is on.
        return playing;
    }

    /** Starts writing the stream to the file; false when nothing plays. */
    public boolean startLocalRecordWithFile(String path) {
        if (!playing) return false;
        try {
            File f = new File(path);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            // Writes an empty file and records nothing, unlike the SDK, which saves the stream
            // into it.
            new FileOutputStream(f).close();
            recordFile = path;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean stopLocalRecord() {
        boolean was = recordFile != null;
        recordFile = null;
        return was;
    }

    /** The on-screen time of the picture; null when nothing plays. */
    public Calendar getOSDTime() {
        // The device's current clock time, not an on-screen time read from the stream.
        return playing ? Calendar.getInstance() : null;
    }

    /** The current picture; null when nothing plays. */
    public Bitmap capturePicture() {
        if (!playing) return null;
        int w = holder != null && holder.getSurfaceFrame().width() > 0 ? holder.getSurfaceFrame().width() : 640;
        int h = holder != null && holder.getSurfaceFrame().height() > 0 ? holder.getSurfaceFrame().height() : 360;
        // A blank bitmap of the surface size (or 640×360), not the shown frame that the SDK
        // captures.
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }
}
