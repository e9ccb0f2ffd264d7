/*
 * Thin facade that builds a DongDeviceSettingBase on the IMobView of a device's view. It forwards
 * settings, playback and wifi configuration calls to it, returning its int results as is. Some
 * wrappers fill in fixed arguments: the quality calls use index 0, setAudioQuality passes 101
 * first, and setBCHS passes 50 for the last three values.
 */
package com.melsatra.dongsdk;

class DongDeviceSetting   {
	private DongDeviceSettingBase mSetup;
	
	DongDeviceSetting(DongDevice device, DongCallback.DongDeviceSettingCallback sink) {
		// Reuses the live view's IMobView, so settings commands travel over the same session as
		// the video. The device's view must already exist.
		mSetup = new DongDeviceSettingBase(device.mView.mIMobView, sink);
	}

	/**析构方法*/
	public void destroy() {
		mSetup.destroy();
	}

	int doControl() {
		return mSetup.doControl();
	}

	/**设备忘记Wifi
	 * 
	 * @param wifiName Wifi名称
	 * @param accountID 用户ID
	 * @param CheckCode 校验码
	 */
	int forgetPlatformWifi(String wifiName, String accountID, String CheckCode) {
		return mSetup.ForgetPlatformWifi(wifiName, accountID, CheckCode);
	}

	int getAudioQuality() {
		return mSetup.getAudioQuality();
	}

	int getBCHS() {
		return mSetup.getBCHS();
	}

	int getDayInfo() {
		return mSetup.getDayInfo();
	}

	int getHourInfo(int hour) {
		return mSetup.getHourInfo(hour);
	}

	int getMinuteInfo(int hour, int minute) {
		return mSetup.getMinuteInfo(hour, minute);
	}

	int getQuality() {
		// Always reads index 0; no other index is reachable through this wrapper.
		return mSetup.getQuality(0);
	}

	int getRegisterInfo() {
		return mSetup.getRegisterInfo();
	}

	int getWifiList() {
		return mSetup.GetWifiList();
	}
	
	int pause() {
		return mSetup.pause();
	}

	int playbackPlay(int stream) {
		return mSetup.playbackPlay(stream);
	}
	
	int playMotion(int motion) {
		return mSetup.playMotion(motion);
	}

	int playSpeed(byte speed) {
		return mSetup.playSpeed(speed);
	}

	/**实时直播*/
	int realtimePlayWithChannelId(int channelId, int stream) {
		return mSetup.realtimePlayWithChannelId(channelId, stream);
	}
	
	int resume() {
		return mSetup.resume();
	}

	int seek(int position) {
		return mSetup.seek(position);
	}

	int setAudioQuality(short quality) {
		// Only the quality is chosen by the caller; the first argument is always 101.
		return mSetup.setAudioQuality((short)101, quality);
	}

	int setBCHS(int color) {
		// The caller chooses only the first value; the other three are always 50.
		return mSetup.setBCHS(color, 50, 50, 50);
	}

	/**设备配置模块
	 * 
	 * @param wifiName Wifi名称
	 * @param password Wifi密码
	 */
	int setDeviceAP(String wifiName, String password) {
		return mSetup.SetDeviceAP(wifiName, password);
	}

	int setDeviceName(String deviceName) {
		return mSetup.setDeviceName(deviceName);
	}

	/**修改设备密码*/
	int setPassword(String originalPassword, String newPassword) {
		return mSetup.setPassword(originalPassword, newPassword);
	}

	/**设置平台的wifi配置
	 * 
	 * @param wifiName Wifi名称
	 * @param Password Wifi密码
	 * @param userID 用户ID
	 * @param checkCode 校验码
	 */
	int setPlatformWifi(String wifiName, String Password, String userID, String checkCode) {
		return mSetup.SetPlatformWifi(wifiName, Password, userID, checkCode);
	}

	int setQuality(int quality) {
		// Writes index 0, matching the index getQuality reads.
		return mSetup.setQuality(0, quality);
	}

	int setRegisterInfo(String info) {
		return mSetup.setRegisterInfo(info);
	}

	public void setSink(DongCallback.DongDeviceSettingCallback sink) {
		// Replaces the callback on the wrapped settings object; the underlying view is unchanged.
		mSetup.setSink(sink);
	}

	int stop(int index) {
		return mSetup.stop(index);
	}

	/**
	 * 通用的系统命令
	 * @param sub 由具体的业务定义
	 * @param param 由具体的业务定义
	 */
	int systemCommand(short sub, int param) {
		return mSetup.systemCommand(sub, param);
	}
}
