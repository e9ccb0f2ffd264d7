/*
 * Shows an incoming intercom call for the device held in DongConfiguration.mDeviceInfo. It plays
 * the default alarm tone unless a non-blank "from" extra is passed, and closes itself after 20
 * seconds if the call is not answered. The first tap on the open button answers: it stops the
 * tone, connects the account, device and device-setting callbacks to IntercomSDKProxy, plays video
 * into the SurfaceView, and turns on audio a second later. Later taps send the door-open request.
 * The close button, back key, timeout and hang-up or busy errors all end the same way: stop the
 * tone, call stopIntercom, then finish.
 */
package com.bit.communityOwner.ui.main.activity;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import logging.AppLogger;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseActivity;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.melsatra.configuration.DongConfiguration;
import com.melsatra.dongsdk.DeviceInfo;
import com.melsatra.dongsdk.DongSDKProxy;
import com.melsatra.jnisdk.InfoUser;
import com.melvirex.message.ProcessPushMsgProxy;
import com.smarthome.yunintercom.sdk.AbstractIntercomCallbackProxy;
import com.smarthome.yunintercom.sdk.IntercomSDKProxy;

public class VideoUnActiveOpenActivity extends BaseActivity {


	private SurfaceView playView;
	private Button closeButton;
	private Button openButton;
	private RelativeLayout contentLayout;
	private TextView nameText;

	/**
	 * Read again in every onResume, so it is set before any tap can reach startPlay.
	 */
	private DeviceInfo deviceInfo;
	/**
	 * True from onVideoSucc until stopIntercom; onViewError tears the call down only while this is
	 * true.
	 */
	private boolean videoReady;

	/**
	 * Each callback is created once per activity, so onResume and startPlay register the same
	 * instances each time.
	 */
	private AccountCallback accountCallback = new AccountCallback();
	private DeviceCallback deviceCallback = new DeviceCallback();
	private DeviceSettingCallback deviceSettingCallback = new DeviceSettingCallback();

