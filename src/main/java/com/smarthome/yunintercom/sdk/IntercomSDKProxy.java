/*
 * Gates calls to the DongSDKProxy library behind a community authorization status, and returns
 * neutral values instead of forwarding while that status says expired. login stores the account
 * and starts a one-off background task that asks HttpConnectUtil for the status and writes the
 * result into the shared static mState. It then waits briefly and logs in through DongSDKProxy.
 * Apart from login and loginOut, each method first checks mState: when it equals 0 the method
 * returns 0, false, an empty string, an empty list or nothing, and otherwise it forwards its
 * arguments unchanged and returns the library's result. requestGetDeviceListFromCache also shows a
 * one-time IntercomToast warning when the status is 0 or 2.
 */
package com.smarthome.yunintercom.sdk;

import android.content.Context;
import android.view.SurfaceView;

import com.melsatra.dongsdk.DeviceInfo;
import com.melsatra.dongsdk.DongSDKProxy;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * IntercomSDK工具类
 */
public class IntercomSDKProxy {
	public static final int PLAY_TYPE_AUDIO = 1;// 音频码流
	public static final int PLAY_TYPE_VIDEO = 2;// 视频码流
	public static final int PLAY_TYPE_AUDIO_USER = 4;// 音频码流
	
	public static final int DONG_INSTANCE_ERROR = -1000;
	
	/**
	 * Account from the most recent login call. The background task reads this field when it runs,
	 * not the login parameter, so a second login before the task starts would make the query use
	 * the newer account.
	 */
	private static String userAccount="";
	
	// 授权状态：0 已过期，2 即将过期
	private static int mState=1;
	
	/**
	 * Set as soon as either expiry warning has been shown, so the toast appears at most once per
	 * process. Nothing in this class clears it, so a later change from 2 to 0 shows no second
	 * warning.
	 */
	private static boolean isShow=false;
	
	/**
	 * Private because the class holds only static state and is used only through its static
	 * methods.
	 */
	private IntercomSDKProxy() {

	}

	/**
	 * Starts the authorization query before logging in. The query's return value replaces mState,
	 * whatever it is. Until the query returns, mState keeps its previous value, which is 1 at
	 * start, and every gated call goes through.
	 */
	public static int login(String userAccount, String password) {
		try {
			// Stored before the task is scheduled so the task body can read it from the Timer
			// thread.
			IntercomSDKProxy.userAccount=userAccount;
			
			// 异步查询小区授权状态
			Timer timer = new Timer();
		    // Runs on a new Timer thread after 1 ms, so the status query does not block the thread
		    // that called login.
		    timer.schedule(new TimerTask() {
		        public void run() {
		        	// Any integer the query returns becomes the shared status. Only 0 blocks
		        	// calls, and only 0 and 2 trigger the warning toast.
		        	mState=HttpConnectUtil.HttpPostData(IntercomSDKProxy.userAccount, "");
		        	
		        }
		    }, 1L);
			
			
			// Pauses the caller for 50 ms so the query can start first, but does not wait for it
			// to finish. If the query takes longer, the login and the calls right after it still
			// see the old status.
			Thread.sleep(50L);
			
			return DongSDKProxy.login(userAccount, password);
		} catch (Exception e) {
			
			// If scheduling or the sleep throws, for example when the thread is interrupted, the
			// login still goes ahead. If the first library login itself threw, this calls it a
			// second time, and a second exception propagates to the caller.
			return DongSDKProxy.login(userAccount, password);
		}
		
	}

	/**
	 * 退出登录
	 */
	public static void loginOut() {
		// Not gated by mState, so logout works even after authorization has expired.
		DongSDKProxy.loginOut();
	}

	/**
	 * (局域网应用)
	 */
	public static ArrayList<DeviceInfo> requestLanGetDeviceListFromCache() {
		// A fresh empty list is built for the expired case, so in that case the caller gets an
		// empty, non-null list to iterate.
		ArrayList<DeviceInfo> listP2P = new ArrayList<DeviceInfo>();
		// Same gate as nearly every method below. A status of exactly 0 means expired, while 1
		// (the initial value) and 2 (about to expire) both forward the call.
		if (mState == 0) {
			return listP2P;
		}
		return DongSDKProxy.requestLanGetDeviceListFromCache();
	}
	
