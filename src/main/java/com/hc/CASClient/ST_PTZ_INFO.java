/*
 * Public-field data holder describing one PTZ command for CASClient.ptzCtrl.
 */
package com.hc.CASClient;

/**
* PTZ structure
*/
public class ST_PTZ_INFO {
	public String deviceCode;
	public int channelNo;
	public int ptzCommand;
	public int ptzSpeed;
	public String ptzParam;
}
