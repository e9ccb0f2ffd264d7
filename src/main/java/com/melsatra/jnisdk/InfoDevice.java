/*
 * Public fields, no accessors; ProcessPushMsgProxy builds one from a call push, setting either
 * dwDeviceID or deviceSerialNO, plus deviceName and isOnline.
 */
package com.melsatra.jnisdk;

import java.util.List;

/**
 * A device of the account as the SDK lists it.
 */
public class InfoDevice {
	public String deviceSerialNO;
	public int dwDeviceID;
	public String apSSID;
	public int dwAlarmType;
	public String deviceName;
	public byte[] devicePwd;
	public boolean isOnline;
	public String statusMsg;
	public int dwCapacity;
	public int tid;
	public List<String> mRoomList;
	public short wDeviceMainType;
	public short wDeviceSubType;
}
