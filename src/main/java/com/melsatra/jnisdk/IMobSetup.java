/*
 * Owns one native setup object, created from the native handle of an IMobView. It exposes
 * playback, timeline queries, device info, Wi-Fi, picture, audio and password settings as thin
 * wrappers that pass that handle to native methods and return their int result unchanged. It
 * implements the setup sink interface, forwarding each callback to the sink set in the constructor
 * or by setSink, or returning -1 when none is set. The handle stays non-zero from construction
 * until destroy zeroes it, and the finalizer also calls destroy.
 */
package com.melsatra.jnisdk;

import logging.AppLogger;

import java.util.ArrayList;

public class IMobSetup implements MobClientSink.IMobSetupSink {
		
	/**
	 * The native setup handle: 0 means not created or already destroyed, and every wrapper passes
	 * it on as it stands.
	 */
	private int mHandle = 0;
	private MobClientSink.IMobSetupSink mNativeSink;
	
	private native int 		nativeCreateSetup( int realplayViewHandle );
	private native int 		nativeDestroySetup( int setupHandle );
	private native int 		nativePause( int setupHandle );
	private native int 		nativeResume( int setupHandle );
	private native int 		nativeStop( int setupHandle, int reserve );
	private native int 		nativeSeek( int setupHandle, int seekTime );
	private native int 		nativePlaySpeed( int setupHandle, byte speed );
	private native int 		nativePlayMotion( int setupHandle, int direction );
	private native int 		nativePlaybackPlay( int setupHandle, int playbackNo );
	private native int 		nativeGetDayInfo( int setupHandle );
	private native int 		nativeGetHourInfo( int setupHandle, int day );
	private native int 		nativeGetMinuteInfo( int setupHandle, int day, int hour );
	private native int 		nativeDOControl( int setupHandle );
	private native int 		nativeGetDeviceInfo( int setupHandle );
	private native int 		nativeGetRegisterInfo( int setupHandle );
	private native int 		nativeSetRegisterInfo( int setupHandle, String registerJson );
	private native int 		nativeGetWifiList( int setupHandle );
	private native int 		nativeSetDeviceName( int setupHandle, String deviceName );
	private native int 		nativeSetDeviceAP( int setupHandle, String wifiName, String wifiKey );
	private native int 		nativeSetPlatformWifi( int setupHandle, String wifiInfoData, String wifiConfigData, String wifiName, String wifiKey );
	private native int 		nativeForgetPlatformWifi( int setupHandle, String wifiInfoData, String wifiConfigData, String wifiName );
	private native int 		nativeRealtimePlayWithChannelId( int setupHandle, int type, int channelId );	
	private native int 		nativeSetQuality( int setupHandle, int channelId, int quality );
	private native int 		nativeGetQuality( int setupHandle, int quality );
	private native int 		nativeGetBCHS( int setupHandle );
	private native int 		nativeSetBCHS( int setupHandle, int brightness, int saturation, int hue, int contrast );
	private native int 		nativeGetAudioQuality( int setupHandle );
	private native int 		nativeSetAudioQuality( int setupHandle, short type, short vol );
	private native int 		nativeSetPassword( int setupHandle, String oldPassword, String newPassword );
	private native int 		nativeSystemCommand( int setupHandle, short cmdType, int parameter );
	
	/**
	 * The setup is created from whatever native handle the view holds at this moment, and that
	 * handle is logged at error level first.
	 */
	public IMobSetup( IMobView view, MobClientSink.IMobSetupSink sink ){
		mNativeSink = sink;
		AppLogger.e( "IMobSetup.clazz--->>>construct IMobView.mHandle " + view.mHandle );
		mHandle = nativeCreateSetup( view.mHandle );
	}
	
	/**
	 * Zeroing the handle after release makes a second call, such as the one from finalize, do
	 * nothing.
	 */
	public void destroy(){
		if ( mHandle != 0 ) {
			nativeDestroySetup( mHandle );
			mHandle = 0;
		}
	}
	
