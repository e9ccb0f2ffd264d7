/*
 * Plain holder of a group's numeric id and name; public fields.
 */
package com.melsatra.jnisdk;

/**
 * A group of devices in the account's list.
 */
public class InfoGroup {
	public int dwGroupID;
	public String groupName;
}
