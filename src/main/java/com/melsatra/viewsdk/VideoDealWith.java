/*
 * Decodes queued encoded video packets on a background thread and draws each decoded frame onto a
 * SurfaceHolder, scaled to fit, with an optional timestamp and name overlay. updateImageVideo
 * appends a packet to mInfoMediaDataList under mLock and signals mCondition. The run method takes
 * the head packet and passes it to VideoCodec.decode outside the lock. The codec delivers frames
 * to onBmpColors, which stores the int pixels and size and calls drawImage on that callback's
 * thread. startRun opens the codec and starts the worker; stopRun clears isRunning, closes the
 * codec, drops the frame and wakes the worker so it exits.
 */
package com.melsatra.viewsdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import logging.AppLogger;

import com.melsatra.jnisdk.InfoMediaData;
import com.pelnerio.lib.VideoCodec;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class VideoDealWith implements SurfaceHolder.Callback, Runnable, VideoCodec.CodecListener {
    private SurfaceHolder mHolder;
    private Canvas mCanvas;
    public LinkedList<InfoMediaData> mInfoMediaDataList = new LinkedList<>();
    /**
     * Last decoded frame as packed int colors, held by reference; null before the first frame and
     * after stopRun.
     */
    private int[] mBmpColors;
    private Lock mLock;
    private Condition mCondition;
    private boolean isRunning;
    /**
     * Gate for new packets. It is cleared when the queue is full or the worker is stopped, and
     * reopened only by a packet whose nSubSeq is 0.
     */
    private boolean mIsAdd = true;
    private Paint mPaint;
    private int mTextSize;
    private String mTime;
    private String mName;
    private boolean isSurfaceViewCanWork;
    private boolean mShowVideoParams;
    private int mBMWidth;
    private int mBMHeight;
    /**
     * Target surface size, supplied with every updateImageVideo call and 0 until the first one.
     */
    private int mSVWidth;
    private int mSVHeight;
    private Matrix mMatrix;
    /**
     * Each thread gets its own formatter because SimpleDateFormat is not thread-safe.
     */
    private static final ThreadLocal<SimpleDateFormat> mDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
    };
    /**
     * Created with the object, but used for decoding only between open in startRun and close in
     * stopRun.
     */
    private VideoCodec mVideoCodec = new VideoCodec();

    public VideoDealWith(SurfaceHolder surfaceHolder, boolean showVideoParams) {
        mHolder = surfaceHolder;
        mShowVideoParams = showVideoParams;
        surfaceHolder.addCallback(this);
        mMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setShadowLayer(0.5f, 1f, 1f, Color.BLACK);
        mLock = new ReentrantLock();
        mCondition = mLock.newCondition();
        AppLogger.debug("ImageSurfaceView", "VideoDealWith mHolder:" + mHolder);
    }


    private void drawImage() {
        AppLogger.debug("ImageSurfaceView", "drawImage isSurfaceViewCanWork:" + isSurfaceViewCanWork);
        // lockCanvas returns null when the surface is not available, and then nothing is drawn.
        mCanvas = mHolder.lockCanvas();
        AppLogger.debug("ImageSurfaceView", "drawImage mCanvas:" + mCanvas);
        if (mCanvas != null) {
            try {
                AppLogger.info("ImageSurfaceView", "VideoDealWith.clazz--->>>drawImage begin");
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                mCanvas.save();
                // CENTER keeps the aspect ratio. For example, a 1280x720 frame on a 1080x1920
                // surface scales by min(0.84375, 2.67) = 0.84375 to 1080x607.5, offset 656.25 px
                // down.
                mMatrix.setRectToRect(new RectF(0, 0, mBMWidth, mBMHeight), new RectF(0, 0, mSVWidth, mSVHeight), Matrix.ScaleToFit.CENTER);
                mCanvas.setMatrix(mMatrix);
                // Reads mBMWidth*mBMHeight ints row by row with stride mBMWidth, treating colors
                // as opaque. A shorter array makes this throw, which the catch below logs.
                mCanvas.drawBitmap(mBmpColors, 0, mBMWidth, 0, 0, mBMWidth, mBMHeight, false, null);
                mCanvas.restore();
                if (mShowVideoParams) {
                    if (mSVWidth > mSVHeight) {
                        // Text size scales with surface width: a 1920-wide landscape surface gives
                        // round(42.67) = 43, and a 1080-wide portrait surface gives round(43.2) =
                        // 43.
                        mTextSize = (int) Math.round(mSVWidth * (4D / 180));
                    } else {
                        mTextSize = (int) Math.round(mSVWidth * (3D / 75));
                    }
                    mPaint.setTextSize(mTextSize);
                    mPaint.setTextAlign(Paint.Align.LEFT);
                    // Drawn after restore, so the overlay uses unscaled surface coordinates: the
                    // timestamp at 5%/10% from the top-left, the name right-aligned at 90%/90%.
                    mCanvas.drawText(mTime, mSVWidth * 0.05F, mSVHeight * 0.1F, mPaint);

                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    mCanvas.drawText(mName, mSVWidth * 0.9F, mSVHeight * 0.9F, mPaint);
                }
                AppLogger.info("ImageSurfaceView", "VideoDealWith.clazz--->>> drawImage end");
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.debug("ImageSurfaceView", "VideoDealWith.clazz--->>>exception drawImage:" + e);
            } finally {
                try {
                    // Posting in finally returns the canvas even after a drawing error, so the
                    // surface is not left locked.
                    mHolder.unlockCanvasAndPost(mCanvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBmpColors(int[] bmpColors, int realWidth, int realHeight) {
        // Frames delivered after stopRun are ignored, so a stopped view is not redrawn.
        if (!isRunning) {
            return;
        }
        mBmpColors = bmpColors;
        mBMWidth = realWidth;
        mBMHeight = realHeight;
        // Drawing happens synchronously on whichever thread the codec calls back on.
        drawImage();
        AppLogger.debug("ImageSurfaceView", "onBmpColors--->>>>" + "mSVWidth:" + mSVWidth + ",mSVHeight:" + mSVHeight + ",mBMWidth:" + mBMWidth + ",mBMHeight:" + mBMHeight);
    }

    public int getAVIWidth() {
        return mBMWidth;
    }

    public int getAVIHeight() {
        return mBMHeight;
    }

    @Override
    public void run() {

        while (isRunning) {
            mLock.lock();
            InfoMediaData infoMediaData = null;
            try {
                // await releases mLock while waiting. The loop rechecks after spurious wakeups and
                // ends when stopRun clears isRunning.
                while (mInfoMediaDataList.isEmpty() && isRunning) {
                    mCondition.await();
                }
                if (!mInfoMediaDataList.isEmpty() && isRunning) {
                    infoMediaData = mInfoMediaDataList.get(0);
                    mInfoMediaDataList.remove(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLock.unlock();
            }
            // Rechecking isRunning skips decoding a packet taken just before stopRun cleared the
            // flag.
            if (infoMediaData != null && isRunning) {
                // Decoding runs without the lock so producers can keep queuing meanwhile;
                // nFlipType is passed through to the codec.
                mVideoCodec.decode(infoMediaData.pRawData, infoMediaData.nRawLen, infoMediaData.nFlipType);
            }
        }
    }

    public void startRun() {
        isRunning = true;
        // The flag is set and the codec opened before the worker starts, so the first decode call
        // finds it ready.
        mVideoCodec.open(this);
        new Thread(this).start();
    }

    public void stopRun() {
        // The flag is cleared first so onBmpColors and the worker stop acting. The queue and frame
        // are then discarded, the codec is closed, and the waiting worker is signalled so it
        // returns.
        isRunning = false;
        mInfoMediaDataList.clear();
        mVideoCodec.close();
        mBmpColors = null;
        mLock.lock();
        try {
            mCondition.signal();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j,
                               int k) {
        isSurfaceViewCanWork = true;
        AppLogger.debug("ImageSurfaceView", "surfaceChanged");
    }

    public void surfaceCreated(SurfaceHolder surfaceholder) {
        AppLogger.debug("ImageSurfaceView", "surfaceCreated");
        isSurfaceViewCanWork = true;
        // Redraws the retained frame when the surface comes back, so the view is not blank until
        // the next decoded frame.
        if (mBmpColors != null) {
            drawImage();
        }
    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        isSurfaceViewCanWork = false;
        // Unregistering means a later re-creation of this surface no longer calls surfaceCreated
        // here.
        mHolder.removeCallback(this);
        AppLogger.debug("ImageSurfaceView", "surfaceDestroyed");
    }

    public void updateImageVideo(InfoMediaData infoMediaData, String name, int width, int height) {
        mLock.lock();
        // A packet with nSubSeq 0 reopens the gate, so dropping stops at that packet.
        if (infoMediaData.nSubSeq == 0) {
            mIsAdd = true;
        }
        try {
            // At most 25 packets queue up, since adding is allowed while size is 24 or less. After
            // that, packets are dropped until the next nSubSeq 0 packet.
            if (mInfoMediaDataList.size() <= 24 && mIsAdd && isRunning) {
                mInfoMediaDataList.add(infoMediaData);
            } else {
                mIsAdd = false;
            }
            if (infoMediaData.tDeviceTime != 0) {
                mDateFormat.get().setTimeZone(TimeZone.getTimeZone("UTC"));
                // Seconds become milliseconds. For example, tDeviceTime 3600 gives 3600000 ms,
                // shown as 1970-01-01 01:00:00 in UTC.
                mTime = mDateFormat.get().format(new Date(infoMediaData.tDeviceTime * 1000L));
            } else {
                mTime = "";
            }
            mName = name;
            mSVWidth = width;
            mSVHeight = height;
            mCondition.signal();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Returns the stored array itself, not a copy; null before the first frame or after stopRun.
     */
    public int[] getPicture() {
        return mBmpColors;
    }
}
