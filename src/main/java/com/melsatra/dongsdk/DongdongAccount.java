/*
 * Deprecated facade that holds one account object, one device object and one device-setting
 * object, and forwards each call to one of them. The device object is built on the account, and
 * the setting object on the device. Callbacks are stored here and pushed into the wrapped objects
 * by the register methods. startPlayDevice rebuilds the device and setting objects with the stored
 * callbacks, and stopDeice tears them down, so playback calls expect startPlayDevice to have run
 * first.
 */
package com.melsatra.dongsdk;

import android.content.Context;
import android.view.SurfaceView;

import com.melsatra.viewsdk.SDOperation;

import java.io.IOException;
import java.util.ArrayList;

@Deprecated
public class DongdongAccount {

	/*账号接口，主要负责登陆，登出*/
	protected DongAccount mDongAccount;
	
	protected DongDevice mDongDevice;
	/* 设备设置接口*/
	protected DongDeviceSetting mDongDeviceSetting;
	
    /**
     * Set only by startPlayDevice; takePicture returns null until then.
     */
    private  DeviceInfo mDeviceInfo;
    
    private DongCallback.DongAccountCallback mDongAccountSink;

    private DongCallback.DongDeviceCallback mDongDeviceSink;
	/**
	 * 设备设置接口回调
	 */
    private DongCallback.DongDeviceSettingCallback mDongDeviceSettingSink;
	
	public DongdongAccount(DongCallback.DongAccountCallback sink) {
		this.mDongAccountSink = sink;
		mDongAccount = new DongAccount(sink);
		// mDongDeviceSink and mDongDeviceSettingSink are still null here, so the device and
		// setting objects start without callbacks until the register methods or startPlayDevice
		// supply them.
		mDongDevice = new DongDevice(mDongAccount, mDongDeviceSink);
		mDongDeviceSetting =  new DongDeviceSetting(mDongDevice,mDongDeviceSettingSink);
	}

	/**
	 * 登录
     */
	public int login(String account ,String pwd){
		// The third argument is a fixed string passed on unchanged.
		return mDongAccount.login(account, pwd, "cid");
	}

	public int realtimePlay(int id){
		// The channel argument is fixed at 0.
		return mDongDeviceSetting.realtimePlayWithChannelId(id,0);
	}

	public void openPhoneSound(){
		mDongDevice.openPhoneSound();
	}

	public void closePhoneSound(){mDongDevice.closePhoneSound();}


	public void openPhoneMic(){
		mDongDevice.openPhoneMic();
	}

	public void closePhoneMic(){
		mDongDevice.closePhoneMic();
	}

	public void openRecord(){
		mDongDevice.openRecord();
	}
	
	public void closeRecord(){
		mDongDevice.closeRecord();
	}
	
	public int setSdkTunnel(int sendSize,byte[] serviceInfo){
		return mDongAccount.sdkTunnel(sendSize, serviceInfo);
	}


	
	public void registerDongAccountCallbackListener( DongCallback.DongAccountCallback callback ){

		this.mDongAccountSink = callback;
		this.mDongAccount.setSink(mDongAccountSink);
	}

	
	public void registerDongDeviceCallbackListener( DongCallback.DongDeviceCallback callback ){

		this.mDongDeviceSink = callback;
		// The callback is kept in this field as well as in mDongDevice because startPlayDevice
		// builds a new DongDevice from this field.
		this.mDongDevice.setSink(mDongDeviceSink);

	}
	
	public void registerDongDeviceSettingCallbackListener( DongCallback.DongDeviceSettingCallback callback ){

		this.mDongDeviceSettingSink = callback;
		// Kept in the field for the same reason: startPlayDevice passes it to the new
		// DongDeviceSetting.
		this.mDongDeviceSetting.setSink(mDongDeviceSettingSink);
		
	}
	
	public int getDeviceAuthorizeAccounts(int nDeviceId){
		return mDongAccount.getDeviceAuthorizeAccounts(nDeviceId);
	}