	@Override
	protected void finalize() {
		// Any throwable from the superclass finalizer is only printed, so the native setup is
		// still released afterwards.
		try
		{
			super.finalize();
		} catch (Throwable e)
        {
			e.printStackTrace();
        }
		
		destroy();
	}
	
	/**
	 * Every callback below follows one pattern: return -1 when no sink is set, otherwise return
	 * whatever the sink returns.
	 */
	@Override
	public int onDeviceInfo(IMobSetup setupObj, InfoDevice deviceInfo) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onDeviceInfo(setupObj, deviceInfo);
	}

	@Override
	public int onForgetPlatformWifi(IMobSetup setupObj, int error) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onForgetPlatformWifi(setupObj, error);
	}

	@Override
	public int onGetAudioQuality(IMobSetup setupObj, short type, short vol) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onGetAudioQuality(setupObj, type, vol);
	}

	/**
	 * Arguments are forwarded in the order received: brightness, contract, hue, saturation.
	 */
	@Override
	public int onGetBCHS(IMobSetup setupObj, int brightness, int contract,
			int hue, int saturation) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onGetBCHS(setupObj, brightness, contract, hue, saturation);
	}

	@Override
	public int onGetDayInfo(IMobSetup setupObj, ArrayList<Integer> dayList) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onGetDayInfo(setupObj, dayList);
	}

	@Override
	public int onGetHourInfo(IMobSetup setupObj, int day,
			ArrayList<Byte> hourList) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onGetHourInfo(setupObj, day, hourList);
	}

	@Override
	public int onGetMinuteInfo(IMobSetup setupObj, int day, int hour,
			ArrayList<Byte> minuteList) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onGetMinuteInfo(setupObj, day, hour, minuteList);
	}

	@Override
	public int onGetQuality(IMobSetup setupObj, int channelId, int quality) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onGetQuality(setupObj, channelId, quality);
	}

	@Override
	public int onGetRegisterInfo(IMobSetup setupObj, String registerInfo) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onGetRegisterInfo(setupObj, registerInfo);
	}

	@Override
	public int onOpenDo(IMobSetup setupObj, int error) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onOpenDo(setupObj, error);
	}

	@Override
	public int onSetAP(IMobSetup setupObj, int error) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onSetAP(setupObj, error);
	}

	@Override
	public int onSetPlatformWifi(IMobSetup setupObj, int error) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onSetPlatformWifi(setupObj, error);
	}

	@Override
	public int onSetRegisterInfo(IMobSetup setupObj, int error) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onSetRegisterInfo(setupObj, error);
	}

	@Override
	public int onSetupError(IMobSetup setupObj, int error) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onSetupError(setupObj, error);
	}

	@Override
	public int onWifiList(IMobSetup setupObj, ArrayList<InfoWifi> wifiList) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onWifiList(setupObj, wifiList);
	}
	
	/**
	 * The playback wrappers from pause through playbackPlay hand their arguments to native code
	 * unchanged, with the handle first.
	 */
	public int pause(){
		return nativePause( mHandle );
	}
	
	public int resume(){
		return nativeResume( mHandle );
	}
	
	/**
	 * The sreserve value is passed through as the native reserve argument.
	 */
	public int stop( int sreserve ) {
		return nativeStop( mHandle, sreserve );
	}
	
	public int seek( int seekTime ) {
		return nativeSeek(mHandle, seekTime);
	}
	
	public int playSpeed( byte speed ) {
		return nativePlaySpeed( mHandle, speed );
	}
	
	public int playMotion( int type ) {
		return nativePlayMotion(mHandle, type);
	}
	
	public int playbackPlay( int playbackNo ) {
		return nativePlaybackPlay(mHandle, playbackNo);
	}
	
	/**
	 * The three timeline queries take more specific arguments in turn: none, then a day, then a
	 * day and an hour. Their callbacks, onGetDayInfo, onGetHourInfo and onGetMinuteInfo, carry the
	 * same day and hour back with the list.
	 */
	public int getDayInfo(){
		return nativeGetDayInfo(mHandle);
	}
	
	public int getHourInfo(int day) {
		return nativeGetHourInfo( mHandle, day );
	}

    public int getMinuteInfo( int day, int hour ) {
		return nativeGetMinuteInfo(mHandle, day, hour);
	}

	public int doControl() {
		return nativeDOControl( mHandle );
	}
	
	public int getDeviceInfo() {
		return nativeGetDeviceInfo( mHandle );
	}
	
	public int getRegisterInfo() {
		return nativeGetRegisterInfo(mHandle);
	}
	
	/**
	 * The register data travels as one JSON string, and onGetRegisterInfo also delivers the
	 * register info as a string.
	 */
	public int setRegisterInfo( String registerJson ) {
		return nativeSetRegisterInfo(mHandle, registerJson);
	}
	
	public int setDeviceName( String deviceName ) {
		return 	nativeSetDeviceName(mHandle, deviceName);
	}
	
	public int setDeviceAP( String apName, String apKey ) {
		return nativeSetDeviceAP(mHandle, apName, apKey);		
	}
		
	/**
	 * The Wi-Fi wrappers pass their strings to native code unchanged. setPlatformWifi and
	 * forgetPlatformWifi take the same info, config and name strings, and setPlatformWifi adds the
	 * key.
	 */
	public int getWifiList(){
		return nativeGetWifiList(mHandle);
	}
	
	public int setPlatformWifi( String wifiInfoData, String wifiConfigData, String wifiName, String wifiKey ) {
		return nativeSetPlatformWifi(mHandle, wifiInfoData, wifiConfigData, wifiName, wifiKey);
	}
	
	public int forgetPlatformWifi( String wifiInfoData, String wifiConfigData, String wifiName ) {
		return nativeForgetPlatformWifi(mHandle, wifiInfoData, wifiConfigData, wifiName);
	}
	
	/**
	 * 播放某通道realtime码流
	 * @param type 流的类型
	 * @param channelId 通道号
	 * @return 错误码
	 */
	public int realtimePlayWithChannelId( int type, int channelId ) {
		// Logs the stream type and channel at error level before the native call.
		AppLogger.e( "IMobSetup.clazz--->>>realtimePlayWithChannelId type:" + type + ",channelId:" + channelId );
		return nativeRealtimePlayWithChannelId( mHandle, type, channelId );
	}
	
	public int setQuality( int channelId, int quality ) {
		return nativeSetQuality(mHandle, channelId, quality);
	}	

	public int getQuality( int channelId ) {
		return nativeGetQuality(mHandle, channelId);
	}

	public int getBCHS(){
		return nativeGetBCHS(mHandle);
	}
	
	public int setBCHS( int brightness, int contract, int hue, int saturation ){
		return nativeSetBCHS(mHandle, brightness, contract, hue, saturation);
	}
	
	public int getAudioQuality(){
		return nativeGetAudioQuality(mHandle);
	}
	
	public int setAudioQuality( short type, short vol ){
		return nativeSetAudioQuality(mHandle, type, vol);
	}
	
	public int setPassword( String oldPassword, String newPassword ){
		return nativeSetPassword( mHandle, oldPassword, newPassword );
	}
	
	
	/**
	 * The command type and its parameter both go to native code unchanged; this class gives no
	 * meaning to either.
	 */
	public int systemCommand( short cmdType, int parameter ){
		return nativeSystemCommand( mHandle, cmdType, parameter );
	}
	
	/**
	 * The new sink receives the next callback; null makes every callback return -1.
	 */
	public void setSink( MobClientSink.IMobSetupSink sink ){
		mNativeSink = sink;
	}
}
