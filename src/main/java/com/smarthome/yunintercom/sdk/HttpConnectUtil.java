/*
 * Posts the account and extra as a URL-encoded form to the platform's auth state path and reads
 * the state field of the JSON reply.
 */
package com.smarthome.yunintercom.sdk;

import com.bit.communityOwner.base.BaseApplication;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Asks the intercom platform for the account's community authorization: 0 expired, 1 valid,
 * 2 about to expire. When the platform cannot be asked the state stays 1 (valid).
 */
public class HttpConnectUtil {
	public static final String AUTH_STATE_PATH = "/yunintercom/api/authstate";

	public static int HttpPostData(String account, String extra) {
		try {
			// A system property, if set, takes the place of the app's base URL as the server.
			String server = System.getProperty("yunintercom.server", BaseApplication.getBaseUrl());
			HttpURLConnection c = (HttpURLConnection) new URL(server + AUTH_STATE_PATH).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// A null account or extra is sent as an empty value; encoding keeps & and = inside
			// values from splitting the form.
			String form = "account=" + URLEncoder.encode(account == null ? "" : account, "UTF-8")
					+ "&extra=" + URLEncoder.encode(extra == null ? "" : extra, "UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			// Any status but 200 is treated as valid rather than expired.
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return 1;
			}
			try (InputStream in = c.getInputStream()) {
				// The \A delimiter reads the whole body as one token; {"state":2} gives 2, a reply
				// without state gives 1, and an empty or non-JSON body throws into the catch,
				// which also gives 1.
				return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).optInt("state", 1);
			}
		} catch (Exception e) {
			return 1;
		}
	}
}
