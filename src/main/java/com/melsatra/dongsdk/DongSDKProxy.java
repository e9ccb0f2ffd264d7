/*
 * Exposes the SDK as static methods over three objects: the platform account, created on first use
 * by account() and holding the device and settings objects; the LAN object; and the registration
 * object. Callbacks are stored in static fields and also pushed into whichever objects exist, so
 * an account created later picks up the device and settings callbacks stored earlier. Account and
 * device requests create the account when needed. Most LAN and registration requests return
 * INSTANCE_ERROR until their init method has run. No locking is used around the static fields.
 */
package com.melsatra.dongsdk;

import android.content.Context;
import android.view.SurfaceView;

import java.util.ArrayList;

/**
 * One entry to the SDK for the app: it keeps the platform account (with the device being viewed
 * and its settings), the LAN account and the registration, and forwards each request to the one
 * that serves it. A request whose object was never set up returns INSTANCE_ERROR.
 */
public class DongSDKProxy {
	public static final int INSTANCE_ERROR = -1000;

	/**
	 * Set to null by loginOut. Every account request goes through account(), which creates a fresh
	 * account again.
	 */
	private static DongdongAccount sAccount;
	private static DongLan sLan;
	private static DongRegister sRegister;
	/**
	 * Stored callbacks, kept when the objects they serve are replaced. The LAN callback is kept
	 * apart from the platform one.
	 */
	private static DongCallback.DongAccountCallback sAccountCallback;
	private static DongCallback.DongAccountCallback sLanCallback;
	private static DongCallback.DongDeviceCallback sDeviceCallback;
	private static DongCallback.DongDeviceSettingCallback sSettingCallback;
	private static DongCallback.DongRegisterCallback sRegisterCallback;
	/**
	 * Set by the device and settings init methods and cleared only by loginOut. They record that a
	 * callback was registered, not that a device is playing.
	 */
	private static boolean sDeviceInit;
	private static boolean sSettingInit;

	private DongSDKProxy() {
	}

	/** The account, made on first use with the account callback. */
	private static DongdongAccount account() {
		if (sAccount == null) {
			// The account callback goes to the constructor and may still be null. Device and
			// settings callbacks stored earlier are attached here, so registering them before
			// login still works.
			sAccount = new DongdongAccount(sAccountCallback);
			if (sDeviceCallback != null) sAccount.registerDongDeviceCallbackListener(sDeviceCallback);
			if (sSettingCallback != null) sAccount.registerDongDeviceSettingCallbackListener(sSettingCallback);
		}
		return sAccount;
	}

	// ------------------------------------------------------------ set-up and callbacks

	public static void initDongAccount(DongCallback.DongAccountCallback callback) {
		// Stored before account() runs, so a newly created account gets it through its
		// constructor. It is then set again explicitly, which covers an account that already
		// existed.
		sAccountCallback = callback;
		account().registerDongAccountCallbackListener(callback);
	}

	public static boolean initCompleteDongAccount() {
		return sAccount != null;
	}

	public static void initDongAccountLan(DongCallback.DongAccountCallback callback) {
		sLanCallback = callback;
		// Each call replaces any LAN object with a new one built on this callback.
		sLan = new DongLan(callback);
	}

	public static boolean initCompleteDongAccountLan() {
		return sLan != null;
	}

	public static void clearDongAccountLan() {
		sLan = null;
		sLanCallback = null;
	}

	public static void initDongDevice(DongCallback.DongDeviceCallback callback) {
		// Also creates the account through registerDongDeviceCallback if it does not exist yet.
		registerDongDeviceCallback(callback);
		sDeviceInit = true;
	}

	public static boolean initCompleteDongDevice() {
		return sDeviceInit;
	}

	public static void initDongDeviceSetting(DongCallback.DongDeviceSettingCallback callback) {
		registerDongDeviceSettingCallback(callback);
		sSettingInit = true;
	}

	public static boolean initCompleteDongDeviceSetting() {
		return sSettingInit;
	}

	public static void intDongRegister(DongCallback.DongRegisterCallback callback) {
		sRegisterCallback = callback;
		// Each call replaces any registration object with a new one built on this callback.
		sRegister = new DongRegister(callback);
	}