	/**
	 * 获得室内机编号序列(局域网应用)
	 */
	public static int requestLanDeviceListFromPlatform(){
		if (mState == 0) {
			// A blocked call returns 0 without reaching the library, so callers cannot tell it
			// apart from a library result of 0 by the value alone.
			return 0;
		}
		return DongSDKProxy.requestLanDeviceListFromPlatform();
	}
	/**
	 * 启动局域网搜索
	 */
	public static int requestLanStartScan() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestLanStartScan();
	}

	/**
	 * 停止局域网搜索
	 */
	public static int requestLanStopScan() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestLanStopScan();
	}

	/**
	 * 发送刷新局域的消息
	 */
	public static int requestLanFlush() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestLanFlush();
	}

	/**
	 * 局域网添加设备
	 * 
	 * @param iotcID
	 * @param deviceID
	 */
	public static int requestLanAddDevice(String iotcID, String deviceID) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestLanAddDevice(iotcID, deviceID);
	}

	/**
	 * 局域网登录
	 * 
	 * @param iotcID
	 * @param userName
	 * @param strPassword
	 */
	public static int requestLanExploreLogin(int iotcID, String userName,
			String strPassword) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestLanExploreLogin(iotcID, userName, strPassword);
	}

	/**
	 * 局域网登录退出
	 */
	public static void requestLanLoginOut() {
		if (mState == 0) {
			// Void methods skip the library call when the status is 0 and give the caller no sign
			// that it was dropped.
			return;
		}
		DongSDKProxy.requestLanLoginOut();
	}

	/**
	 * 初始化洞设备自定义(局域网应用)
	 * 
	 * @param callback
	 */
	public static void initIntercomDeviceSetting(IntercomCallback.IntercomDeviceSettingCallback callback) {
		if (mState == 0) {
			return;
		}
		DongSDKProxy.initDongDeviceSetting(callback);
	}

	/**
	 * 初始化完毕洞设备自定义
	 */
	public static boolean initCompleteIntercomDeviceSetting() {
		// Each init/initComplete pair is gated separately. If the status turns 0 between the two
		// calls, the init reaches the library but its completion returns false without being
		// forwarded.
		if (mState == 0) {
			return false;
		}
		return DongSDKProxy.initCompleteDongDeviceSetting();
	}

	/**
	 * 初始化局域网账号管理 账号类型(室内机)
	 * 
	 * @param callback
	 */
	public static void initIntercomAccountLan(IntercomCallback.IntercomAccountCallback callback) {
		if (mState == 0) {
			return;
		}
		DongSDKProxy.initDongAccountLan(callback);
	}

	/**
	 * 初始化完毕洞设备局域网账号管理
	 */
	public static boolean initCompleteIntercomAccountLan() {
		if (mState == 0) {
			return false;
		}
		return DongSDKProxy.initCompleteDongAccountLan();
	}

	/**
	 * 初始化账号管理
	 * 
	 * @param callback
	 */
	public static void initIntercomAccount(IntercomCallback.IntercomAccountCallback callback) {
		if (mState == 0) {
			return;
		}
		DongSDKProxy.initDongAccount(callback);
	}

	/**
	 * 初始化完毕账号管理
	 */
	public static boolean initCompleteIntercomAccount() {
		if (mState == 0) {
			return false;
		}
		return DongSDKProxy.initCompleteDongAccount();
	}

	/**
	 * 初始化设备(局域网应用)
	 * 
	 * @param callback
	 */
	public static void initIntercomDevice(IntercomCallback.IntercomDeviceCallback callback) {
		if (mState == 0) {
			return;
		}
		DongSDKProxy.initDongDevice(callback);
	}

	/**
	 * 初始化完毕设备
	 */
	public static boolean initCompleteIntercomDevice() {
		if (mState == 0) {
			return false;
		}
		return DongSDKProxy.initCompleteDongDevice();
	}

	/**
	 * 初始化注册
	 * 
	 * @param callback
	 */
	public static void intIntercomRegister(IntercomCallback.IntercomRegisterCallback callback) {
		if (mState == 0) {
			return;
		}
		DongSDKProxy.intDongRegister(callback);
	}

	/**
	 * 初始化完毕注册
	 */
	public static boolean initCompleteIntercomRegister() {
		if (mState == 0) {
			return false;
		}
		return DongSDKProxy.initCompleteDongRegister();
	}

	/**
	 * 清除局域网账号
	 */
	public static void clearDongAccountLan() {
		if (mState == 0) {
			return;
		}
		DongSDKProxy.clearDongAccountLan();
	}

	/**
	 * 请求获取设备授权账号列表
	 * 
	 * @param iReqNo
	 */
	public static int requestGetDeviceAuthorizeAccounts(int iReqNo) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestGetDeviceAuthorizeAccounts(iReqNo);
	}

	/**
	 * 请求删除设备
	 * 
	 * @param iReqNo
	 * @param iDeviceID
	 */
	public static int requestDeleteDevice(int iReqNo, int iDeviceID) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestDeleteDevice(iReqNo, iDeviceID);
	}

	/**
	 * 请求设置设备AP
	 * 
	 * @param cNotifyAccount
	 * @param cPassword
	 */
	public static int requestSetDeviceAP(String cNotifyAccount, String cPassword) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestSetDeviceAP(cNotifyAccount, cPassword);
	}

	/**
	 * 请求授权给自己
	 */
	public static int requestAuthorizeMyself(String cNotifyAccount,
			int iDeviceID, String cDeviceName) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestAuthorizeMyself(cNotifyAccount, iDeviceID,
				cDeviceName);
	}

	/**
	 * 请求编辑设备
	 * 
	 * @param iDeviceID
	 * @param cDeviceName
	 */
	public static int requestSetDeviceName(int iDeviceID,
			String cDeviceName) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestSetDeviceName(iDeviceID, cDeviceName);
	}

	/**
	 * 请求添加设备
	 * 
	 * @param cQrCode
	 * @param cDeviceName
	 */
	public static int requestAddDevice(String cQrCode, String cDeviceName) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestAddDevice(cQrCode, cDeviceName);
	}

	/**
	 * 请求授权
	 */
	public static int requestAuthorize(String cNotifyAccount, int iDeviceID) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestAuthorize(cNotifyAccount, iDeviceID);
	}

	/**
	 * 室内机绑定
	 * 
	 * @param iDeviceID
	 * @param cNotifyAccount
	 */
	public static int requestIndoorBindDevice(int iDeviceID,
			String cNotifyAccount) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestIndoorBindDevice(iDeviceID, cNotifyAccount);
	}

	/**
	 * 发送设备局域网配置
	 * 
	 * @param cNotifyAccount
	 * @param cPassword
	 */
	public static int requestSetSecret(String cNotifyAccount, String cPassword) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestSetSecret(cNotifyAccount, cPassword);
	}

	/**
	 * 设置推送信息
	 * 
	 * @param iState
	 */
	public static int requestSetPushInfo(int iState) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestSetPushInfo(iState);
	}


	/**
	 * 请求设置设备名称(局域网应用)
	 * 
	 * @param cDeviceName
	 */
	public static int requestSetDeviceName(String cDeviceName) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestSetDeviceName(cDeviceName);
	}

	/**
	 * 获取设备信息(局域网应用)
	 */
	public static int requestGetRegisterInfo() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestGetRegisterInfo();
	}

	/**
	 * 设置设备信息(局域网应用)
	 * 
	 * @param cLocationInfo
	 */
	public static int requestSetRegisterInfo(String cLocationInfo) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestSetRegisterInfo(cLocationInfo);
	}

	/**
	 * 设置密码(局域网应用)
	 * 
	 * @param cOldPassword
	 * @param cNewPassword
	 */
	public static int requestSetPassword(String cOldPassword, String cNewPassword) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestSetPassword(cOldPassword, cNewPassword);
	}

	/**
	 * 系统指令（局域网应用)
	 * 
	 * @param iType
	 * @param iValue
	 */
	public static int requestSystemCommand(short iType, int iValue) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestSystemCommand(iType, iValue);
	}

	/**
	 * 截屏(局域网应用)
	 * 
	 * @param cPicPath
	 * @return 授权已过期时返回空串
	 */
	public static String requestTakePicture(String cPicPath, DeviceInfo mDeviceInfo) {
		if (mState == 0) {
			return "";
		}
		return DongSDKProxy.requestTakePicture(cPicPath, mDeviceInfo);
	}

	/**
	 * 截一张图片(局域网应用)
	 * 
	 * @param cPicPath
	 * @return 授权已过期时返回空串
	 */
	public static String requestTakeOnePicture(String cPicPath,
			DeviceInfo mDeviceInfo) {
		if (mState == 0) {
			return "";
		}
		return DongSDKProxy.requestTakeOnePicture(cPicPath, mDeviceInfo);
	}

	/**
	 * 获取视频质量
	 */
	public static int requestGetQuality() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestGetQuality();
	}

	/**
	 * 设置视频质量
	 * 
	 * @param iQuality
	 *            质量
	 */
	public static int requestSetQuality(int iQuality) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestSetQuality(iQuality);
	}

	/**
	 * 获取远程平台设备列表
	 */
	public static int requestGetDeviceListFromPlatform() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestGetDeviceListFromPlatform();
	}

	/**
	 * 从缓存获取设备列表，小区授权即将过期或已过期时提示一次
	 */
	public static ArrayList<DeviceInfo> requestGetDeviceListFromCache(Context context) {
		
		// The warning is checked before the gate, so the expired message still shows even though
		// the list comes back empty. 10000 and 30000 are display times in milliseconds, used by
		// IntercomToast.show to schedule the hide.
		if (mState == 2&&!isShow) {
			isShow=true;
			// Must run on a thread with a Looper, because IntercomToast creates its Handler in its
			// constructor.
			IntercomToast.makeText(context, "尊敬的用户，您的小区授权即将过期!", 10000).show();
		} else if(mState==0&&!isShow) {
			isShow=true;
			IntercomToast.makeText(context, "尊敬的用户，您的小区授权已经过期!", 30000).show();
		}
		
		ArrayList<DeviceInfo> listP2P = new ArrayList<DeviceInfo>();
		// The gate is applied after the warning, so one call both informs the user and blocks the
		// list.
		if (mState == 0) {
			return listP2P;
		}
		return DongSDKProxy.requestGetDeviceListFromCache();

	}

	/**
	 * 停止本地服务程序
	 */
	public static void requestStopDeice() {
		if (mState == 0) {
			return;
		}
		DongSDKProxy.requestStopDeice();
	}

	/**
	 * 请求实时播放
	 * 
	 * @param iQueueNum
	 *            队列号
	 */
	public static int requestRealtimePlay(int iQueueNum) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestRealtimePlay(iQueueNum);
	}

	/**
	 * 请求暂停
	 */
	public static int requestPause() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestPause();
	}

	/**
	 * 请求继续
	 */
	public static int requestResume() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestResume();
	}

	/**
	 * 请求改变播放点
	 * 
	 * @param iTime
	 *            播放点
	 */
	public static int requestSeek(int iTime) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestSeek(iTime);
	}

	/**
	 * 请求停止
	 */
	public static int requestStop(int queueNum) {
		// Stopping is gated too. A stream started before the status became 0 cannot be stopped
		// through this method afterwards.
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestStop(queueNum);
	}

	/**
	 * 请求开锁
	 * 
	 * @param iTime
	 */
	public static int requestUnlock(int iTime) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestUnlock(iTime);
	}

	/**
	 * 请求获取WIFI列表
	 */
	public static int requestGetWifiList() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestGetWifiList();
	}

	/**
	 * 请求在平台上连接WIFI
	 * 
	 * @param cSSID
	 * @param cEncryption
	 * @param cSecurity
	 * @param cPwd
	 */
	public static int requestSetPlatformWifi(String cSSID, String cEncryption,
			String cSecurity, String cPwd) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestSetPlatformWifi(cSSID, cEncryption, cSecurity,
				cPwd);
	}

	/**
	 * 请求平台删除WIFI
	 * 
	 * @param cSSID
	 * @param cEncryption
	 * @param cPwd
	 */
	public static int requestForgetPlatformWifi(String cSSID, String cEncryption,
			String cPwd) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestForgetPlatformWifi(cSSID, cEncryption, cPwd);
	}

	/**
	 * 请求判断用户
	 * 
	 * @param cCondition
	 */
	public static int requestQueryUser(String cCondition) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestQueryUser(cCondition);
	}

	/**
	 * 请求验证码验证
	 * 
	 * @param cContact
	 * @param cCode
	 */
	public static int requestSmsAuth(String cContact, String cCode) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestSmsAuth(cContact, cCode);
	}

	/**
	 * 发送自定义消息
	 * 
	 * @param iType
	 * @param pBuffer
	 */
	public static int requestSdkTunnel(int iType, byte[] pBuffer) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestSdkTunnel(iType, pBuffer);
	}

	/**
	 * 获取音频码流质量
	 */
	public static int requestGetAudioQuality() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestGetAudioQuality();
	}

	/**
	 * 设置音频码流质量
	 * 
	 * @param audioQuality
	 *            音频质量模式
	 */
	public static int requestSetAudioQuality(short audioQuality) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestSetAudioQuality(audioQuality);
	}

	/**
	 * 获取洞自定义视频码流亮度、饱和度、对比度和色调
	 */
	public static int requestGetBCHS() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestGetBCHS();
	}

	/**
	 * 设置洞自定义视频码流亮度、饱和度、对比度和色调
	 * 
	 * @param bchs
	 */
	public static int requestSetBCHS(int bchs) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestSetBCHS(bchs);
	}

	/**
	 * 关闭录像
	 */
	public static int requestCloseRecord() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestCloseRecord();
	}

	/**
	 * 打开录像
	 */
	public static int requestOpenRecord() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestOpenRecord();
	}

	/**
	 * 打开手机麦克风
	 */
	public static int requestOpenPhoneMic() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestOpenPhoneMic();
	}

	/**
	 * 关闭手机麦克风
	 */
	public static int requestClosePhoneMic() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestClosePhoneMic();
	}

	/**
	 * 打开手机喇叭
	 */
	public static int requestOpenPhoneSound() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestOpenPhoneSound();
	}

	/**
	 * 关闭手机喇叭
	 */
	public static int requestClosePhoneSound() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestClosePhoneSound();
	}

	/**
	 * 释放音频
	 */
	public static int requestReleaseAudio() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestClosePhoneSound();
	}

	/**
	 * 控制开门
	 */
	public static int requestDOControl() {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestDOControl();
	}

	
	/**
	 * A registration made while the status is 0 never reaches the library, and nothing here
	 * retries it once the status changes.
	 */
	public static void registerIntercomAccountCallback(
			AbstractIntercomCallbackProxy.IntercomAccountCallbackImp imp) {
		if (mState == 0) {
			return;
		}
		DongSDKProxy.registerAccountCallback(imp);
	}

	public static void registerIntercomDeviceSettingCallback(
			AbstractIntercomCallbackProxy.IntercomDeviceSettingCallbackImp imp) {
		if (mState == 0) {
			return;
		}
		DongSDKProxy.registerDongDeviceSettingCallback(imp);
	}

	public static void registerIntercomAccountLanCallback(
			AbstractIntercomCallbackProxy.IntercomAccountCallbackImp imp) {
		if (mState == 0) {
			return;
		}
		DongSDKProxy.registerAccountLanCallback(imp);
	}

	public static void registerIntercomDeviceCallback(
			AbstractIntercomCallbackProxy.IntercomDeviceCallbackImp imp) {
		if (mState == 0) {
			return;
		}
		DongSDKProxy.registerDongDeviceCallback(imp);
	}

	public static void registerIntercomRegisterCallback(
			AbstractIntercomCallbackProxy.IntercomRegisterCallbackImp imp) {
		if (mState == 0) {
			return;
		}
		DongSDKProxy.registerDongRegisterCallback(imp);
	}

	// 解除注册回调
	public static void unRegisterIntercomAccountCallback(
			AbstractIntercomCallbackProxy.IntercomAccountCallbackImp imp) {
		// Unregistering is gated as well. A callback registered before expiry stays registered
		// with the library if removal is attempted while the status is 0.
		if (mState == 0) {
			return;
		}
		DongSDKProxy.unRegisterAccountCallback(imp);
	}

	public static void unRegisterIntercomDeviceSettingCallback(
			AbstractIntercomCallbackProxy.IntercomDeviceSettingCallbackImp imp) {
		if (mState == 0) {
			return;
		}
		DongSDKProxy.unRegisterDongDeviceSettingCallback(imp);
	}

	public static void unRegisterIntercomAccountLanCallback(
			AbstractIntercomCallbackProxy.IntercomAccountCallbackImp imp) {
		if (mState == 0) {
			return;
		}
		DongSDKProxy.unRegisterAccountLanCallback(imp);
	}

	public static void unRegisterIntercomDeviceCallback(
			AbstractIntercomCallbackProxy.IntercomDeviceCallbackImp imp) {
		if (mState == 0) {
			return;
		}
		DongSDKProxy.unRegisterDongDeviceCallback(imp);
	}

	public static void unRegisterIntercomRegisterCallback(
			AbstractIntercomCallbackProxy.IntercomRegisterCallbackImp imp) {
		if (mState == 0) {
			return;
		}
		DongSDKProxy.unRegisterDongRegisterCallback(imp);
	}

	/**
	 * Overload without isSub. Both versions apply the same gate and differ only in the arguments
	 * they forward.
	 */
	public static int requestStartPlayDevice(Context context,
			SurfaceView surview, DeviceInfo mDeviceInfo) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestStartPlayDevice(context, surview, mDeviceInfo);
	}

	public static int requestStartPlayDevice(Context context,
			SurfaceView surview, DeviceInfo mDeviceInfo, boolean isSub) {
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestStartPlayDevice(context, surview, mDeviceInfo, isSub);
	}

	/**
	 * 按通道请求实时播放
	 * 
	 * @param iQueueNum
	 *            队列号
	 * @param iChannelID
	 *            通道号
	 */
	public static int requestRealtimePlayWithChannelId(int iQueueNum,
			int iChannelID) {
		// Channel-specific variant of requestRealtimePlay, blocked under the same status rule.
		if (mState == 0) {
			return 0;
		}
		return DongSDKProxy.requestRealtimePlayWithChannelId(iQueueNum, iChannelID);
	}

}
