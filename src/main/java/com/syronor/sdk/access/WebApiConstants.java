/*
 * Process-wide static holder for the web API base address; null is stored as an empty string, so
 * getHttpServer never returns null.
 */
package com.syronor.sdk.access;

/**
 * Address of the intercom platform's web API ("http://host"); the calls add the port and path.
 */
public class WebApiConstants {
	private static String httpServer = "";

	public static void setHttpServer(String server) {
		httpServer = server == null ? "" : server;
	}

	public static String getHttpServer() {
		return httpServer;
	}
}
