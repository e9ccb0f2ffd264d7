/*
 * Nests empty interfaces, each extending one DongCallback callback type without adding methods, so
 * implementing one of them means implementing exactly the SDK callback it extends.
 */
package com.smarthome.yunintercom.sdk;

import com.melsatra.dongsdk.DongCallback;

/**
 * The SDK's callbacks under the intercom's names.
 */
public interface IntercomCallback {
	interface IntercomAccountCallback extends DongCallback.DongAccountCallback {
	}

	interface IntercomDeviceCallback extends DongCallback.DongDeviceCallback {
	}

	interface IntercomDeviceSettingCallback extends DongCallback.DongDeviceSettingCallback {
	}

	interface IntercomRegisterCallback extends DongCallback.DongRegisterCallback {
	}
}
