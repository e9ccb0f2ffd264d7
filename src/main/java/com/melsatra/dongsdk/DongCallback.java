/*
 * Groups the listener interfaces the SDK calls: account events, live view of a device, device
 * settings and user registration. Every method returns an int.
 */
package com.melsatra.dongsdk;

import com.melsatra.jnisdk.InfoUser;
import com.melsatra.jnisdk.InfoWifi;

import java.util.ArrayList;

/**
 * What the SDK tells the app, on the main thread.
 */
public interface DongCallback {

	/**
	 * DongAccountBase calls these on the main thread and ignores their return value.
	 */
	interface DongAccountCallback {
		int onAuthenticate(InfoUser tInfo);

		int onUserError(int nErrNo);

		int onNewListInfo();
	}

	/**
	 * Given to the account, and to the LAN object when one exists, by
	 * DongSDKProxy.registerDongDeviceCallback.
	 */
	interface DongDeviceCallback {
		int onConnect(int nType);

		int onAuthenticate(int nType);

		int onVideoSucc();

		int onViewError(int nErrNo);

		int onTrafficStatistics(float fUpload, float fDown);

		int onPlayError(int nReason, String username);
	}

	interface DongDeviceSettingCallback {
		int onSetupError(int nErrNo);

		int onWifiList(ArrayList<InfoWifi> wifiList);

		int onSetPlatformWifi(int nErrNo);

		int onForgetPlatformWifi(int nErrNo);

		int onSetAP(int nErrNo);

		int onGetBCHS(int bchs);

		int onGetAudioQuality(short quality);

		int onGetQuality(int quality);

		int onSetRegisterInfo(int nErrNo);

		int onGetRegisterInfo(String info);

		int onOpenDoor(int nDoorId);
	}

	interface DongRegisterCallback {
		int onQueryUser(int nErrNo);

		int onSmsAuth(int nErrNo);

		int onSetSecret(int nErrNo);

		int onRegisterError(int nErrNo);
	}
}
