/*
 * Groups the callback interfaces the native library calls with its result codes and data; IMobUser
 * and IMobView implement theirs themselves and forward each call to an app-supplied sink,
 * returning -1 when there is none.
 */
package com.melsatra.jnisdk;

import java.util.ArrayList;

/**
 * Callbacks the native client library calls on its Java objects.
 */
public interface MobClientSink {

	/**
	 * Account events, implemented by IMobUser, which forwards them unchanged.
	 */
	interface IMobUserSink {
		int onAuthenticate(IMobUser userObj, InfoUser userInfo);

		int onUserError(IMobUser userObj, int error);

		int onNewListInfo(IMobUser userObj);
	}

	/**
	 * View events, implemented by IMobView; onConnectInfo passes both the previous and the new
	 * InfoDeviceConnect, and onTrafficStatistics passes video and audio rates as floats.
	 */
	interface IMobViewSink {
		int onConnect(IMobView viewObj, int result, InfoDevConnectSucc info);

		int onConnectInfo(IMobView viewObj, InfoDeviceConnect oldInfo, InfoDeviceConnect newInfo);

		int onAuthenticate(IMobView viewObj, int result);

		int onVideoData(IMobView viewObj, InfoMediaData info);

		int onAudioData(IMobView viewObj, InfoMediaData info);

		int onViewError(IMobView viewObj, int error);

		int onPlayError(IMobView viewObj, int error, String ipAddress);

		int onPlaybackFinished(IMobView viewObj);

		int onTrafficStatistics(IMobView viewObj, float videoBps, float audioBps);
	}

	/**
	 * Setup results each take the IMobSetup object they belong to plus an error code or the
	 * returned values; onGetHourInfo carries a day and onGetMinuteInfo a day and an hour with
	 * their Byte lists.
	 */
	interface IMobSetupSink {
		int onDeviceInfo(IMobSetup setupObj, InfoDevice deviceInfo);

		int onForgetPlatformWifi(IMobSetup setupObj, int error);

		int onGetAudioQuality(IMobSetup setupObj, short type, short vol);

		int onGetBCHS(IMobSetup setupObj, int brightness, int contrast, int hue, int saturation);

		int onGetDayInfo(IMobSetup setupObj, ArrayList<Integer> dayList);

		int onGetHourInfo(IMobSetup setupObj, int day, ArrayList<Byte> hourList);

		int onGetMinuteInfo(IMobSetup setupObj, int day, int hour, ArrayList<Byte> minuteList);

		int onGetQuality(IMobSetup setupObj, int channelId, int quality);

		int onGetRegisterInfo(IMobSetup setupObj, String registerInfo);

		int onOpenDo(IMobSetup setupObj, int error);

		int onSetAP(IMobSetup setupObj, int error);

		int onSetPlatformWifi(IMobSetup setupObj, int error);

		int onSetRegisterInfo(IMobSetup setupObj, int error);

		int onSetupError(IMobSetup setupObj, int error);

		int onWifiList(IMobSetup setupObj, ArrayList<InfoWifi> wifiList);
	}

	/**
	 * Registration results, each an error code with the IMobRegister object it belongs to.
	 */
	interface IMobRegisterSink {
		int onQueryUser(IMobRegister registerObj, int error);

		int onRegisterError(IMobRegister registerObj, int error);

		int onSetSecret(IMobRegister registerObj, int error);

		int onSmsAuth(IMobRegister registerObj, int error);
	}
}
