/*
 * Bridges a native view session to the app. IMobView reports connection, authentication, error and
 * traffic events on its own callback thread; they are packed into Messages and replayed on the
 * main looper to the static app callback. Video frames go to the H264Test renderer, and audio
 * packets are decoded into a 320-byte PCM buffer and written to an 8 kHz mono 16-bit AudioTrack.
 * Microphone audio goes the other way: after openPhoneMic registers this object with
 * AudioRecorder, encoded chunks reach audioRecord and are sent over the view. onVideoData,
 * getBitmap and openRecord use the renderer, context and device info that initDeviceConfig sets.
 */
package com.melsatra.dongsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.widget.Toast;

import logging.AppLogger;
import util.FpsCounter;

import com.code.ffmpeglib.AudioCodec;
import com.melsatra.configuration.DongConfiguration;
import com.melsatra.jnisdk.IMobUser;
import com.melsatra.jnisdk.IMobView;
import com.melsatra.jnisdk.InfoDevConnectSucc;
import com.melsatra.jnisdk.InfoDeviceConnect;
import com.melsatra.jnisdk.InfoMediaData;
import com.melsatra.jnisdk.MobClientSink;
import com.melsatra.viewsdk.AudioRecorder;
import com.melsatra.viewsdk.DealWithAudio;
import com.melsatra.viewsdk.H264Test;
import com.melsatra.viewsdk.SDOperation;
import com.fenvoVel.util.AVIContainer;

import java.io.IOException;

