/*
 * Mutable bean for one platform SIP account, filled through setters. The proxy getters fall back
 * field by field to the SIP server, so an account with no separate proxy still yields a usable
 * host and port.
 */
package com.syronor.sdk.access;

/**
 * A SIP account given by the platform's usersipaccounts call. The proxy defaults to the SIP server.
 */
public class SipAccountInfo {
	private String displayName;
	private String account;
	private String password;
	private String domain;
	private String sipServerIP;
	private int sipServerPort;
	private String proxyServerIP;
	private int proxyServerPort;
	/**
	 * Starts at 3 and has no setter in this class, so getTryTime returns 3 for every instance.
	 */
	private int tryTime = 3;
	private long serverCode;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getSipServerIP() {
		return sipServerIP;
	}

	public void setSipServerIP(String sipServerIP) {
		this.sipServerIP = sipServerIP;
	}

	public int getSipServerPort() {
		return sipServerPort;
	}

	public void setSipServerPort(int sipServerPort) {
		this.sipServerPort = sipServerPort;
	}

	public String getProxyServerIP() {
		return proxyServerIP != null ? proxyServerIP : sipServerIP;
	}

	public int getProxyServerPort() {
		// Zero counts as unset because an int field starts at 0; with proxy port 0 and SIP port
		// 5060 this returns 5060.
		return proxyServerPort != 0 ? proxyServerPort : sipServerPort;
	}

	public int getTryTime() {
		return tryTime;
	}

	public long getServerCode() {
		return serverCode;
	}

	public void setServerCode(long serverCode) {
		this.serverCode = serverCode;
	}
}
