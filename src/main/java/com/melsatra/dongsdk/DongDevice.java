/*
 * Thin device handle: builds a DongDeviceBase on the native user of the given account, so it
 * shares that account's connection, and forwards every call to it unchanged. The account must
 * already hold its user when this is created.
 */
package com.melsatra.dongsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;

/**
 * A device of the account being viewed: the view over the account's connection, with the phone's
 * sound, microphone and recording.
 */
class DongDevice {
	DongDeviceBase mView;

	DongDevice(DongAccount account, DongCallback.DongDeviceCallback sink) {
		// Reads account.mUser.mIMobUser, so a null mUser would fail here.
		mView = new DongDeviceBase(account.mUser.mIMobUser, sink);
	}

	void openPhoneSound() {
		mView.openPhoneSound();
	}

	void closePhoneSound() {
		mView.closePhoneSound();
	}

	void openPhoneMic() {
		mView.openPhoneMic();
	}

	void closePhoneMic() {
		mView.closePhoneMic();
	}

	int openRecord() {
		return mView.openRecord();
	}

	void closeRecord() {
		mView.closeRecord();
	}

	void setSink(DongCallback.DongDeviceCallback sink) {
		mView.setSink(sink);
	}

	void initDeviceConfig(Context context, SurfaceView view, DeviceInfo info, boolean hsS9) {
		// hsS9 is passed through unchanged; DongSDKProxy fills it from its isSub flag.
		mView.initDeviceConfig(context, view, info, hsS9);
	}

	void stopDevice() {
		mView.stopDevice();
	}

	void releaseTheEchoCancellation() {
		mView.releaseTheEchoCancellation();
	}

	void destroy() {
		mView.destroy();
	}

	void releaseAudio() {
		mView.releaseAudio();
	}

	Bitmap getBitmap(boolean snapShot) {
		return mView.getBitmap(snapShot);
	}
}
