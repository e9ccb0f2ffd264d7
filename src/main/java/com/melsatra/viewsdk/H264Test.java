/*
 * Feeds queued encoded video packets to a VideoCodec on a background thread and keeps the latest
 * decoded RGB_565 frame so it can be returned as a Bitmap. Producers call updateImageVideo, which
 * appends a packet to mInfoMediaDataList under mLock and signals mCondition. The run method waits
 * on that condition, takes the head packet and decodes it outside the lock. The codec reports
 * frames through onRGBColors, which stores a copy of the bytes and the frame size. Packets offered
 * before startRun are dropped, and stopRun clears isRunning and wakes the worker so it releases
 * the codec.
 */
package com.melsatra.viewsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import logging.AppLogger;

import com.code.ffmpeglib.VideoCodec;
import com.melsatra.jnisdk.InfoMediaData;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class H264Test implements SurfaceHolder.Callback, Runnable, VideoCodec.Callback {
	private SurfaceHolder mHolder;
	private Canvas mCanvas;

	/**
	 * Pending packets, oldest first; guarded by mLock and bounded by the checks in
	 * updateImageVideo.
	 */
	public LinkedList<InfoMediaData> mInfoMediaDataList = new LinkedList<>();
	private byte[] mRGBColors;
	private Lock mLock;
	private Condition mCondition;
	private boolean isRunning;
	/**
	 * Gate for new packets. It is cleared when the queue is full and set again only by a packet
	 * whose nSubSeq is 0.
	 */
	private boolean mIsAdd = true;
	private Paint mPaint;
	private int mTextSize;
	private String mTime;
	private String mName;
	private boolean isSurfaceViewCanWork;
	private int[] mOldColors;
	private boolean mShowVideoParams;
	private int mBMWidth;
	private int mBMHeight;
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
	VideoCodec mVideoCodec;

	public H264Test(SurfaceHolder surfaceHolder, boolean showVideoParams) {
		mHolder = surfaceHolder;
		mShowVideoParams = showVideoParams;
		surfaceHolder.addCallback(this);
		mMatrix = new Matrix();
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setShadowLayer(0.5f, 1f, 1f, Color.BLACK);
		mLock = new ReentrantLock();
		mCondition = mLock.newCondition();

	}

	private void drawImage() {
		mCanvas = mHolder.lockCanvas();
		if (mCanvas != null) {
			try {
				mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				mCanvas.save();
				// CENTER scales uniformly to fit and then centres. For example, a 640x480 frame on
				// a 1920x1080 surface scales by min(3, 2.25) = 2.25 to 1440x1080, shifted 240 px
				// right.
				mMatrix.setRectToRect(new RectF(0, 0, mBMWidth, mBMHeight), new RectF(0, 0, mSVWidth, mSVHeight), Matrix.ScaleToFit.CENTER);
				mCanvas.setMatrix(mMatrix);
				ByteBuffer buffer = ByteBuffer.wrap(mRGBColors);
				// RGB_565 uses 2 bytes per pixel, so mRGBColors must hold at least
				// mBMWidth*mBMHeight*2 bytes (614400 for 640x480), or copyPixelsFromBuffer throws.
				Bitmap mpBitmap = Bitmap.createBitmap(mBMWidth, mBMHeight, Bitmap.Config.RGB_565);
				mpBitmap.copyPixelsFromBuffer(buffer);
				mCanvas.drawBitmap(mpBitmap, 0, 0, null);
				mCanvas.restore();


				if (mShowVideoParams) {
					if (mSVWidth > mSVHeight) {
						// Text size follows surface width: a 1920-wide landscape surface gives
						// round(1920*4/180) = 43, and a 1080-wide portrait surface gives
						// round(1080*3/75) = 43.
						mTextSize = (int) Math.round(mSVWidth * (4D / 180));
					} else {
						mTextSize = (int) Math.round(mSVWidth * (3D / 75));
					}
					mPaint.setTextSize(mTextSize);
					mPaint.setTextAlign(Paint.Align.LEFT);
					// Drawn after restore, so the overlay is placed in unscaled surface pixels:
					// the timestamp top-left, the name right-aligned bottom-right.
					mCanvas.drawText(mTime, mSVWidth * 0.05F, mSVHeight * 0.1F, mPaint);

					mPaint.setTextAlign(Paint.Align.RIGHT);
					mCanvas.drawText(mName, mSVWidth * 0.9F, mSVHeight * 0.9F, mPaint);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// Posting in finally returns the locked canvas even when drawing threw, so the
					// surface is not left locked.
					mHolder.unlockCanvasAndPost(mCanvas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Builds a fresh bitmap from the stored frame each call; returns null until run has created
	 * the codec and a frame has arrived.
	 */
	public Bitmap getPicture() {
		if (mVideoCodec != null && mRGBColors != null) {
			ByteBuffer buffer = ByteBuffer.wrap(mRGBColors);
			Bitmap mpBitmap = Bitmap.createBitmap(mBMWidth, mBMHeight, Bitmap.Config.RGB_565);
			mpBitmap.copyPixelsFromBuffer(buffer);
			return mpBitmap;
		}
		return null;
	}

	public void onRGBColors(byte[] colors, int realWidth, int realHeight) {
		mRGBColors = null;
		// Keeps a private copy, so the stored frame does not depend on what the caller later does
		// with colors.
		mRGBColors = new byte[colors.length];
		System.arraycopy(colors, 0, mRGBColors, 0, mRGBColors.length);
		mBMWidth = realWidth;
		mBMHeight = realHeight;
	}

	public int getAVIWidth() {
		return mBMWidth;
	}


	public int getAVIHeight() {
		return mBMHeight;
	}

	@Override
	public void onRGBColorsH264(int[] colors, int realWidth, int realHeight) {

	}

	@Override
	public void run() {
		// The codec is created on the worker thread and bound to the holder's current surface.
		mVideoCodec = new VideoCodec(mHolder.getSurface());
		mVideoCodec.setCallback(this);
		while (isRunning) {
			mLock.lock();
			InfoMediaData infoMediaData = null;
			try {
				// Looping on await tolerates spurious wakeups and ends once stopRun clears
				// isRunning and signals.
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
			if (infoMediaData != null) {
				// Decoding runs after unlock so producers can keep queuing while a packet is
				// decoded.
				mVideoCodec.decode(infoMediaData.pRawData, infoMediaData.nRawLen);
			}
		}
		// Reached once isRunning is false; the codec is released on the thread that created it.
		mVideoCodec.release();
	}

	public void startRun() {
		isRunning = true;
		new Thread(this).start();
	}

	public void stopRun() {
		// The flag is cleared before signalling so the woken worker sees it and leaves both loops.
		isRunning = false;
		mOldColors = null;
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
		AppLogger.debug("H264Test", "surfaceChanged");
	}

	public void surfaceCreated(SurfaceHolder surfaceholder) {
		AppLogger.debug("H264Test", "surfaceCreated");
		isSurfaceViewCanWork = true;
		if (mOldColors != null) {
			drawImage();
		}
	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		isSurfaceViewCanWork = false;
		// Unregistering means a later re-creation of the surface no longer reaches surfaceCreated
		// here.
		mHolder.removeCallback(this);
		AppLogger.debug("H264Test", "surfaceDestroyed");
	}

	public void updateImageVideo(InfoMediaData infoMediaData, String name, int width, int height) {
		mLock.lock();
		// A packet with nSubSeq 0 reopens the gate even while earlier packets were being dropped.
		if (infoMediaData.nSubSeq == 0) {
			mIsAdd = true;
		}
		try {
			// Up to 25 packets can be queued, since adding is allowed while size is 24 or less. A
			// full queue or a stopped worker closes the gate, and packets are then dropped until
			// the next nSubSeq 0 packet.
			if (mInfoMediaDataList.size() <= 24 && mIsAdd && isRunning) {
				mInfoMediaDataList.add(infoMediaData);
			} else {
				mIsAdd = false;
			}
			if (infoMediaData.tDeviceTime != 0) {
				mDateFormat.get().setTimeZone(TimeZone.getTimeZone("UTC"));
				// tDeviceTime is in seconds. For example, 86400 becomes 86400000 ms and formats as
				// 1970-01-02 00:00:00 in UTC.
				mTime = mDateFormat.get().format(new Date(infoMediaData.tDeviceTime * 1000L));
			} else {
				mTime = "";
			}
			mName = name;
			// Surface size for fit scaling and overlay layout is refreshed on every call,
			// including for dropped packets.
			mSVWidth = width;
			mSVHeight = height;
			mCondition.signal();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mLock.unlock();
		}
	}
}