	public static boolean initCompleteDongRegister() {
		return sRegister != null;
	}

	public static void registerAccountCallback(DongCallback.DongAccountCallback callback) {
		sAccountCallback = callback;
		account().registerDongAccountCallbackListener(callback);
	}

	public static void unRegisterAccountCallback(DongCallback.DongAccountCallback callback) {
		// Only the callback currently stored is removed. Passing an older callback does nothing,
		// so a screen that unregisters late cannot clear a newer screen's callback.
		if (sAccountCallback == callback) {
			sAccountCallback = null;
			if (sAccount != null) sAccount.registerDongAccountCallbackListener(null);
		}
	}

	public static void registerAccountLanCallback(DongCallback.DongAccountCallback callback) {
		sLanCallback = callback;
		if (sLan != null) sLan.registerDongAccountCallbackListener(callback);
	}

	public static void unRegisterAccountLanCallback(DongCallback.DongAccountCallback callback) {
		if (sLanCallback == callback) {
			sLanCallback = null;
			if (sLan != null) sLan.registerDongAccountCallbackListener(null);
		}
	}

	public static void registerDongDeviceCallback(DongCallback.DongDeviceCallback callback) {
		sDeviceCallback = callback;
		// Sets the callback on the platform account, creating it if needed, and on the LAN object
		// if one exists, so events reach the app whichever one serves the device.
		account().registerDongDeviceCallbackListener(callback);
		if (sLan != null) sLan.registerDongDeviceCallbackListener(callback);
	}

	public static void unRegisterDongDeviceCallback(DongCallback.DongDeviceCallback callback) {
		if (sDeviceCallback == callback) {
			sDeviceCallback = null;
			if (sAccount != null) sAccount.registerDongDeviceCallbackListener(null);
			if (sLan != null) sLan.registerDongDeviceCallbackListener(null);
		}
	}

	public static void registerDongDeviceSettingCallback(DongCallback.DongDeviceSettingCallback callback) {
		sSettingCallback = callback;
		account().registerDongDeviceSettingCallbackListener(callback);
		if (sLan != null) sLan.registerDongDeviceSettingCallbackListener(callback);
	}

	public static void unRegisterDongDeviceSettingCallback(DongCallback.DongDeviceSettingCallback callback) {
		if (sSettingCallback == callback) {
			sSettingCallback = null;
			if (sAccount != null) sAccount.registerDongDeviceSettingCallbackListener(null);
			if (sLan != null) sLan.registerDongDeviceSettingCallbackListener(null);
		}
	}

	public static void registerDongRegisterCallback(DongCallback.DongRegisterCallback callback) {
		sRegisterCallback = callback;
		// Stored even when no registration object exists yet; a later intDongRegister builds its
		// object with its own callback argument.
		if (sRegister != null) sRegister.setSink(callback);
	}

	public static void unRegisterDongRegisterCallback(DongCallback.DongRegisterCallback callback) {
		if (sRegisterCallback == callback) {
			sRegisterCallback = null;
			if (sRegister != null) sRegister.setSink(null);
		}
	}

	// ------------------------------------------------------------ account

	public static int login(String userAccount, String password) {
		return account().login(userAccount, password);
	}

	public static void loginOut() {
		if (sAccount != null) {
			// Logs out and forgets the account, and resets the init flags so that device and
			// settings must be set up again. The stored callbacks remain, and the next account()
			// attaches them again.
			sAccount.loginOut();
			sAccount = null;
			sDeviceInit = false;
			sSettingInit = false;
		}
	}

	public static int requestGetDeviceListFromPlatform() {
		return account().requestDeviceList();
	}

	public static ArrayList<DeviceInfo> requestGetDeviceListFromCache() {
		return account().getDeviceList();
	}

	public static int requestGetDeviceAuthorizeAccounts(int iDeviceID) {
		return account().getDeviceAuthorizeAccounts(iDeviceID);
	}

	public static int requestDeleteDevice(int iReqNo, int iDeviceID) {
		// The account receives the device id first and the request number second.
		return account().deleteDevice(iDeviceID, iReqNo);
	}

