/*
 * Value holder for one door entry: the constructor fills all four fields, and nothing in the class
 * changes them afterwards.
 */
package com.syronor.sdk.access;

/**
 * One door the user may open, as listed by the platform's userdoors call.
 */
public class KeyInfo {
	private int villageId;
	private String villageName;
	private String localDirectory;
	private String deviceName;

	public KeyInfo(int villageId, String villageName, String localDirectory, String deviceName) {
		this.villageId = villageId;
		this.villageName = villageName;
		this.localDirectory = localDirectory;
		this.deviceName = deviceName;
	}
}
