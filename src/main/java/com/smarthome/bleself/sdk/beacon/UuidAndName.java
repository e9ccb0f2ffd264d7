/*
 * Pairs a UUID string with a display name and a selection flag; toString returns the name, so list
 * views that render items through toString show the name.
 */
package com.smarthome.bleself.sdk.beacon;

/**
 * Holds a UUID together with its display name and a selection flag.
 */
public class UuidAndName {
	private String uuid;
	private String name;
	private boolean select_flag;

	public UuidAndName(String name, String uuid) {
		super();
		this.uuid = uuid;
		this.name = name;
		// New entries start unselected until setSelect_flag is called.
		select_flag = false;
	}

	public String getName() {
		return name;
	}

	public String getUuid() {
		return uuid;
	}

	public boolean isSelect_flag() {
		return select_flag;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelect_flag(boolean select_flag) {
		this.select_flag = select_flag;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public String toString() {
		return name;
	}

}
