/*
 * Holds a Serializable copy of the device fields taken from a JNI InfoDevice, plus static bit
 * tests on its capability and type fields. The password array and the room list are shared with
 * the source object by reference, not copied.
 */
package com.melsatra.dongsdk;

import com.melsatra.jnisdk.InfoDevice;

import java.io.Serializable;
import java.util.List;

/**
 *设备信息
 */
public class DeviceInfo implements Serializable{
	/**
	 * A fixed serialVersionUID keeps objects serialized by earlier builds readable as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 4249101758171595187L;
	
	public String		deviceSerialNO;	/* 序列号 */
	public int			dwDeviceID;			/* 设备id */
	public String		apSSID;						/* 热点名 */
	public int			alarmTye;
	public String 		deviceName;					/*设备名称*/
	public byte[]		pwd;
	public boolean		isOnline;						/*在线与否*/
	public String		msg;
	public int			dwCapacity;                    /** < 设备的能力级, 按位标识 */
	public int 			tid;
	public List<String> mRoomList;

	public short wDeviceMainType;		 /** < 大 类  ( 第8位标识支持蓝牙 )*/  
	public short wDeviceSubType;		 /** < 子类型 */

	public DeviceInfo(com.melsatra.jnisdk.InfoDevice dev){
		isOnline = dev.isOnline;
		deviceName = dev.deviceName;
		deviceSerialNO = dev.deviceSerialNO;
		dwCapacity = dev.dwCapacity;
		dwDeviceID = dev.dwDeviceID;
		this.pwd = dev.devicePwd;
		this.apSSID = dev.apSSID;
		this.alarmTye = dev.dwAlarmType;
		this.msg = dev.statusMsg;
		this.tid = dev.tid;
		this.mRoomList = dev.mRoomList;
		this.wDeviceMainType = dev.wDeviceMainType;
		this.wDeviceSubType = dev.wDeviceSubType;
	}

	/**
	 * Tests bit number DeviceType of dwCapacity. For example, with dwCapacity 10 (0b1010), type 3
	 * gives (10>>3)&1 = 1, so true, and type 2 gives 2&1 = 0, so false. Java masks int shift
	 * counts to 5 bits, so type 33 tests bit 1.
	 */
	static public boolean isAuthDeviceType(DeviceInfo device, int DeviceType) {
		if(device.dwCapacity==0){
			return false;
		}
		return ( ( device.dwCapacity>> DeviceType) & (1)  ) > 0 ;
	}

	/**
	 * Bit 8 of the main type marks Bluetooth support. For example, 0x0105 >> 8 is 1, so the result
	 * is true.
	 */
	public static boolean isSupportBluetooth(DeviceInfo deviceInfo){
		return ((deviceInfo.wDeviceMainType >> 8) & 1) != 0;
	}

	@Override
	public String toString() {
		// Only the id, online state, name and room list are printed, so the serial number and
		// password stay out of logs.
		return "(dwDeviceID:"+dwDeviceID+",isOnline:" +isOnline+",deviceName:"+deviceName+",mRoomList:"+mRoomList+")";
	}
}