	public int authorizeMyself( String strDeviceSerialNO, int nDeviceID, String ic){
		return mDongAccount.authorizeMyself(strDeviceSerialNO, nDeviceID, ic);
	}

	public int authorize( String strDeviceSerialNO, int nDeviceID){
		return mDongAccount.authorize(strDeviceSerialNO, nDeviceID);
	}

	public int getDownloadUrls(int appType){
		return mDongAccount.getDownloadUrls(appType);
	}
	
	public int requestDeviceList(){
		return mDongAccount.getDeviceListFromPlatform();
	}

	public void loginOut(){
		// Push info is reset with 0 before the account is destroyed.
		this.mDongAccount.setPushInfo(0);
		this.mDongAccount.destroy();
	}
	
	public  ArrayList<DeviceInfo> getDeviceList(){
		return this.mDongAccount.getDeviceListFromCache();
	}

	public int GetRegisterInfo(){
		return this.mDongDeviceSetting.getRegisterInfo();
	}

	public int SetRegisterInfo(String szSerialNO){
		return this.mDongDeviceSetting.setRegisterInfo(szSerialNO);
	}

	public int setDeviceName(int deviceId,String strNickname){
		return this.mDongAccount.setDeviceName(deviceId, strNickname);
	}

	public int deleteDevice(int deviceId, int deleteType){

		return mDongAccount.deleteDevice(deviceId, deleteType);
	}

	public int addDevice(String serialNo, String username){
		
		return mDongAccount.addDevice(serialNo, username);
	}

	public int GetQuality(){
		return this.mDongDeviceSetting.getQuality();
	}

	public int SetQuality(int quality){
		return this.mDongDeviceSetting.setQuality(quality);
	}

	public int GetAudioQuality(){
		return this.mDongDeviceSetting.getAudioQuality();
	}

	public int SetAudioQuality(short quality){
		return this.mDongDeviceSetting.setAudioQuality(quality);
	}

	public int GetBCHS(){
		return this.mDongDeviceSetting.getBCHS();
	}

	public int SetBCHS(int val){
		return this.mDongDeviceSetting.setBCHS(val);
	}

	public void startPlayDevice(Context context, SurfaceView vRenderView, DeviceInfo info){
		// New device and setting objects replace the current ones and take the callbacks
		// registered so far; the setting object is built on the new device.
		mDongDevice = new DongDevice(mDongAccount, mDongDeviceSink);
		mDongDeviceSetting = new DongDeviceSetting(mDongDevice, mDongDeviceSettingSink);
		mDongDevice.initDeviceConfig(context, vRenderView, info, true);
		// Stored after initDeviceConfig; takePicture reads its serial number.
		mDeviceInfo = info;
	}
	
	public void stopDeice(){
		// Teardown order: stop the device, call stop(7) through the setting object, release echo
		// cancellation, then destroy the device before the setting object.
		mDongDevice.stopDevice();
		stop(7);
		mDongDevice.releaseTheEchoCancellation();
		mDongDevice.destroy();
		mDongDeviceSetting.destroy();
	}
	
	public void releaseAudio(){
		mDongDevice.releaseAudio();
	}
	
	public int stop(int nType){
		return mDongDeviceSetting.stop(nType);
	}
	
	public int lockControl(){
		return mDongDeviceSetting.doControl();
	}

	public void lockControlEx(int nID){
		mDongAccount.unlock(nID);
	}
	
	
	public void SetPushInfo(int reserve){
		mDongAccount.setPushInfo(reserve);
	}
	
	public String takePicture(String headDir){
		
		if (mDeviceInfo == null) {

			return null;
		}
		
		try {
			
			// Captures the current frame from getBitmap(false) and passes it with headDir and the
			// device serial number; an IOException returns null, as the no-device case does.
			return SDOperation.captureAccess(headDir,
					mDeviceInfo.deviceSerialNO,
					mDongDevice.getBitmap(false));
		} catch (IOException e) {

			e.printStackTrace();
			return null;
		}
	}

}