	public static int requestAuthorizeMyself(String cNotifyAccount, int iDeviceID, String cDeviceName) {
		return account().authorizeMyself(cNotifyAccount, iDeviceID, cDeviceName);
	}

	public static int requestSetDeviceName(int iDeviceID, String cDeviceName) {
		return account().setDeviceName(iDeviceID, cDeviceName);
	}

	public static int requestAddDevice(String cQrCode, String cDeviceName) {
		return account().addDevice(cQrCode, cDeviceName);
	}

	public static int requestAuthorize(String cNotifyAccount, int iDeviceID) {
		return account().authorize(cNotifyAccount, iDeviceID);
	}

	public static int requestIndoorBindDevice(int iDeviceID, String cNotifyAccount) {
		// Goes through the account's mDongAccount field directly.
		return account().mDongAccount.indoorBindDevice(iDeviceID, cNotifyAccount);
	}

	public static int requestSetPushInfo(int iState) {
		// The account call gives no result here, so this returns 0. requestUnlock and the play,
		// record, microphone and sound methods below that return 0 work the same way.
		account().SetPushInfo(iState);
		return 0;
	}

	public static int requestSdkTunnel(int iType, byte[] pBuffer) {
		return account().setSdkTunnel(iType, pBuffer);
	}

	public static int requestUnlock(int iDeviceID) {
		account().lockControlEx(iDeviceID);
		return 0;
	}

	// ------------------------------------------------------------ LAN

	public static ArrayList<DeviceInfo> requestLanGetDeviceListFromCache() {
		// With no LAN object this returns an empty list instead of INSTANCE_ERROR.
		return sLan == null ? new ArrayList<>() : sLan.getDeviceList();
	}

	public static int requestLanDeviceListFromPlatform() {
		return sLan == null ? INSTANCE_ERROR : sLan.requestDeviceList();
	}

	public static int requestLanStartScan() {
		return sLan == null ? INSTANCE_ERROR : sLan.LanStartScan();
	}

	public static int requestLanStopScan() {
		return sLan == null ? INSTANCE_ERROR : sLan.LanStopScan();
	}

	public static int requestLanFlush() {
		return sLan == null ? INSTANCE_ERROR : sLan.LanFlush();
	}

	public static int requestLanAddDevice(String iotcID, String deviceID) {
		// Requires the LAN object to exist, then adds through the platform account, passing iotcID
		// as the code and deviceID as the name.
		return sLan == null ? INSTANCE_ERROR : account().addDevice(iotcID, deviceID);
	}

	public static int requestLanExploreLogin(int iotcID, String userName, String strPassword) {
		return sLan == null ? INSTANCE_ERROR : sLan.LanExploreLogin(iotcID, userName, strPassword);
	}

	public static void requestLanLoginOut() {
		// Drops the LAN object but keeps its stored callback.
		sLan = null;
	}

	// ------------------------------------------------------------ registration

	public static int requestQueryUser(String cCondition) {
		return sRegister == null ? INSTANCE_ERROR : sRegister.queryUser(cCondition);
	}

	public static int requestSmsAuth(String cContact, String cCode) {
		return sRegister == null ? INSTANCE_ERROR : sRegister.smsAuth(cContact, cCode);
	}

	public static int requestSetSecret(String cNotifyAccount, String cPassword) {
		return sRegister == null ? INSTANCE_ERROR : sRegister.setSecret(cNotifyAccount, cPassword);
	}

	// ------------------------------------------------------------ device being viewed

	public static int requestStartPlayDevice(Context context, SurfaceView view, DeviceInfo info) {
		account().startPlayDevice(context, view, info);
		return 0;
	}

	/** isSub asks for the device's sub stream (smaller picture). */
	public static int requestStartPlayDevice(Context context, SurfaceView view, DeviceInfo info, boolean isSub) {
		DongdongAccount a = account();
		a.startPlayDevice(context, view, info);
		// initDeviceConfig runs after startPlayDevice, on the account's mDongDevice, with isSub as
		// its last flag.
		a.mDongDevice.initDeviceConfig(context, view, info, isSub);
		return 0;
	}

