/*
 * Given to IMobViewSink's onVideoData and onAudioData; public fields only.
 */
package com.melsatra.jnisdk;

/**
 * One audio or video frame from a device.
 */
public class InfoMediaData {
	public byte[] pRawData;
	public int nRawLen;
	public int nSubSeq;
	public int nFlipType;
	public long tDeviceTime;
}
