/*
 * Package-private facade that forwards every call to the one DongAccountBase it creates with the
 * given callback, and mostly returns that result unchanged. The unlock methods build a packet and
 * send it through sdkTunnel. The login methods fill in fixed extra arguments. destroy frees the
 * base and also runs from finalize when the object is collected.
 */
package com.melsatra.dongsdk;

import logging.AppLogger;

import com.melsatra.jnisdk.InfoPush;
import com.melsatra.jnisdk.Packet;
import com.melsatra.push.DongPushMsgManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户, 内部接口
 * 对应所有接口封装
 */
class DongAccount {

	/**
	 * Created in the constructor and never replaced, so it is not null in any of the methods
	 * below.
	 */
	DongAccountBase mUser;

	DongAccount(DongCallback.DongAccountCallback l) {
		mUser = new DongAccountBase(l);
	}

	@Override
	protected void finalize() {
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// destroy runs after super.finalize even when that throws, because the throwable is caught
		// first.
		destroy();
	}

	/**
	 * Registers each push entry from DongPushMsgManager with the same platform flag. An empty list
	 * registers nothing, but the log line is still written.
	 */
	void setPushInfo(int platformFlag) {
		List<InfoPush> pushInfoList = DongPushMsgManager.getInstance().getPushInfoList();
		for(InfoPush tmp : pushInfoList) {
			mUser.setPushInfo(platformFlag, tmp);
		}
		AppLogger.e("DongAccount.clazz--->>>setPushInfo end type:"+platformFlag+",pushInfoList:"+pushInfoList);
	}

	void unlock(int deviceId) {
		// The unseeded and seeded packet variants are both sent as raw tunnel data, and the tunnel
		// result is discarded.
		byte []data = (new Packet()).packetUnlock();
		sdkTunnel(deviceId, data);
	}

	void unlockRandom(int deviceId, short seed) {
		byte []data = (new Packet()).packetUnlock(seed);
		sdkTunnel(deviceId, data);
	}


	int addDevice(String deviceId, String pwd) {
		// The third argument to addDevice is always an empty string.
		return mUser.addDevice(deviceId, pwd, "");
	}
	int authorize(String accpointedAccountountId, int deviceId) {
		return mUser.addDeviceUser(accpointedAccountountId, deviceId);
	}

	int authorizeMyself(String token, int deviceId, String extra) {
		return mUser.addDeviceUser2(token, deviceId, extra);
	}
	int deleteDevice(int deviceId, int type) {
		return mUser.delDevice(deviceId, type);
	}

	public void destroy() {
		mUser.destroy();
	}

	public int directLogin(String token, int type) {
		return mUser.directLogin(token, type);
	}

	int getDeviceAuthorizeAccounts(int deviceId) {
		return mUser.getDeviceUserInfo(deviceId);
	}

	ArrayList<DeviceInfo> getDeviceListFromCache() {
		return mUser.getDeviceListFromCache();
	}

	int getDeviceListFromPlatform() {
		return mUser.getDeviceListFromPlatform();
	}

	int getDownloadUrls(int deviceId) {
		return mUser.getDownloadUrls(deviceId);	
	}
	int getDownloadUrlsWithParams(int tid, int dateYMD, int section) {
		return mUser.getDownloadUrlsWithParams(tid, dateYMD, section);
	}
	public int indoorBindDevice(int tid,String indoorToken){
		return mUser.indoorBindDevice(tid,indoorToken);
	}
	public  int indoorLogin(String iId, String key, String prefix,int dwDirection){
		// Argument order differs from login: here the id and key go in the third and fourth slots,
		// the prefix goes in the sixth, and the caller's direction goes in the second.
		return mUser.login("",dwDirection,iId,key,2,prefix);
	}

	int lanExploreLogin(int deviceId, String deviceUser, String devicePwd) {
		return mUser.lanExploreLogin(deviceId, deviceUser, devicePwd);
	}

	int lanFlush() {
		return mUser.lanExploreFlush();
	}

	int lanStartScan() {
		return mUser.lanExploreStart();
	}

	int lanStopScan() {
		return mUser.lanExploreStop();
	}

	public int login(String token, String accountId, String key) {
		// The direction is fixed at 0. The token and accountId fill the third and fourth slots and
		// the key fills the sixth, and the literal 2 is passed as in indoorLogin.
		return mUser.login("",0,token,accountId,2,  key);
	}

	int sdkTunnel(int deviceId, byte []data) {
		return mUser.sdkTunnel(deviceId, data);
	}

	int setDeviceName(int deviceId, String name) {
		return mUser.setDeviceName(deviceId, name);
	}

	/**
	 * Replaces the callback the base reports to, in place of the one given to the constructor.
	 */
	public void setSink(DongCallback.DongAccountCallback l) {
		mUser.setSink(l);
	}

}
