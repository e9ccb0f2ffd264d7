/*
 * Wraps one native user object. Requests go straight to it and return its result code. Its
 * callbacks are posted to the main looper and handed to whatever sink is current. setSink can swap
 * the sink at any time, and each posted task reads it only when it runs, so an event queued before
 * a swap goes to the new sink, or is dropped if the sink became null.
 */
package com.melsatra.dongsdk;

import android.os.Handler;
import android.os.Looper;

import com.melsatra.jnisdk.IMobUser;
import com.melsatra.jnisdk.InfoDevice;
import com.melsatra.jnisdk.InfoPush;
import com.melsatra.jnisdk.InfoUser;
import com.melsatra.jnisdk.MobClientSink;

import java.util.ArrayList;

/**
 * The platform account: forwards requests to the native account and hands its results to the
 * app's callback on the main thread.
 */
class DongAccountBase implements MobClientSink.IMobUserSink {
	/**
	 * One static handler on the main looper serves all instances, so it can be created on any
	 * thread.
	 */
	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Package-visible so that DongDevice can build its view on this same native user.
	 */
	IMobUser mIMobUser;
	private DongCallback.DongAccountCallback mSink;

	DongAccountBase(DongCallback.DongAccountCallback sink) {
		mSink = sink;
		// Passing this makes this object the receiver of the native user's callbacks before any
		// request is sent.
		mIMobUser = new IMobUser(this);
	}

	void setSink(DongCallback.DongAccountCallback sink) {
		mSink = sink;
	}

	@Override
	public int onAuthenticate(IMobUser user, InfoUser info) {
		// Returns 0 at once, so the app callback's int result is never passed back to the native
		// side. The same holds for the other two callbacks.
		mHandler.post(() -> {
			if (mSink != null) mSink.onAuthenticate(info);
		});
		return 0;
	}

	@Override
	public int onUserError(IMobUser user, int error) {
		mHandler.post(() -> {
			if (mSink != null) mSink.onUserError(error);
		});
		return 0;
	}

	@Override
	public int onNewListInfo(IMobUser user) {
		mHandler.post(() -> {
			if (mSink != null) mSink.onNewListInfo();
		});
		return 0;
	}

	int login(String server, int port, String token, String account, int type, String key) {
		return mIMobUser.login(server, port, token, account, type, key);
	}

	int directLogin(String token, int type) {
		return mIMobUser.directLogin(token, type);
	}

	void setPushInfo(int platformFlag, InfoPush push) {
		mIMobUser.setPushInfo(platformFlag, push);
	}

	int addDevice(String serialNO, String pwd, String name) {
		return mIMobUser.addDevice(serialNO, pwd, name);
	}

	int addDeviceUser(String account, int deviceId) {
		return mIMobUser.addDeviceUser(account, deviceId);
	}

	int addDeviceUser2(String token, int deviceId, String extra) {
		return mIMobUser.addDeviceUser2(token, deviceId, extra);
	}

	int delDevice(int deviceId, int type) {
		return mIMobUser.delDevice(deviceId, type);
	}

	void destroy() {
		mIMobUser.destroy();
	}

	int getDeviceUserInfo(int deviceId) {
		return mIMobUser.getDeviceUserInfo(deviceId);
	}

	/**
	 * Copies each cached native device into a new DeviceInfo. A new list is built on every call,
	 * so changing it does not change the cache.
	 */
	ArrayList<DeviceInfo> getDeviceListFromCache() {
		ArrayList<DeviceInfo> list = new ArrayList<>();
		for (InfoDevice d : mIMobUser.getDeviceListFromCache()) {
			list.add(new DeviceInfo(d));
		}
		return list;
	}

	int getDeviceListFromPlatform() {
		return mIMobUser.getDeviceListFromPlatform();
	}

	int getDownloadUrls(int deviceId) {
		// The same native call as getDownloadUrlsWithParams, with the date and section both set to
		// 0.
		return mIMobUser.getDownloadUrls(deviceId, 0, 0);
	}

	int getDownloadUrlsWithParams(int tid, int dateYMD, int section) {
		return mIMobUser.getDownloadUrls(tid, dateYMD, section);
	}

	int indoorBindDevice(int tid, String indoorToken) {
		return mIMobUser.indoorBindDevice(tid, indoorToken);
	}

	int lanExploreLogin(int deviceId, String user, String pwd) {
		return mIMobUser.lanExploreLogin(deviceId, user, pwd);
	}

	int lanExploreFlush() {
		return mIMobUser.lanExploreFlush();
	}

	int lanExploreStart() {
		return mIMobUser.lanExploreStart();
	}

	int lanExploreStop() {
		return mIMobUser.lanExploreStop();
	}

	int sdkTunnel(int deviceId, byte[] data) {
		return mIMobUser.sdkTunnel(deviceId, data);
	}

	int setDeviceName(int deviceId, String name) {
		return mIMobUser.setDeviceName(deviceId, name);
	}
}
