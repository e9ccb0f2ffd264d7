/*
 * Given to onConnectInfo twice, as the connection before and after.
 */
package com.melsatra.jnisdk;

/**
 * How the phone reaches a device (direct, relay).
 */
public class InfoDeviceConnect {
	public int nConnectType;
	public String ipAddress;
	public int nPort;
}
