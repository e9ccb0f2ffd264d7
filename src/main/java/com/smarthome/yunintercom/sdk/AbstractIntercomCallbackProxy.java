/*
 * Four no-op implementations, one per IntercomCallback interface: every method ignores its
 * arguments and returns 0, so a subclass that overrides a few events still satisfies the whole
 * interface.
 */
package com.smarthome.yunintercom.sdk;

import com.melsatra.jnisdk.InfoUser;
import com.melsatra.jnisdk.InfoWifi;

import java.util.ArrayList;

/**
 * Callbacks that ignore every event; a screen overrides only the events it handles.
 */
public abstract class AbstractIntercomCallbackProxy {

	/**
	 * Account events: onAuthenticate receives the signed-in InfoUser, and the other two receive an
	 * error code or nothing.
	 */
	public static class IntercomAccountCallbackImp implements IntercomCallback.IntercomAccountCallback {
		@Override
		public int onAuthenticate(InfoUser tInfo) {
			return 0;
		}

		@Override
		public int onUserError(int nErrNo) {
			return 0;
		}

		@Override
		public int onNewListInfo() {
			return 0;
		}
	}

	/**
	 * Device view events; onTrafficStatistics gets upload and download rates, and onPlayError a
	 * reason with a user name.
	 */
	public static class IntercomDeviceCallbackImp implements IntercomCallback.IntercomDeviceCallback {
		@Override
		public int onConnect(int nType) {
			return 0;
		}

		@Override
		public int onAuthenticate(int nType) {
			return 0;
		}

		@Override
		public int onVideoSucc() {
			return 0;
		}

		@Override
		public int onViewError(int nErrNo) {
			return 0;
		}

		@Override
		public int onTrafficStatistics(float fUpload, float fDown) {
			return 0;
		}

		@Override
		public int onPlayError(int nReason, String username) {
			return 0;
		}
	}

	/**
	 * Settings events; each either reports an error code or carries a value read back, such as the
	 * Wi-Fi list, register info or a quality level.
	 */
	public static class IntercomDeviceSettingCallbackImp implements IntercomCallback.IntercomDeviceSettingCallback {
		@Override
		public int onSetupError(int nErrNo) {
			return 0;
		}

		@Override
		public int onWifiList(ArrayList<InfoWifi> wifiList) {
			return 0;
		}

		@Override
		public int onSetPlatformWifi(int nErrNo) {
			return 0;
		}

		@Override
		public int onForgetPlatformWifi(int nErrNo) {
			return 0;
		}

		@Override
		public int onSetAP(int nErrNo) {
			return 0;
		}

		@Override
		public int onGetBCHS(int bchs) {
			return 0;
		}

		@Override
		public int onGetAudioQuality(short quality) {
			return 0;
		}

		@Override
		public int onGetQuality(int quality) {
			return 0;
		}

		@Override
		public int onSetRegisterInfo(int nErrNo) {
			return 0;
		}

		@Override
		public int onGetRegisterInfo(String info) {
			return 0;
		}

		@Override
		public int onOpenDoor(int nDoorId) {
			return 0;
		}
	}

	/**
	 * Registration steps (user lookup, SMS check, secret setting) and a general error, each given
	 * only an error code.
	 */
	public static class IntercomRegisterCallbackImp implements IntercomCallback.IntercomRegisterCallback {
		@Override
		public int onQueryUser(int nErrNo) {
			return 0;
		}

		@Override
		public int onSmsAuth(int nErrNo) {
			return 0;
		}

		@Override
		public int onSetSecret(int nErrNo) {
			return 0;
		}

		@Override
		public int onRegisterError(int nErrNo) {
			return 0;
		}
	}
}
