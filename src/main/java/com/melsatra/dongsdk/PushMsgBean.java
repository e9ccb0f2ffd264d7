/*
 * Plain holder of one call push, filled through its setters; only the device id and message can be
 * read back, and ProcessPushMsgProxy turns the id into a device number or, when it is not numeric,
 * a serial number.
 */
package com.melsatra.dongsdk;

/**
 * A call push from the platform: the calling device, the text and its click state; the push time
 * field carries the order group id.
 */
public class PushMsgBean {
	private String deviceId;
	private String message;
	private int pushState;
	private String pushTime;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPushState(int pushState) {
		this.pushState = pushState;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}
}
