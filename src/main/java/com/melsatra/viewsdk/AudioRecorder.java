/*
 * Shares one AudioRecord among listeners. A background thread reads 8 kHz 16-bit PCM frames,
 * encodes each one with AudioCodec and hands the encoded bytes to every registered
 * GsmCoderCallback. The callback set drives recording: addCallback starts the recorder, codec and
 * thread when they are idle, and deleteCallback stops and releases them once the set is empty.
 * Callers change the volatile isRecording flag and the callback set while the thread reads them,
 * and the loop ends when either one says stop.
 */
package com.melsatra.viewsdk;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import logging.AppLogger;

import com.code.ffmpeglib.AudioCodec;

import java.io.FileOutputStream;
import java.util.concurrent.CopyOnWriteArraySet;

@SuppressLint("NewApi")
public class AudioRecorder {
	private static AudioRecorder mInstance;
	private volatile boolean isRecording;
	public AudioRecord mAudioRecord;
	private int mSessionID = 0;
	/**
	 * At 8000 Hz with 16-bit mono samples, 320 bytes is 160 samples, or 20 ms of audio per read.
	 */
	private static int AUDIO_DATA_SIZE = 320;
	private static int ENCODE_DATA_SIZE = 33;

	private AudioCodec mAudioCodec = new AudioCodec();
	private AudioRecorder.GsmThread mGsmThread;
	private CopyOnWriteArraySet<GsmCoderCallback> mGsmCoderCallbackList = new CopyOnWriteArraySet<GsmCoderCallback>();
	private byte[] mAudioData = new byte[AUDIO_DATA_SIZE];
	private byte[] mEncodeData = new byte[ENCODE_DATA_SIZE];
	private FileOutputStream mRawFos;
	private FileOutputStream mEncodeFos;
	private boolean mFirst = true;

	public interface GsmCoderCallback {
		void audioRecord(byte[] data);
	}

	private AudioRecorder() {
		int minBufferSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		mAudioRecord = new AudioRecord(
				MediaRecorder.AudioSource.VOICE_COMMUNICATION, 8000,
				AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT,
				minBufferSize);

		// 通话音源初始化失败时改用默认音源
		if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			mAudioRecord = new AudioRecord(
					MediaRecorder.AudioSource.DEFAULT, 8000,
					AudioFormat.CHANNEL_IN_DEFAULT,
					AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
			AppLogger.log("AudioRecorder.clazz--->>>construct renew.......");
		}

		// The session id comes from whichever AudioRecord was kept, so it matches the fallback
		// source when that one was used.
		mSessionID = mAudioRecord.getAudioSessionId();
		AppLogger.log("AudioRecorder.clazz--->>>construct AudioRecord getMinBufferSize:"+minBufferSize+",mAudioRecord.getState():"+mAudioRecord.getState());
	}

	public static AudioRecorder getInstance() {
		if (mInstance == null) {
			synchronized (AudioRecorder.class) {
				if (mInstance == null) {
					mInstance = new AudioRecorder();
				}
			}
		}
		return mInstance;
	}
	private void startRecord() {
		AppLogger.e("AudioRecorder.clazz--->>>startRecord...isRecording:" + isRecording
				+ ",mAudioRecord.getState():" + mAudioRecord.getState());
		if (!isRecording && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
			// A thread left over from a run that ended on its own, for example after an exception
			// cleared isRecording, is stopped and joined before a new one starts.
			if (mGsmThread != null) {
				releaseRecord();
			}
			isRecording = true;
			mAudioCodec.create();
			mAudioRecord.startRecording();
			mGsmThread = new AudioRecorder.GsmThread();
			mGsmThread.start();

		} else {
			AppLogger.log("AudioRecorder.clazz--->>>startRecord AudioRecord.STATE_INITIALIZED we can not startRecording!!!!!!!!!!!");

		}
	}

	private void stopRecord() {
		// Recording stops only when the last callback is gone; removing one of several listeners
		// leaves it running.
		if (mGsmCoderCallbackList.isEmpty() && mGsmThread != null
				&& mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
			isRecording = false;
			releaseRecord();
		}
	}

	private void releaseRecord() {
		mAudioRecord.stop();
		// The thread is interrupted and joined before the codec is destroyed, so encode cannot run
		// on a destroyed codec. The join is skipped when this runs on the thread itself, because a
		// thread joining itself would never return.
		mGsmThread.interrupt();
		if (Thread.currentThread() != mGsmThread) {
			try {
				mGsmThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		mAudioCodec.destroy();
		mGsmThread = null;
	}

	public void addCallback(GsmCoderCallback callback) {
		// The set ignores duplicates, and startRecord does nothing while recording is already
		// running, so each extra listener just joins the running stream.
		mGsmCoderCallbackList.add(callback);
		startRecord();
	}

	public void deleteCallback(GsmCoderCallback callback) {
		mGsmCoderCallbackList.remove(callback);
		stopRecord();
	}

	public boolean audioState() {
		return !(mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED);
	}

	public int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {

		}
		return version;
	}

	public int getSessionID() {
		return mSessionID;
	}

	private class GsmThread extends Thread {
		@Override
		public void run() {
			try {
				AppLogger.e("AudioRecorder.clazz--->>>GsmThread start run isRecording:"+isRecording
						+",mGsmCoderCallbackList.isEmpty():"+mGsmCoderCallbackList.isEmpty());
                while (isRecording && !mGsmCoderCallbackList.isEmpty()) {
					mAudioRecord.read(mAudioData, 0, AUDIO_DATA_SIZE);
					mAudioCodec.encode(mAudioData, mEncodeData, 1);

					// Every callback gets the same mEncodeData array, and the next frame
					// overwrites it, so a callback that keeps the data must copy it.
					for (GsmCoderCallback mGsmCoderCallback : mGsmCoderCallbackList) {
						mGsmCoderCallback.audioRecord(mEncodeData);
					}
				}

			} catch (Throwable e) {
				isRecording = false;
				e.printStackTrace();

			} finally {
				// Clears isRecording on every exit from the loop, so a later addCallback can start
				// a fresh thread.
				isRecording = false;
			}

		}
	};
}
