/*
 * Fetches an access token and registers users through an HTTP API on port 9700, doing each request
 * on an AsyncTask worker and reporting back on the UI thread. accessToken stores the two
 * identifiers and runs a GET request that fills mAccessToken and mTokenType. onPostExecute then
 * saves the token in default SharedPreferences and starts a WebSipAccount request with this object
 * as its listener. That request's result reaches the access-token listener through
 * onPostSipAccount; if no token was obtained, the listener gets the GET result directly. register
 * posts a JSON body and passes the result to the register listener.
 */
package com.syronor.sdk.access;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class WebUserApi implements WebSipAccount.onSipAccountListener {
	private final static String TAG = "WebUserApi";
	
	/**
	 * Sent on both requests as an HTTP Basic Authorization header, Base64-encoded with NO_WRAP so
	 * the header value has no line breaks.
	 */
	private static final String HTTP_USERNAME_PASSWORD = "API_USER:API_PASSWORD"; //http basic authorization

	private Context mContext;
	/**
	 * Written by doAccessToken on the worker thread and read in onPostExecute, where a non-empty
	 * value selects the SIP account path.
	 */
	private String mAccessToken;
	private String mTenantCode;
	private String mTokenType;
	private static WebUserApi instance = null;
	
	private onRegisterListener mRegisterListener;
	private onAccessTokenListener mAccessTokenListener;
	private SharedPreferences mPreferences;
	/**
	 * Hold the developerCode and devUserName from accessToken so onPostExecute can pass them on to
	 * WebSipAccount.
	 */
	private String mUUID;
	private String mUserName;
	
	/**
	 * onPreRegister runs on the UI thread before the request, and onPostRegister runs after it
	 * with the result, which may be null.
	 */
	public interface onRegisterListener {
		public abstract void onRegisterFinish();
		public abstract void onPostRegister(WebReponse response);
		public abstract void onPreRegister();
	}
	
	/**
	 * onPostAccessToken receives the SIP account result after a successful token request, or the
	 * token result itself when no token is held.
	 */
	public interface onAccessTokenListener {
		public abstract void onPostAccessToken(WebReponse response);
		public abstract void onPreAccessToken();
	}
	
	public WebUserApi(Context context) {
		mContext = context;
		// The token and its type are persisted here under pref_access_token_key and
		// pref_access_token_type.
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	}
	
	/**
	 * 第一步,调用accessToken获取用户唯一token
	 * @param developerCode
	 * @param devUserName //商家系统唯一标识,这里作为当前设备唯一标识
	 */
	public void accessToken(String developerCode, String devUserName) {
		// Saved before the task starts because the chained SIP account request needs both values
		// after the token arrives.
		this.mUUID = developerCode;
		this.mUserName = devUserName;
		new AsynAccessTokenTask().execute(developerCode, devUserName);
	}
	
	private class AsynAccessTokenTask extends AsyncTask<String, Integer, WebReponse>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected WebReponse doInBackground(String... params) {
			return doAccessToken(params[0], params[1]);
		}
		
		@Override
		protected void onPostExecute(WebReponse result) {
			super.onPostExecute(result);
			// The access-token listener is not called on this branch; it is notified later from
			// onPostSipAccount.
			if ((mAccessToken != null) && (mAccessToken.length() > 0)) {
				SharedPreferences.Editor edit = mPreferences.edit();
				edit.putString("pref_access_token_key", mAccessToken);
				edit.putString("pref_access_token_type", mTokenType);
				// commit writes synchronously, so the token is stored before the SIP account
				// request starts.
				edit.commit();
				WebSipAccount webSipAccount = new WebSipAccount(mContext);
				webSipAccount.setOnSipAccountListener(WebUserApi.this);
				webSipAccount.userSipAccount(mUUID, mUserName);
			} else {
				if (mAccessTokenListener != null) {
					// result is null if doAccessToken caught an exception.
					mAccessTokenListener.onPostAccessToken(result);
				}
			}
		}
		
	}
	
	/**
	 * Returns a response holding the status code and message for any HTTP reply, or null if an
	 * exception occurs. That includes a 200 body without access_token or token_type, because
	 * getString throws JSONException.
	 */
	private WebReponse doAccessToken(String developerCode, String devUserName) {
		WebReponse webReponse = null;
		InputStream inSt = null;
		HttpURLConnection connection = null;
		try {
			// Encoding the query values lets non-ASCII text and characters such as & or = pass
			// through the query string.
			String httpUrl = WebApiConstants.getHttpServer() + ":9700" + "/api/appaccesstoken?developerCode=" + URLEncoder.encode(developerCode, "UTF-8")
					+ "&devUserName=" + URLEncoder.encode(devUserName, "UTF-8"); //developerCode, devUserName 需要先进行URLEncode这样才能传递中文
			// 建立连接
			URL url = new URL(httpUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(10000);//读取时间
			connection.setConnectTimeout(15000);//连接时间
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Authorization", "Basic "
					+ Base64.encodeToString(HTTP_USERNAME_PASSWORD.getBytes(),
							Base64.NO_WRAP));
			connection.connect();

			int statusCode = connection.getResponseCode();
			Log.e("doAccessToken", "statusCode = " + statusCode);
			if (statusCode == HttpURLConnection.HTTP_OK) {
				inSt = connection.getInputStream();
				String result = readResult(inSt);
				Log.e(TAG, " result length = " + result.length());
				JSONObject mObject = new JSONObject(result);
				Log.e("doAccessToken", "mObject keys = " + mObject.length());
				mAccessToken = mObject.getString("access_token");
				mTokenType = mObject.getString("token_type");
				webReponse = new WebReponse(statusCode, "successfully!");
		    } else {
		    	Log.e("doAccessToken", " failed.");
		    	webReponse = new WebReponse(statusCode, connection.getResponseMessage());
		    }
		} catch (Exception e) {
			e.printStackTrace();
			return webReponse;
		}
		try {
			if (inSt != null) {
				inSt.close();
			}
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return webReponse;
	}
	
	/***
	 * 计算字符串UTF-8字节的MD5,返回小写十六进制串,失败时返回null
	 * @param source
	 * @return
	 */
	public static String getMD5(String source) {
		byte[] secretBytes = null;
		try {
			secretBytes = MessageDigest.getInstance("MD5").digest(
					source.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (secretBytes != null) {
			StringBuilder md5code = new StringBuilder(2 * secretBytes.length);
			// Each byte is masked to 0..255 and values below 16 get a leading zero, so 0x0a
			// becomes "0a" rather than "a" and the 16-byte digest always yields 32 hex characters.
			for (byte b : secretBytes) {
				int bi = b & 0xff;
				if (bi < 16) {
					md5code.append("0");
				}
				md5code.append(Integer.toHexString(bi));
			}
			return md5code.toString();
		} else {
			// Reached only when the digest or the UTF-8 encoding lookup threw.
			return null;
		}
	}
	
	/**
	 * 入口，调用注册接口
	 * @param developerCode
	 * @param devUserName //商家系统唯一标识,这里作为当前设备唯一标识
	 * @param mobile
	 */
	void register(String developerCode, String devUserName, String mobile) {
		// The arguments reach userRegister in this order: developerCode, devUserName, mobile.
		new AsynRegisterTask().execute(developerCode, devUserName, mobile);
	}
	
	private class AsynRegisterTask extends AsyncTask<String, Integer, WebReponse> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mRegisterListener != null){
				mRegisterListener.onPreRegister();
			}
		}
		
		@Override
		protected WebReponse doInBackground(String... params) {
			//调用注册接口
			return userRegister(params[0], params[1], params[2]);
		}
		
		@Override
		protected void onPostExecute(WebReponse result) {
			super.onPostExecute(result);
			//注册返回后回调注册结果
			if (mRegisterListener != null) {
				mRegisterListener.onPostRegister(result);
			}
		}
	}
	
	/**
	 * 入口，调用注册接口,该方法 不能直接在主线程中运行,webReponse中返回注册状态及结果
	 * @param developerCode
	 * @param devUserName
	 * @param mobile
	 */
	WebReponse userRegister(String developerCode, String devUserName, String mobile) {
		// put throws only for invalid values such as NaN, so a caught exception just leaves the
		// key out of the body.
		JSONObject json = new JSONObject();
		try {
			json.put("DeveloperCode", developerCode);
			json.put("DevUserName", devUserName);
			json.put("Mobile", mobile);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		WebReponse webReponse = null;
		HttpURLConnection connection = null;
		String httpUrl = WebApiConstants.getHttpServer() + ":9700" + "/api/register";
		try{
			// 建立连接
			URL url = new URL(httpUrl);
			connection = (HttpURLConnection) url.openConnection();
			// 设置连接属性
			connection.setReadTimeout(10000);//读取时间
			connection.setConnectTimeout(15000);//连接时间
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);//只在有值需要传到server端的时候为true
			// A chunk length of 0 selects the default size; the body is streamed without a
			// Content-Length header.
			connection.setChunkedStreamingMode(0);
			connection.setRequestProperty("Content-type", "application/json");
			connection.setRequestProperty("Authorization", "Basic "
					+ Base64.encodeToString(HTTP_USERNAME_PASSWORD.getBytes(), Base64.NO_WRAP));
			// 处理要传到后台的数据,通过流对象写入到服务器
			BufferedOutputStream outBuff = new BufferedOutputStream(connection.getOutputStream());
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outBuff, "UTF-8"));
			writer.write(json.toString());
			writer.flush();
			connection.connect();//建立连接,在inputStream读取数据时自动连接,已经调用过connect后,调用此方法不产生作用
			// 获得服务器的响应码
			int responseCode = connection.getResponseCode();
		    if(responseCode == HttpURLConnection.HTTP_CREATED) {
		    	// On success the message is empty; on failure it is the server's reason phrase.
		    	webReponse = new WebReponse(responseCode, "");
		    } else {
		    	//不为201,则为注册失败
		    	webReponse = new WebReponse(responseCode, connection.getResponseMessage());
		    }
		    writer.close();
			outBuff.close();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when any exception occurred before a response was read.
		return webReponse;
	}
	
	
	/**
	 * Appends a newline after every line, so the text always ends with '\n'; bytes are decoded
	 * with the platform default charset.
	 */
	private String readResult(InputStream inputStream) throws IOException {
		// 处理服务器的响应结果
		InputStreamReader isr = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(isr);
		StringBuilder builder = new StringBuilder();
		String inputLine;
		while ((inputLine = bufferedReader.readLine()) != null) {
			builder.append(inputLine);
			builder.append('\n');
		}
		bufferedReader.close();
		isr.close();
		return builder.toString();
	}
	
	public void setOnAccessTokenListener(onAccessTokenListener onLoginListener) {
		this.mAccessTokenListener = onLoginListener; 
	}
	
	/**
	 * Protected, so it can be set only from this package or a subclass, unlike the public
	 * access-token setter.
	 */
	protected void setOnRegisterListener(onRegisterListener registerListener) {
		this.mRegisterListener = registerListener;
	}
	

	@Override
	public void onPreSipAccount() {
		
	}

	/**
	 * Last step of the success path of accessToken; it forwards the SIP account response as the
	 * token result.
	 */
	@Override
	public void onPostSipAccount(WebReponse response) {
		if (mAccessTokenListener != null) {
			mAccessTokenListener.onPostAccessToken(response);
		}
	}

	
}
