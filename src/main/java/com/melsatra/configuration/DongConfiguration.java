/*
 * Plain static fields shared by all SDK code, with no accessors; they start as null and false.
 */
package com.melsatra.configuration;

import com.melsatra.dongsdk.DeviceInfo;

/**
 * SDK-wide settings: the device being viewed and whether echo cancellation is off.
 */
public class DongConfiguration {
	public static DeviceInfo mDeviceInfo;
	public static boolean mStopAcousticEchoCanceler;
}
