/*
 * Wraps one native account object behind an int handle: the constructor creates it and hands the
 * handle to the list cache, every request method passes that handle to its native call and returns
 * the native result code, and destroy releases it. The native library reports back by calling this
 * object's sink methods, which forward to the sink given at construction. IMobView reads mHandle
 * directly to tie a view to this account.
 */
package com.melsatra.jnisdk;

import java.util.ArrayList;

/**
 * The platform account in the native client library: login, device list, push channels and the
 * tunnel to a device. Results come back through the sink.
 */
public class IMobUser implements MobClientSink.IMobUserSink {

	/**
	 * Package-private so IMobView can read it; 0 once destroy has run.
	 */
	int mHandle = 0;
	/**
	 * May be null; each forwarded callback then returns -1 and does nothing else.
	 */
	private MobClientSink.IMobUserSink mNativeSink;
	/**
	 * Given the handle once, in the constructor; destroy does not reset it.
	 */
	private final IMobListCache mListCache = new IMobListCache();

	private native int nativeCreateUser();
	private native int nativeDestroyUser(int userHandle);
	private native int nativeLogin(int userHandle, String server, int port, String token, String account, int type, String key);
	private native int nativeDirectLogin(int userHandle, String token, int type);
	private native int nativeSetPushInfo(int userHandle, int platformFlag, int pushType, int languageType, String token);
	private native int nativeAddDevice(int userHandle, String serialNO, String password, String name);
	private native int nativeAddDeviceUser(int userHandle, String account, int deviceID);
	private native int nativeAddDeviceUser2(int userHandle, String token, int deviceID, String extra);
	private native int nativeDelDevice(int userHandle, int deviceID, int type);
	private native int nativeGetDeviceUserInfo(int userHandle, int deviceID);
	private native int nativeGetDeviceList(int userHandle);
	private native int nativeGetDownloadUrls(int userHandle, int deviceID, int dateYMD, int section);
	private native int nativeIndoorBindDevice(int userHandle, int deviceID, String indoorToken);
	private native int nativeLanExploreLogin(int userHandle, int deviceID, String user, String password);
	private native int nativeLanExploreFlush(int userHandle);
	private native int nativeLanExploreStart(int userHandle);
	private native int nativeLanExploreStop(int userHandle);
	private native int nativeSdkTunnel(int userHandle, int deviceID, byte[] data, int length);
	private native int nativeSetDeviceName(int userHandle, int deviceID, String name);

	public IMobUser(MobClientSink.IMobUserSink sink) {
		mNativeSink = sink;
		// The native object is created first; every later call uses the handle obtained here.
		mHandle = nativeCreateUser();
		mListCache.SetHandle(mHandle);
	}

	public void destroy() {
		// The guard makes a second destroy a no-op, so the native object is released at most once.
		if (mHandle != 0) {
			nativeDestroyUser(mHandle);
			mHandle = 0;
		}
	}

	@Override
	public int onAuthenticate(IMobUser userObj, InfoUser userInfo) {
		// These callbacks come from the native side; with no sink, -1 is returned to it.
		return mNativeSink == null ? -1 : mNativeSink.onAuthenticate(userObj, userInfo);
	}

	@Override
	public int onUserError(IMobUser userObj, int error) {
		return mNativeSink == null ? -1 : mNativeSink.onUserError(userObj, error);
	}

	@Override
	public int onNewListInfo(IMobUser userObj) {
		return mNativeSink == null ? -1 : mNativeSink.onNewListInfo(userObj);
	}

	public int login(String server, int port, String token, String account, int type, String key) {
		return nativeLogin(mHandle, server, port, token, account, type, key);
	}

	public int directLogin(String token, int type) {
		return nativeDirectLogin(mHandle, token, type);
	}

	/**
	 * Only nPushType, nLanguageType and token are sent; nAppType is not, and platformFlag travels
	 * separately. push must not be null.
	 */
	public int setPushInfo(int platformFlag, InfoPush push) {
		return nativeSetPushInfo(mHandle, platformFlag, push.nPushType, push.nLanguageType, push.token);
	}

	public int addDevice(String serialNO, String password, String name) {
		return nativeAddDevice(mHandle, serialNO, password, name);
	}

	public int addDeviceUser(String account, int deviceID) {
		return nativeAddDeviceUser(mHandle, account, deviceID);
	}

	public int addDeviceUser2(String token, int deviceID, String extra) {
		return nativeAddDeviceUser2(mHandle, token, deviceID, extra);
	}

	public int delDevice(int deviceID, int type) {
		return nativeDelDevice(mHandle, deviceID, type);
	}

	public int getDeviceUserInfo(int deviceID) {
		return nativeGetDeviceUserInfo(mHandle, deviceID);
	}

	public int getDeviceListFromPlatform() {
		return nativeGetDeviceList(mHandle);
	}

	/**
	 * The devices the library holds for this account, or an empty list.
	 */
	public ArrayList<InfoDevice> getDeviceListFromCache() {
		// A null from the cache becomes an empty list, so callers never need a null check.
		ArrayList<InfoDevice> list = mListCache.getDeviceListFromCache(IMobListCache.LIST_TYPE_ALL, 0, false);
		return list == null ? new ArrayList<>() : list;
	}

	public int getDownloadUrls(int deviceID, int dateYMD, int section) {
		return nativeGetDownloadUrls(mHandle, deviceID, dateYMD, section);
	}

	public int indoorBindDevice(int deviceID, String indoorToken) {
		return nativeIndoorBindDevice(mHandle, deviceID, indoorToken);
	}

	public int lanExploreLogin(int deviceID, String user, String password) {
		return nativeLanExploreLogin(mHandle, deviceID, user, password);
	}

	public int lanExploreFlush() {
		return nativeLanExploreFlush(mHandle);
	}

	public int lanExploreStart() {
		return nativeLanExploreStart(mHandle);
	}

	public int lanExploreStop() {
		return nativeLanExploreStop(mHandle);
	}

	/**
	 * The whole array is sent, its length taken from data, so data must not be null; an unlock
	 * packet from Packet.packetUnlock() sends 3 bytes.
	 */
	public int sdkTunnel(int deviceID, byte[] data) {
		return nativeSdkTunnel(mHandle, deviceID, data, data.length);
	}

	public int setDeviceName(int deviceID, String name) {
		return nativeSetDeviceName(mHandle, deviceID, name);
	}
}
