package com.hc.CASClient;

/**
* Device information, including device names, channels
*/
public class ST_DEV_INFO {
	/**
	 * Channel record: getDevOperationCodeEx takes a list of these, and ptzCtrl and displayCtrl
	 * take one as their target.
	 */
	public String  deviceId;
	public String deviceName;
	public int channelNo; 
	public String deviceType;
}