	private Ringtone ringtone;
	/**
	 * Stays false until the first open tap; once true, the 20-second timeout does nothing and
	 * later open taps request the door instead of starting video.
	 */
	private boolean opened = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_video_unactive_open;
	}

	@Override
	protected void initViewData(Bundle savedInstanceState) {
		initView();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs from close, back, timeout and play errors, so it may run more than once; sound and mic
	 * are closed before the device stream is stopped.
	 */
	private void stopIntercom(){
		IntercomSDKProxy.requestClosePhoneSound();
		IntercomSDKProxy.requestClosePhoneMic();

		if (deviceCallback != null) {
			videoReady = false;
			IntercomSDKProxy.requestStopDeice();
		}
	}

	/**
	 * Each SDK part is initialised with its callback if it is not ready yet, or only given the
	 * callback if it is. The account callback goes to the LAN account when that is already
	 * initialised. Playback into playView starts only after all three are in place.
	 */
	private void startPlay(){
		AppLogger.e("VideoViewActivity.clazz--->>>videoPlay.... mDeviceInfo:" + deviceInfo);
		// 注册监听
		if (IntercomSDKProxy.initCompleteIntercomAccountLan()) {
			IntercomSDKProxy.registerIntercomAccountLanCallback(accountCallback);
		} else {
			IntercomSDKProxy.registerIntercomAccountCallback(accountCallback);
		}
		AppLogger.e("VideoViewActivity.clazz--->>>videoPlay ..... registerAccountCallback");

		boolean completeIntercomDevice = IntercomSDKProxy.initCompleteIntercomDevice();
		if (!completeIntercomDevice) {
			IntercomSDKProxy.initIntercomDevice(deviceCallback);
		} else {
			IntercomSDKProxy.registerIntercomDeviceCallback(deviceCallback);
		}
		AppLogger.e("VideoViewActivity.clazz--->>>videoPlay ..... initIntercomDevice");

		boolean completeIntercomDeviceSetting = IntercomSDKProxy.initCompleteIntercomDeviceSetting();
		if (!completeIntercomDeviceSetting) {
			IntercomSDKProxy.initIntercomDeviceSetting(deviceSettingCallback);
		} else {
			IntercomSDKProxy.registerIntercomDeviceSettingCallback(deviceSettingCallback);
		}
		AppLogger.e("VideoViewActivity.clazz--->>>videoPlay ..... initIntercomDeviceSetting");

		IntercomSDKProxy.requestStartPlayDevice(this, playView, deviceInfo, false);
		IntercomSDKProxy.requestRealtimePlay(2);
		AppLogger.e("VideoViewActivity.clazz--->>>videoPlay ..... initCompleteIntercomDevice:" + completeIntercomDevice + ",completeIntercomDeviceSetting:" + completeIntercomDeviceSetting);

	}
	private void initView() {
		playView = findViewById(R.id.sfv_play);
		closeButton = (Button)findViewById( R.id.bnt_close );
		openButton = (Button)findViewById( R.id.bnt_open );
		contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
		nameText = (TextView)findViewById( R.id.tv_name) ;
		closeButton.setOnClickListener( this );
		openButton.setOnClickListener( this );
		// Any non-blank value skips the ringtone; a missing or blank value rings.
		String from = getIntent().getStringExtra("from");
		if(!StringUtils.isBlank(from)){
			if("notice".equals(from)){
			}
		}else {
			//播放默认铃声
			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			ringtone = RingtoneManager.getRingtone(mContext, uri);
			// null when the phone has no alarm sound
			if (ringtone != null) {
				ringtone.play();
			}
		}
		// After 20000 ms, the screen is closed only if it still exists and the call was never
		// answered.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!isDestroyed()){
					if (!opened){
						if(ringtone!=null){
							ringtone.stop();
						}
						stopIntercom();
						finish();
					}
				}

			}
		},20000);
	}

	@Override
	public void onClick( View v ) {
		int vId = v.getId();
		if ( vId == R.id.bnt_close ) {
			ProcessPushMsgProxy.hideNotice();
			if(ringtone!=null){
				ringtone.stop();
			}
			stopIntercom();
			finish();
		} else if ( vId == R.id.bnt_open ) {
			ProcessPushMsgProxy.hideNotice();
			// A return of 0 from the door request counts as success; any other value shows the
			// failure toast. Returning keeps the answered video on screen.
			if (opened){
				int ret = IntercomSDKProxy.requestDOControl();
				if (ret == 0) {
					openButton.setText( "开门" );
					ToastUtils.showToast("开门成功");
				}else{
					ToastUtils.showToast("开门失败");
				}
				return;
			}else{
				if(ringtone!=null){
					ringtone.stop();
				}
				// The flag is set before playback starts, so the pending timeout can no longer
				// close an answered call.
				opened = true;
				startPlay();
				openButton.setText( "开门" );
				// Video starts at once but mic and sound follow 1 s later; the caller panel is
				// hidden and replaced by the video surface.
				enableAudioDelayed();
				playView.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs however the screen ends, so the push notice is always hidden.
		ProcessPushMsgProxy.hideNotice();
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// Handled only on ACTION_DOWN, and true is returned so the default back handling does not
		// run as well; other keys fall through.
		if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
			if(ringtone!=null){
				ringtone.stop();
			}
			stopIntercom();
			finish();
			return true;
		}
		return super.onKeyDown( keyCode, event );
	}

	@Override
	protected void onResume() {
		super.onResume();
		deviceInfo = DongConfiguration.mDeviceInfo;
		nameText.setText(deviceInfo.deviceName);

		AppLogger.e("VideoViewActivity.clazz--->>>onResume.... mDeviceInfo:" + deviceInfo);

		// The LAN account callback is registered here only when the LAN account is not yet
		// initialised.
		if (!IntercomSDKProxy.initCompleteIntercomAccountLan()) {
			IntercomSDKProxy.registerIntercomAccountLanCallback(accountCallback);
		}
		IntercomSDKProxy.registerIntercomDeviceCallback(deviceCallback);
		IntercomSDKProxy.registerIntercomDeviceSettingCallback(deviceSettingCallback);

	}

	/**
	 * After 1000 ms this opens the mic, sets intercom realtime play to 1, opens sound, then sets
	 * the DongSDKProxy realtime mode to 4.
	 */
	private void enableAudioDelayed() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				IntercomSDKProxy.requestOpenPhoneMic();
				IntercomSDKProxy.requestRealtimePlay(1);
				IntercomSDKProxy.requestOpenPhoneSound();
				DongSDKProxy.requestRealtimePlay(4);
			}
		}, 1000);
	}

	/**
	 * Only logs; both handlers return 0.
	 */
	private class AccountCallback extends AbstractIntercomCallbackProxy.IntercomAccountCallbackImp {

		@Override
		public int onAuthenticate(InfoUser tInfo) {
			AppLogger.e("VideoViewActivityIntercomAccountCallbackImp.clazz--->>>onAuthenticate........tInfo:" + tInfo);
			return 0;
		}

		@Override
		public int onUserError(int nErrNo) {
			AppLogger.e("VideoViewActivityIntercomAccountCallbackImp.clazz--->>>onUserError........nErrNo:" + nErrNo);
			return 0;
		}
	}

	private class DeviceCallback extends AbstractIntercomCallbackProxy.IntercomDeviceCallbackImp {

		@Override
		public int onVideoSucc() {
			AppLogger.e("VideoViewActivityIntercomDeviceCallBackImpl.clazz--->>>onVideoSucc");
			videoReady = true;
			openButton.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			return 0;
		}

		@Override
		public int onConnect(int nType) {
			AppLogger.e("VideoViewActivityIntercomDeviceCallBackImpl.clazz--->>>onConnect nType:" + nType);
			return 0;
		}

		@Override
		public int onViewError(int nErrNo) {
			AppLogger.e("VideoViewActivityIntercomDeviceCallBackImpl.clazz--->>>onViewError...nErrNo:" + nErrNo);
			if (videoReady) {
				stopIntercom();
			}
			return 0;
		}

		@Override
		public int onAuthenticate(int nType) {
			AppLogger.e("VideoViewActivityIntercomDeviceCallBackImpl.clazz--->>>onAuthenticate " + "nType:" + nType + ",audioSize:" + IntercomSDKProxy.requestGetAudioQuality() + ",bCHS:" + IntercomSDKProxy.requestGetBCHS() + ",quality:" + IntercomSDKProxy.requestGetQuality());
			return 0;
		}

		@Override
		public int onTrafficStatistics(float fUpload, float fDown) {
			AppLogger.e("VideoViewActivityIntercomDeviceCallBackImpl.clazz--->>>onTrafficStatistics upload:" + fUpload + ";download:" + fDown);
			return 0;
		}

		@Override
		public int onPlayError(int nReason, String username) {
			AppLogger.e("VideoViewActivityIntercomDeviceCallBackImpl.clazz--->>>onPlayError nReason:" + nReason+";username:"+username);
			// Reasons 2, 3 and 4 each show a toast, stop the intercom at once, then stop the tone
			// and finish 2000 ms later; any other reason is only logged.
			if (nReason == 2) {
				ToastUtils.showToast("对方已挂机！");

				stopIntercom();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(ringtone!=null){
							ringtone.stop();
						}
						finish();
					}
				}, 2000);
			}else if(nReason==3){
				ToastUtils.showToast("设备占线，无法播放");

				stopIntercom();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(ringtone!=null){
							ringtone.stop();
						}
						finish();
					}
				}, 2000);
			}else if(nReason==4){
				ToastUtils.showToast("音频播放已被其他用户占用，请稍等！");

				stopIntercom();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(ringtone!=null){
							ringtone.stop();
						}
						finish();
					}
				}, 2000);
			}
			return 0;
		}
	}

	private class DeviceSettingCallback extends AbstractIntercomCallbackProxy.IntercomDeviceSettingCallbackImp {

		/**
		 * Ignores the door id and returns 0.
		 */
		@Override
		public int onOpenDoor(int nDoorId) {
			return 0;
		}
	}

}
