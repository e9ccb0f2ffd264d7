/*
 * Given to IMobViewSink.onConnect together with the connection result.
 */
package com.melsatra.jnisdk;

/**
 * Details of a finished connection to a device.
 */
public class InfoDevConnectSucc {
	public int nConnectType;
	public String ipAddress;
}
