/*
 * Wraps one native view object behind an int handle created against an account's handle. Requests
 * to play a channel or send audio pass the handle to native calls and return their result code;
 * the native library calls this object's sink methods, which forward to the current sink or return
 * -1 when there is none. destroy releases the native object once.
 */
package com.melsatra.jnisdk;

/**
 * A live view of one device in the native client library: connect, play a channel, send the
 * phone's audio. Frames and states come back through the sink.
 */
public class IMobView implements MobClientSink.IMobViewSink {

	/**
	 * 0 after destroy; the guard in destroy keeps a second call from releasing it again.
	 */
	int mHandle = 0;
	private MobClientSink.IMobViewSink mNativeSink;

	private native int nativeCreateView(int userHandle);
	private native int nativeDestroyView(int viewHandle);
	private native int nativeViewCamera(int viewHandle, int channelId, int stream);
	private native int nativeSendAudioData(int viewHandle, byte[] data, int length);

	public IMobView(IMobUser user, MobClientSink.IMobViewSink sink) {
		mNativeSink = sink;
		// A null user creates the view against handle 0; a destroyed user also passes 0, since its
		// destroy zeroes mHandle.
		mHandle = nativeCreateView(user == null ? 0 : user.mHandle);
	}

	public void destroy() {
		if (mHandle != 0) {
			nativeDestroyView(mHandle);
			mHandle = 0;
		}
	}

	/**
	 * Replaces the forwarding target at any time; null makes later callbacks return -1.
	 */
	public void setSink(MobClientSink.IMobViewSink sink) {
		mNativeSink = sink;
	}

	public int viewCamera(int channelId, int stream) {
		return nativeViewCamera(mHandle, channelId, stream);
	}

	/**
	 * Unlike IMobUser.sdkTunnel, the caller's length is passed as given rather than data.length,
	 * so a reused, larger buffer can be handed over with the count of valid bytes.
	 */
	public int sendAudioData(byte[] data, int length) {
		return nativeSendAudioData(mHandle, data, length);
	}

	@Override
	public int onConnect(IMobView viewObj, int result, InfoDevConnectSucc info) {
		return mNativeSink == null ? -1 : mNativeSink.onConnect(viewObj, result, info);
	}

	@Override
	public int onConnectInfo(IMobView viewObj, InfoDeviceConnect oldInfo, InfoDeviceConnect newInfo) {
		return mNativeSink == null ? -1 : mNativeSink.onConnectInfo(viewObj, oldInfo, newInfo);
	}

	@Override
	public int onAuthenticate(IMobView viewObj, int result) {
		return mNativeSink == null ? -1 : mNativeSink.onAuthenticate(viewObj, result);
	}

	@Override
	public int onVideoData(IMobView viewObj, InfoMediaData info) {
		return mNativeSink == null ? -1 : mNativeSink.onVideoData(viewObj, info);
	}

	@Override
	public int onAudioData(IMobView viewObj, InfoMediaData info) {
		return mNativeSink == null ? -1 : mNativeSink.onAudioData(viewObj, info);
	}

	@Override
	public int onViewError(IMobView viewObj, int error) {
		return mNativeSink == null ? -1 : mNativeSink.onViewError(viewObj, error);
	}

	@Override
	public int onPlayError(IMobView viewObj, int error, String ipAddress) {
		return mNativeSink == null ? -1 : mNativeSink.onPlayError(viewObj, error, ipAddress);
	}

	@Override
	public int onPlaybackFinished(IMobView viewObj) {
		return mNativeSink == null ? -1 : mNativeSink.onPlaybackFinished(viewObj);
	}

	@Override
	public int onTrafficStatistics(IMobView viewObj, float videoBps, float audioBps) {
		return mNativeSink == null ? -1 : mNativeSink.onTrafficStatistics(viewObj, videoBps, audioBps);
	}
}