/**
* 
* 摄像机操作基类。
*/
class DongDeviceBase 
implements MobClientSink.IMobViewSink, AudioRecorder.GsmCoderCallback  {
	/**
	 * Message codes for mHandler; handleMessage maps each one to a single DongDeviceCallback
	 * method.
	 */
	private static final int CONNECT_WHAT = 0;
	private static final int AUTHENTICATE_WHAT = 1;
	private static final int VIDEO_SUCCESS_WHAT = 2;
	private static final int VIEW_ERROR_WHAT = 3;
	private static final int TRAFFIC_STATISTICS_WHAT = 4;
	private static final int PLAY_ERROR_WHAT = 5;
	/**
	 * Bundle keys for traffic messages: onTrafficStatistics stores videoBps under UPLOAD_KEY and
	 * audioBps under DOWNLOAD_KEY.
	 */
	private static final String UPLOAD_KEY = "upload";
	private static final String DOWNLOAD_KEY = "download";
	// app注册的回调函数
	private static DongCallback.DongDeviceCallback mSink;
	
	IMobView mIMobView;
	private Context mContext;
	private SurfaceView mSurfaceView;
	private DeviceInfo mDeviceInfo;
	// 该标志用来确定视频是否已经解析
	private boolean isVideoSucc;
	// 用户是否正在录制
	private boolean isRecordOn;
	private FpsCounter mStatFPS;
	private H264Test mH264Test;
	private AVIContainer mAviContainer;
	//音频数据
	private AudioTrack mAudioTrack;
	private DealWithAudio  mDWA;	
	/**
	 * Gates onAudioData. It is set true by the constructor and by openPhoneSound, and false after
	 * a stop/release in closePhoneSound or releaseAudio.
	 */
	private boolean mIsWorking;
	private int mPlayerBufferSize;
	/**
	 * 320 bytes hold 160 16-bit samples, which is 20 ms at 8000 Hz mono. Each packet overwrites
	 * the buffer, and the whole array is always written to the track.
	 */
	private byte [] mAudioData=new byte[320];
	private AudioCodec mAudioCodec;
	private AudioRecorder mAudioRecorder;
	
	// 将消息发送到主线程
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (mSink == null) {
				return;
			}
			switch (msg.what) {
			case CONNECT_WHAT:
				mSink.onConnect(msg.arg1);
				break;
			case AUTHENTICATE_WHAT:
				mSink.onAuthenticate(msg.arg1);
				break;
			case VIDEO_SUCCESS_WHAT:
				mSink.onVideoSucc();
				break;
			case VIEW_ERROR_WHAT:
				int errorCode = msg.arg1;
				mSink.onViewError(errorCode);
				break;
			case TRAFFIC_STATISTICS_WHAT:
				Bundle bundle = msg.getData();
				float upload = bundle.getFloat(UPLOAD_KEY);
				float download = bundle.getFloat(DOWNLOAD_KEY);
				mSink.onTrafficStatistics(upload, download);
				break;
			case PLAY_ERROR_WHAT:
				int playErorCode = msg.arg1;
				// For PLAY_ERROR_WHAT, obj carries the address string given to onPlayError.
				String IpAdress = (String) msg.obj;
				mSink.onPlayError(playErorCode, IpAdress);
				break;
			}
		}
	};
	
	DongDeviceBase(IMobUser user, DongCallback.DongDeviceCallback sink) {
		mSink = sink;
		// The recorder must be obtained before the echo-canceler setup, because initAEC and the
		// track's session id both come from it.
		mIMobView = new IMobView(user, this);
		mAudioCodec = new AudioCodec();
		mAudioRecorder = AudioRecorder.getInstance();
		mAviContainer = new AVIContainer();
		mStatFPS = new FpsCounter();
		
		boolean shouldOpenAcousticEchoCanceler;
		// Echo cancelling is wanted unless the configuration flag disables it.
		if(DongConfiguration.mStopAcousticEchoCanceler == false)
		{
			shouldOpenAcousticEchoCanceler = true;
		}
		else
		{
			shouldOpenAcousticEchoCanceler = false;
		}

		//如果需要开启开启回声消除算法
		if (shouldOpenAcousticEchoCanceler && DealWithAudio.isDeviceSupportAEC()) 
		{
			mDWA = new DealWithAudio();
			mDWA.initAEC(mAudioRecorder.getSessionID());
			AppLogger.info("DongDeviceBase.clazz--->>>construct init AEC");
		}
		
		// Invalid or unsupported parameters give ERROR or ERROR_BAD_VALUE. These are only logged,
		// and the value is still passed to the AudioTrack below.
		mPlayerBufferSize = AudioTrack.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		if (mPlayerBufferSize!= AudioTrack.ERROR_BAD_VALUE) {
			// Gets the supported performance of the Audio Output
			if (mPlayerBufferSize != AudioTrack.ERROR) {
				AppLogger.debug("DongDeviceBase.clazz--->>>construct AudioTrack\u7684\u97f3\u9891\u7f13\u51b2\u533a\u7684\u6700\u5c0f\u5c3a\u5bf8(\u4e0e\u672c\u673a\u786c\u4ef6\u6709\u5173)\uff1a"
						+ mPlayerBufferSize);
			} else {
				AppLogger.info("DongDeviceBase.clazz--->>>construct \u4e0d\u80fd\u591f\u67e5\u8be2\u97f3\u9891\u8f93\u51fa\u7684\u6027\u80fd");
			}
		} else {
			AppLogger.info("DongDeviceBase.clazz--->>>construct \u65e0\u6548\u7684\u97f3\u9891\u53c2\u6570");
		}

		// Whenever echo cancelling is not disabled, playback shares the recorder's session, even
		// if the device lacks AEC support. Session 0 asks the system to generate a new one.
		int audioSessionId;
		if(shouldOpenAcousticEchoCanceler)
		{
			audioSessionId = mAudioRecorder.getSessionID();
		}
		else
		{
			audioSessionId = 0;
		}
			
		// Streaming track fed by onAudioData. It is not started here; audio plays only after
		// openPhoneSound calls play.
		mAudioTrack = new AudioTrack(
				0, 
				8000,AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, 
				mPlayerBufferSize,
				AudioTrack.MODE_STREAM,
				audioSessionId);
		
		mIsWorking =true;
	
		AppLogger.debug("DongDeviceBase.clazz--->>>construct shouldOpenAcousticEchoCanceler:"+shouldOpenAcousticEchoCanceler+",AudioTrack.state:"+mAudioTrack.getState()+",mPlayerBufferSize:"+ mPlayerBufferSize+", mAudioRecorder.getSessionID():"+mAudioRecorder.getSessionID());
	}

	/**
	 * Removing the callback stops audioRecord calls for this instance, so no more microphone data
	 * is sent over the view.
	 */
	void closePhoneMic() 
	{
		AppLogger.debug("DongDeviceBase.clazz--->>> closePhoneMic "+mAudioRecorder );
		
		// 关闭采音程序
		if (mAudioRecorder != null) 
		{
			mAudioRecorder.deleteCallback(this);
		}
	}

	void closePhoneSound() 
	{
		// 关闭视频时关闭手机声音
		mAudioCodec.destroy();
		AppLogger.debug("DongDeviceBase.clazz--->>>|||||closePhoneSound mAudioCodec.close." );
		// Stop/release runs only for a live, not yet stopped track. Release leaves it
		// UNINITIALIZED, which makes openPhoneSound build a new one. If the track was already
		// stopped, mIsWorking keeps its value.
		if (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
		{
			try 
			{
				mAudioCodec.destroy();
				AppLogger.debug("DongDeviceBase.clazz--->>>|||||closePhoneSound mAudioTrack.getState()=" + mAudioTrack.getState() );
				mAudioTrack.stop();
				mAudioTrack.release();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				AppLogger.info("DongDeviceBase.clazz--->>>|||||closePhoneSound error!!!!!!!");
			}
			finally 
			{
				// Cleared even if stop or release throws, so onAudioData stops writing.
				mIsWorking = false;
			}
		}
	}
	
	void closeRecord() {
		isRecordOn = false;
		mAviContainer.close();
	}

	/**析构方法*/
	@Override
	protected void finalize() {
	    // When garbage collection finalizes the object, destroy is called to release the native
	    // view.
	    try {
	        super.finalize();
	    } catch (Throwable e) {
	        e.printStackTrace();
	    }

	    destroy();
	}

	void initDeviceConfig(Context context, SurfaceView view,
			DeviceInfo deviceInfo,
			boolean hsS9) {
		// Resetting the flag makes the first frame after each setup post VIDEO_SUCCESS_WHAT again.
		isVideoSucc = false;
		mContext = context;
		mDeviceInfo = deviceInfo;
		mSurfaceView = view;
		// Starts the renderer on the surface's holder; onVideoData and getBitmap depend on it.
		mH264Test = new H264Test(view.getHolder(), hsS9);
		mH264Test.startRun();
	}

	/**释放回调*/
	public void destroy() {
		mIMobView.destroy();
	}

	Bitmap getBitmap(boolean snapShot) {
		// Returns the renderer's current picture.
		return mH264Test.getPicture();
	}

	@Override
	public int onAudioData(IMobView view, InfoMediaData info) {
		// Returns -1 without a sink. Otherwise it returns 1, even when the packet is dropped
		// because sound is closed or the track is not initialized.
		if (mSink == null) {
			return  -1;
		}

		if(mIsWorking)
		{
			if (mAudioTrack != null&&mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) 
			{
				// Decodes into the shared buffer on the callback thread. A write failure is only
				// logged, so one bad packet does not end the stream.
				mAudioCodec.decode(info.pRawData, mAudioData, 1);
				try 
				{  
					mAudioTrack.write(mAudioData,0,mAudioData.length);
				} 
				catch (Exception e) 
				{
					AppLogger.debug("DongDeviceBase.clazz--->>>onAudioData error!!!!!!!!!:" + mAudioTrack.getState()+",info:"+e.toString());
				}
			}	
		}
		return 1;
	}

	@Override
	public int onAuthenticate(IMobView view, int authenticateResult) {
		// Like the other status callbacks, this posts nothing and returns -1 without a sink, and
		// returns 0 once the message is queued.
		if (mSink == null) {
			return -1;
		}
		Message msg = Message.obtain(mHandler, AUTHENTICATE_WHAT);
		msg.arg1 = authenticateResult;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onConnect(IMobView view, int connectResult,
			InfoDevConnectSucc info) {
		if (mSink == null) {
			return -1;
		}
		Message msg = Message.obtain(mHandler, CONNECT_WHAT);
		msg.arg1 = connectResult;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onConnectInfo(IMobView view, InfoDeviceConnect old,
			InfoDeviceConnect news) {
		if (mSink == null) {
			return -1;
		}
		// Connection-info changes are not forwarded; only sink presence decides the result.
		return 0;
	}

	@Override
	public int onPlayError(IMobView view, int errorCode, String ipAdress) {
		if (mSink == null) {
			return -1;
		}
		Message msg = Message.obtain(mHandler, PLAY_ERROR_WHAT);
		msg.arg1 = errorCode;
		msg.obj = ipAdress;
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onPlaybackFinished(IMobView view) {
		return 0;
	}

	@Override
	public int onTrafficStatistics(IMobView view, float videoBps, float audioBps) {
		if (mSink == null) {
			return -1;
		}
		Message msg = Message.obtain(mHandler, TRAFFIC_STATISTICS_WHAT);
		Bundle data = new Bundle();
		data.putFloat(UPLOAD_KEY, videoBps);
		data.putFloat(DOWNLOAD_KEY, audioBps);
		msg.setData(data);
		mHandler.sendMessage(msg);
		return 0;
	}

	@Override
	public int onVideoData(IMobView view, InfoMediaData info) {
		if (mSink == null) {
			return -1;
		}
		// Each frame is drawn at the surface's current size, and the device name comes from
		// initDeviceConfig.
		mH264Test.updateImageVideo(info, mDeviceInfo.deviceName,
				mSurfaceView.getWidth(), mSurfaceView.getHeight());
		// The success notice fires once per initDeviceConfig, not per frame.
		if (!isVideoSucc) {
			isVideoSucc = true;
			Message msg = Message.obtain(mHandler, VIDEO_SUCCESS_WHAT);
			mHandler.sendMessage(msg);
		}
		return 0;
	}

	@Override
	public int onViewError(IMobView view, int errorCode) {
		if (mSink == null) {
			return -1;
		}
		Message msg = Message.obtain(mHandler, VIEW_ERROR_WHAT);
		msg.arg1 = errorCode;
		mHandler.sendMessage(msg);
		return 0;
	}

	void openPhoneMic() 
	{
		AppLogger.debug("DongDeviceBase.clazz--->>> openPhoneMic "+mAudioRecorder );
		
		if(mAudioRecorder != null)
		{
			mAudioRecorder.addCallback(this);
		}
	}

	void openPhoneSound() 
	{
		try 
		{
			// The codec is recreated here because closePhoneSound destroys it.
			mAudioCodec.create();
			if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED)
			{
				// The track is released when the sound is closed; build a new one on the same session.
				mAudioTrack = new AudioTrack(0, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, mPlayerBufferSize,
						AudioTrack.MODE_STREAM, mAudioTrack.getAudioSessionId());
			}
			AppLogger.debug("DongDeviceBase.clazz--->>>|||||openPhoneSound mAudioTrack.getState()=" + mAudioTrack.getState());
			mAudioTrack.play();
			// Audio writing resumes only after play succeeds. If an exception occurs first,
			// mIsWorking keeps its previous value.
			mIsWorking = true;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			AppLogger.info("DongDeviceBase.clazz--->>>|||||openPhoneSound error!!!!!!!");
		}
	}

	int openRecord() {
		// 打开直播录像
		try 
		{
			// A null result from recordAccess shows a toast on the stored context and returns -1.
			// An IOException also returns -1; success sets isRecordOn and returns 0.
			if (SDOperation.recordAccess(mDeviceInfo.deviceName) == null) {
				Toast.makeText(mContext, "fail openRecord!!!", Toast.LENGTH_SHORT)
						.show();
				return -1;
			}
			isRecordOn = true;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * Same track shutdown as closePhoneSound, but the codec is left alive.
	 */
	void releaseAudio() 
	{
		AppLogger.info("DongDeviceBase.clazz--->>>releaseAudio...");
		
		// 关闭视频时关闭手机声音
		if (mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
		{
			try 
			{
				mAudioTrack.stop();
				mAudioTrack.release();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				AppLogger.info("DongDeviceBase.clazz--->>>|||||releaseAudio error!!!!!!!");
			}
			finally 
			{
				mIsWorking = false;
			}
		}
	}

	void releaseTheEchoCancellation() {
		 
			if (mDWA!=null)
			{
				mDWA.release();
			}
   }
   
	/**
	 * 设置回调函数
	 * @param sink 回调函数
	 */
	public void setSink(DongCallback.DongDeviceCallback sink) {
		// The sink is static, so this replaces the callback for every instance. The view is then
		// pointed back at this object.
		mSink = sink;
		mIMobView.setSink(this);
	}

	void stopDevice() 
	{
		mH264Test.stopRun();
		
		AppLogger.info("DongDeviceBase.clazz--->>>stopDevice............" );
	}

	int viewCamera(int channelId, int stream) {
		// Returns the native view's result unchanged.
		return mIMobView.viewCamera(channelId, stream);
	}

	/** 编码完成之后的回调 */
	@Override
	public void audioRecord(byte[] data) {
		// AudioRecorder calls this after encoding; the whole buffer is sent as one packet.
		mIMobView.sendAudioData(data, data.length);
	}
}
