/*
 * One echo canceler at a time: initAEC creates and enables it, release frees it.
 */
package com.melsatra.viewsdk;

import android.media.audiofx.AcousticEchoCanceler;

/**
 * Echo cancellation on the microphone's audio session, where the phone has it.
 */
public class DealWithAudio {
	private AcousticEchoCanceler mCanceler;

	public static boolean isDeviceSupportAEC() {
		return AcousticEchoCanceler.isAvailable();
	}

	public boolean initAEC(int audioSession) {
		mCanceler = AcousticEchoCanceler.create(audioSession);
		if (mCanceler == null) {
			return false;
		}
		mCanceler.setEnabled(true);
		// Reports whether enabling took effect; mCanceler stays set either way until release.
		return mCanceler.getEnabled();
	}

	public void release() {
		if (mCanceler != null) {
			mCanceler.setEnabled(false);
			mCanceler.release();
			mCanceler = null;
		}
	}
}
