/*
 * Passed to IMobUserSink.onAuthenticate and IntercomAccountCallback.onAuthenticate.
 */
package com.melsatra.jnisdk;

/**
 * The signed-in account as the platform reports it.
 */
public class InfoUser {
	public int dwUserID;
	public String userName;
	public String nickName;
}
