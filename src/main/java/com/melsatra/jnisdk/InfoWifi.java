/*
 * Elements of the list given to IMobSetupSink.onWifiList and
 * IntercomDeviceSettingCallback.onWifiList.
 */
package com.melsatra.jnisdk;

/**
 * A Wi-Fi network a device sees.
 */
public class InfoWifi {
	public String ssid;
	public String encryption;
	public int signal;
}
