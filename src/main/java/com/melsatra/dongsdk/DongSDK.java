/*
 * Static entry points that start and stop the inherited native client SDK and choose a
 * push-message channel for the app. initDongSDK reads an app id from manifest meta-data, calls
 * initSO, initializes the native client with that id and the package name, then sets the platform
 * to NET_PLATFORM. Most other methods forward straight to one inherited mob* call. initializePush
 * first initializes DongPushMsgManager, then picks one provider from switchType; when that choice
 * is unset or its keys are missing, it starts initializeGTPush and adds one provider chosen by the
 * phone's ROM, falling back to initOtherPush.
 */
package com.melsatra.dongsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import logging.AppLogger;

import cn.jpush.android.api.JPushInterface;

import com.melsatra.jnisdk.InfoPush;
import com.melsatra.jnisdk.LibUIInterface;
import com.melsatra.jnisdk.MobClientSDK;
import com.melsatra.push.DongPushMsgManager;
import com.melsatra.util.AndtoidRomUtil;

public class DongSDK extends MobClientSDK {

	/**
	 * Manifest meta-data key whose string value initDongSDK passes to the native init as the app
	 * id.
	 */
	public static final String DONG_APPID = "DONG_APPID";
    /**
     * Platform code passed to mobClientSDKSetPlatform by both init paths in this class.
     */
    public static final int NET_PLATFORM = 1 ;
    public static final int NATIVE_PLATFORM = 2 ;

	/**
	 * With no public constructor, the class is used only through its static methods.
	 */
	private DongSDK() {}

	/**
	 * SDK初始化
	 * @param context
	 * @return
	 */
	public static int initDongSDK(Context context){
		// If the package lookup fails, appId keeps this initial value and the native init below
		// still runs with it.
		String appId = "";
		try {
			appId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(DONG_APPID);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			AppLogger.e("DongSDK.clazz--->>>initDongSDK exception appId:"+appId);
		}

		// initSO is called here and in dongSdk_Init ahead of the native init call.
		initSO();
        LibUIInterface mLibUIInterface = new LibUIInterface();
		// The native init's return code is logged and returned unchanged; the platform is set
		// afterwards whatever the code is.
		int isSuccess = mobClientSDKInitV2(appId,context.getPackageName());
		AppLogger.e("DongSDK.clazz--->>>initDongSDK isSuccess:"+isSuccess);
		mobClientSDKSetPlatform(NET_PLATFORM);
		return isSuccess;
	}

	/**
	 * 获取对应设备类型
	 * @param serialNo
	 * @return
     */
	public static int getDeviceTypeBySN(String serialNo){
		return mobGetDeviceTypeBySN(serialNo);
	}

	/**
	 * 获取设备ID
	 * @param serialNo
	 * @return
     */
	public static int getDeviceIDBySN(String serialNo){
		return mobGetDeviceIDBySN(serialNo);
	}

	/**
	 * SDK销毁
     */
	public static void finishDongSDK(){
		mobClientSDKFinish();
	}

	/**
	 * SDK销毁之后重新初始化
	 * @return
     */
	public static boolean reInitDongSDK(){
		// Takes no app id or package name, unlike initDongSDK.
		return mobClientSDKReInit();
	}

	/**
	 * 设置SDK辅助参数
	 * @param key
     */
	public static void setDongSDKAuxiliaryParam(String key){
		mobClientSDKSetAuxiliaryParam(key);
	}

	//@see 废弃代码
	@Deprecated
	public static boolean dongSdk_Init(){
		initSO();
		LibUIInterface mLibUIInterface = new LibUIInterface();
		// Older init path: it passes a fixed server address and a fixed numeric code instead of
		// the manifest app id, and returns a boolean rather than an int code.
		boolean bRet = mobClientSDKInit("118.178.192.103", 0x06000001);
		mobClientSDKSetPlatform(NET_PLATFORM);
		return bRet;
	}

	@Deprecated
	public static void dongSdk_SetAuxiliaryParam(String AuxiliaryParam){
		mobClientSDKSetAuxiliaryParam(AuxiliaryParam);
	}

	@Deprecated
	public static void dongSdk_Finish(){
		mobClientSDKFinish();
	}

