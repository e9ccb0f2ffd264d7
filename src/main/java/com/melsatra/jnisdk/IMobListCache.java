/*
 * Wraps native queries for device and group lists, passing the client handle stored by SetHandle
 * with every call, so the handle is 0 until SetHandle runs. The type, beginNO and nextFlag
 * arguments are passed to native code unchanged, and type takes one of the LIST_TYPE constants.
 */
package com.melsatra.jnisdk;

import java.util.ArrayList;

public class IMobListCache {
	public static final int LIST_TYPE_ALL = 0;
	public static final int LIST_TYPE_ALARM = 1;
	public static final int LIST_TYPE_ONLINE = 2;
	
	private int mHandle = 0;
	
	/**
	 * Package-private, so instances are made inside this package, which then supplies the handle
	 * through SetHandle.
	 */
	IMobListCache() {}
	
	private native ArrayList<InfoDevice> nativeGetDeviceList( int clientHandle, int type, int beginNO, boolean nextFlag );
	
	private native ArrayList<InfoGroup> nativeGetGroupList( int clientHandle, int type, int beginNO, boolean nextFlag );

	public ArrayList<InfoGroup> GetGroupListFromCache( int type, int beginNO, boolean nextFlag ) {	
		ArrayList<InfoGroup> retGroupList = nativeGetGroupList( mHandle, type, beginNO, nextFlag );
		return retGroupList;
	}
	
	void SetHandle( int handle ){
		this.mHandle = handle;
	}

	public ArrayList<InfoDevice> getDeviceListFromCache( int type, int beginNO, boolean nextFlag ) {
		
		ArrayList<InfoDevice> deviceList = nativeGetDeviceList( mHandle, type, beginNO, nextFlag );
		
		return deviceList;
	}
}