	public static void requestStopDeice() {
		// Does not create an account just to stop; with no account, nothing has been started
		// through this class.
		if (sAccount != null) sAccount.stopDeice();
	}

	public static int requestRealtimePlay(int iQueueNum) {
		return account().realtimePlay(iQueueNum);
	}

	public static int requestRealtimePlayWithChannelId(int iQueueNum, int iChannelID) {
		// Channel play, pause, resume and seek go to the account's mDongDeviceSetting object, not
		// to its device object.
		return account().mDongDeviceSetting.realtimePlayWithChannelId(iQueueNum, iChannelID);
	}

	public static int requestPause() {
		return account().mDongDeviceSetting.pause();
	}

	public static int requestResume() {
		return account().mDongDeviceSetting.resume();
	}

	public static int requestSeek(int iTime) {
		return account().mDongDeviceSetting.seek(iTime);
	}

	public static int requestStop(int queueNum) {
		return account().stop(queueNum);
	}

	public static int requestDOControl() {
		return account().lockControl();
	}

	public static String requestTakePicture(String cPicPath, DeviceInfo info) {
		// Both picture methods make the same account call with the path and return its string.
		return account().takePicture(cPicPath);
	}

	public static String requestTakeOnePicture(String cPicPath, DeviceInfo info) {
		return account().takePicture(cPicPath);
	}

	public static int requestOpenRecord() {
		// Opening goes to the device object and returns its code, while closing goes through the
		// account and returns 0.
		return account().mDongDevice.openRecord();
	}

	public static int requestCloseRecord() {
		account().closeRecord();
		return 0;
	}

	public static int requestOpenPhoneMic() {
		account().openPhoneMic();
		return 0;
	}

	public static int requestClosePhoneMic() {
		account().closePhoneMic();
		return 0;
	}

	public static int requestOpenPhoneSound() {
		account().openPhoneSound();
		return 0;
	}

	public static int requestClosePhoneSound() {
		account().closePhoneSound();
		return 0;
	}

	// ------------------------------------------------------------ device settings

	public static int requestSetDeviceAP(String cNotifyAccount, String cPassword) {
		// Like all settings requests, this goes through account(), so a call made before login
		// still creates the account.
		return account().mDongDeviceSetting.setDeviceAP(cNotifyAccount, cPassword);
	}

	public static int requestSetDeviceName(String cDeviceName) {
		return account().mDongDeviceSetting.setDeviceName(cDeviceName);
	}

	public static int requestGetRegisterInfo() {
		return account().GetRegisterInfo();
	}

	public static int requestSetRegisterInfo(String cLocationInfo) {
		return account().SetRegisterInfo(cLocationInfo);
	}

	public static int requestSetPassword(String cOldPassword, String cNewPassword) {
		return account().mDongDeviceSetting.setPassword(cOldPassword, cNewPassword);
	}

	public static int requestSystemCommand(short iType, int iValue) {
		return account().mDongDeviceSetting.systemCommand(iType, iValue);
	}

	public static int requestGetQuality() {
		return account().GetQuality();
	}

	public static int requestSetQuality(int iQuality) {
		return account().SetQuality(iQuality);
	}

	public static int requestGetAudioQuality() {
		return account().GetAudioQuality();
	}

	public static int requestSetAudioQuality(short audioQuality) {
		return account().SetAudioQuality(audioQuality);
	}

	public static int requestGetBCHS() {
		return account().GetBCHS();
	}

	public static int requestSetBCHS(int bchs) {
		return account().SetBCHS(bchs);
	}

	public static int requestGetWifiList() {
		return account().mDongDeviceSetting.getWifiList();
	}

	public static int requestSetPlatformWifi(String cSSID, String cEncryption, String cSecurity, String cPwd) {
		// Arguments reach the settings object in the order SSID, password, encryption, security.
		return account().mDongDeviceSetting.setPlatformWifi(cSSID, cPwd, cEncryption, cSecurity);
	}

	public static int requestForgetPlatformWifi(String cSSID, String cEncryption, String cPwd) {
		return account().mDongDeviceSetting.forgetPlatformWifi(cSSID, cEncryption, cPwd);
	}
}
