/*
 * Plain holder read by IMobUser.setPushInfo, which sends nPushType, nLanguageType and token but
 * not nAppType.
 */
package com.melsatra.jnisdk;

/**
 * A push channel of this phone that the platform sends calls to: the vendor's type and token.
 */
public class InfoPush {
	public int nAppType;
	public int nPushType;
	public int nLanguageType;
	public String token;

	public InfoPush(int appType, int pushType, int languageType, String token) {
		this.nAppType = appType;
		this.nPushType = pushType;
		this.nLanguageType = languageType;
		this.token = token;
	}

	@Override
	public String toString() {
		// Shows only the push type and token, e.g. InfoPush(type:2,token:abc).
		return "InfoPush(type:" + nPushType + ",token:" + token + ")";
	}
}
