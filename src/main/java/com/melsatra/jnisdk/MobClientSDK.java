/*
 * Static native entry points, all protected and so reachable only from this package or subclasses;
 * initSO must run first so the library is loaded before any native method here is called.
 */
package com.melsatra.jnisdk;

/**
 * Entry of the native client library: loading it, starting and stopping the client, the platform
 * it talks to, and what a device serial number encodes.
 */
public class MobClientSDK {
	private static boolean loaded;

	protected MobClientSDK() {
	}

	/**
	 * The static flag makes repeated calls load the library only once per process.
	 */
	protected static void initSO() {
		if (!loaded) {
			System.loadLibrary("MobClientSDK");
			loaded = true;
		}
	}

	protected static native boolean mobClientSDKInit(String server, int version);

	protected static native int mobClientSDKInitV2(String appId, String packageName);

	protected static native boolean mobClientSDKReInit();

	protected static native void mobClientSDKFinish();

	protected static native void mobClientSDKSetPlatform(int platform);

	protected static native void mobClientSDKSetAuxiliaryParam(String param);

	protected static native int mobGetDeviceTypeBySN(String serialNo);

	protected static native int mobGetDeviceIDBySN(String serialNo);
}