	/**
	 * 按类型初始化推送
	 * @param context
	 */
	public static void initializePush(Context context,int switchType) {
        //check push info.
		DongPushMsgManager.getInstance().init(context);
		// A switchType selects its provider only when that provider's manifest values are present:
		// 1 needs all three PUSH_* keys, 2 needs api_key, 3 needs PUSH_APPID, 4 and 6 each need
		// both an id and a key, and 5 needs JPUSH_APPKEY. Example: switchType 4 with one of its
		// two keys missing falls through to the ROM-based branch.
		ApplicationInfo info = null;
		try {
			info = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
			String getuiAppId = info.metaData.getString("PUSH_APPID");
			String getuiAppSecret = info.metaData.getString("PUSH_APPSECRET");
			String getuiAppKey = info.metaData.getString("PUSH_APPKEY");
			String bdAppKey = info.metaData.getString("api_key");
			// This id is read with getInt and then converted to text, unlike the other values,
			// which are read as strings.
			String hwAppId = String.valueOf(info.metaData.getInt("com.huawei.hms.client.appid"));
			String xmAppId = info.metaData.getString("XIAOMI_APPID");
			String xmAppKey = info.metaData.getString("XIAOMI_APPKEY");
			String jgAppKey = info.metaData.getString("JPUSH_APPKEY");
			String mzAppId = info.metaData.getString("MEIZU_APPID");
			String mzAppKey = info.metaData.getString("MEIZU_APPKEY");
			// The log leaves out PUSH_APPSECRET, PUSH_APPKEY and api_key.
			AppLogger.e("DongSDK.clazz--->>>initSwitchPush " +
					"(gtAppId:"+getuiAppId+
					",hwAppId:"+hwAppId+
					",xmAppId:"+xmAppId+",xmAppKey:"+xmAppKey+
					",mzAppId:"+mzAppId+",mzAppKey:"+mzAppKey+
					",jgAppKey:"+jgAppKey+")");
			if(!TextUtils.isEmpty(getuiAppId) && !TextUtils.isEmpty(getuiAppSecret) && !TextUtils.isEmpty(getuiAppKey) && switchType == 1){
				//初始化个推推送
				DongPushMsgManager.getInstance().initializeGTPush(context);
			}else if(!TextUtils.isEmpty(bdAppKey) && switchType == 2){
                //初始化百度推送
                DongPushMsgManager.getInstance().initializeBDPush(context,bdAppKey);
            }else if(!TextUtils.isEmpty(getuiAppId) && switchType == 3){
				//初始化华为推送
				DongPushMsgManager.getInstance().initializeHWPush(context);
            }else if(!TextUtils.isEmpty(xmAppId) && !TextUtils.isEmpty(xmAppKey) && switchType == 4) {
                //初始化小米推送
                DongPushMsgManager.getInstance().initializeXMPush(context, xmAppId, xmAppKey);
            }else if(!TextUtils.isEmpty(jgAppKey) && switchType == 5) {
                //初始化极光推送
                DongPushMsgManager.getInstance().initializeJGPush(context);
            }else if(!TextUtils.isEmpty(mzAppId) && !TextUtils.isEmpty(mzAppKey) && switchType == 6) {
                //初始化魅族推送
                DongPushMsgManager.getInstance().initializeMZPush(context,mzAppId,mzAppKey);
            }else{
				// Fallback path: initializeGTPush runs first, then at most one ROM-specific
				// provider is added. A matching ROM without its keys, or no matching ROM, leads to
				// initOtherPush.
				AppLogger.e("DongSDK.clazz--->>>initializePush first init gt push .......");
                DongPushMsgManager.getInstance().initializeGTPush(context);
				//有先后顺序
				if(AndtoidRomUtil.isEMUI()){
					AppLogger.e("DongSDK.clazz--->>>initSwitchPush hwAppId:"+hwAppId);
					if(!TextUtils.isEmpty(hwAppId)){
						//初始化华为推送
						DongPushMsgManager.getInstance().initializeHWPush(context);
					}else{
						initOtherPush(context);
					}
				}else if(AndtoidRomUtil.isMIUI()){
					AppLogger.e("DongSDK.clazz--->>>initSwitchPush xmAppId:"+xmAppId+",xmAppKey:"+xmAppKey);
					if(!TextUtils.isEmpty(xmAppId) && !TextUtils.isEmpty(xmAppKey)){
						//初始化小米推送
						DongPushMsgManager.getInstance().initializeXMPush(context,xmAppId,xmAppKey);
					}else{
						initOtherPush(context);
					}
				}else if(AndtoidRomUtil.isFlyme()){
					AppLogger.e("DongSDK.clazz--->>>initSwitchPush mzAppId:"+mzAppId+",mzAppKey:"+mzAppKey);
					if(!TextUtils.isEmpty(mzAppId) && !TextUtils.isEmpty(mzAppKey)){
						//初始化魅族推送
						DongPushMsgManager.getInstance().initializeMZPush(context,mzAppId,mzAppKey);
					}else{
						initOtherPush(context);
					}
				}else{
					initOtherPush(context);
				}
			}
		} catch (Exception e) {
			// Any exception, including one thrown by a DongPushMsgManager call, is printed and
			// swallowed, so the remaining steps are skipped without telling the caller.
			e.printStackTrace();
		}
	}

	/**
	 * 初始化极光推送
	 * @param context
     */
	private static void initOtherPush(Context context){
		// The registration id is read before initializeJGPush runs; when it is empty,
		// mJiGuangInfoPush is left unchanged.
		String _jPushToken = JPushInterface.getRegistrationID(context);
		DongPushMsgManager.getInstance().initializeJGPush(context);
		if(!TextUtils.isEmpty(_jPushToken)){
			//推送类型7:极光
			DongPushMsgManager.mJiGuangInfoPush = new InfoPush(0,7,0,_jPushToken);
		}
		AppLogger.e("DongSDK.clazz--->>>initializePush init jg!!! jPushToken:"+_jPushToken);
	}
	/**
	 * 初始化百度推送及个推推送
	 * @param context
	 */
	@Deprecated
	public static void initializePush(Context context) {
		// This deprecated variant has no switchType or ROM check. It tries initializeBDPush with
		// api_key, then calls initializeGTPush outside the try, so that call still runs when the
		// meta-data lookup throws.
		ApplicationInfo info = null;
		try {
			info = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
			String bdAppKey = info.metaData.getString("api_key");
			//01.初始化百度推送
			DongPushMsgManager.getInstance().initializeBDPush(context, bdAppKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//02.初始化个推推送
		DongPushMsgManager.getInstance().initializeGTPush(context);
	}
}
