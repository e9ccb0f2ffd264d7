/*
 * Fetches, over HTTP GET, the doors a user may open (as KeyInfo entries) and asks the server to
 * open one, each on an AsyncTask so callers never block. getKeyCase and openDoor start the tasks.
 * The worker methods build a URL on WebApiConstants.getHttpServer() at port 21664, send the bearer
 * token, and wrap the status in a WebReponse. One optional listener gets every event: a pre call
 * on the main thread, for the key list a result call from the worker thread, then a post call on
 * the main thread.
 */
package com.syronor.sdk.access;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebKeyCaseApi{
	
	private static final String TAG = "WebKeyCaseApi";
	private Context mContext;
	private String mTenantCode;
	private String mAccessToken;
	

	SharedPreferences mPreferences;
	
	/**
	 * Preferences are read only here, so a token stored later is not seen by this instance; a new
	 * instance is needed to pick it up.
	 */
	public WebKeyCaseApi(Context context){
		mContext = context;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		mTenantCode = mPreferences.getString("pref_tenant_code_key", "");
		mAccessToken = mPreferences.getString("pref_access_token_key", "");

	}
		
	/**
	 * Runs on the AsyncTask worker thread. Each argument is URL-encoded as UTF-8, so a name like
	 * "a b&c" becomes "a+b%26c" and cannot split the query. On 200 the body must be a JSON array
	 * of objects with VillageID, VillageName, LocalDirectory and DeviceName; a missing field or
	 * malformed body throws and ends in the catch.
	 */
	private WebReponse doKeyCase(String tenantCode, String developerCode, String userName){
		
		HttpURLConnection urlConn = null;
		WebReponse webReponse = null;
		InputStream is = null;
		try{
			StringBuilder sb = new StringBuilder();
			sb.append(WebApiConstants.getHttpServer());
			sb.append(":21664/api/userdoors?tenantCode=");
			sb.append(URLEncoder.encode(tenantCode,"UTF-8"));
			sb.append("&developerCode=");
			sb.append(URLEncoder.encode(developerCode,"UTF-8"));
			sb.append("&userName=");
			sb.append(URLEncoder.encode(userName,"UTF-8"));
			URL url = new URL(sb.toString());
			
			urlConn = (HttpURLConnection)url.openConnection();
			// Timeouts are in milliseconds: up to 15 s to connect and 10 s waiting on a read
			// before an exception ends the request.
			urlConn.setReadTimeout(10000);
            urlConn.setConnectTimeout(15000);
            urlConn.setRequestMethod("GET");
            urlConn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            urlConn.setRequestProperty("Authorization", "Bearer " + mAccessToken);
            
            urlConn.connect();
            
            // getResponseCode sends the request and blocks until the status line arrives.
            int statusCode = urlConn.getResponseCode();
            Log.e("doKeyCase","statusCode = " +statusCode);
            
            if( statusCode == HttpURLConnection.HTTP_OK){
            	is = urlConn.getInputStream();
            	String results = readResult(is);
            	// The shared list is emptied first, so it holds only this call's results. The
            	// listener gets this same list, which the next call clears and refills.
            	mKeyInfos.clear();
            	JSONArray mJsonArray = new JSONArray(results);
            	
            	Log.e(TAG, " mJsonArray.length = " + mJsonArray.length());
            	
            	for(int ii = 0; ii < mJsonArray.length(); ii++){
            		JSONObject jo = mJsonArray.getJSONObject(ii);
            		int mVillageID = jo.getInt("VillageID");
            		String mVillageName = jo.getString("VillageName");
            		String mLocalDirectory = jo.getString("LocalDirectory");
            		String mDeviceName = jo.getString("DeviceName");
            		KeyInfo keyInfo = new KeyInfo(mVillageID,mVillageName,mLocalDirectory,mDeviceName);
            		mKeyInfos.add(keyInfo);
            		
            	}
            	
                // This callback runs on the worker thread, before onPostKeyCase, so a listener
                // that touches views must pass the work to the main thread itself.
                if (mCaseListener != null)
                	mCaseListener.onKeyCaseFinish(mKeyInfos);
                
                webReponse = new WebReponse(statusCode, "");
            }else{
            	// On a non-200 status the listener gets null instead of a list, and the response
            	// carries the server's reason phrase.
            	if (mCaseListener != null)
                	mCaseListener.onKeyCaseFinish(null);
            	webReponse = new WebReponse(statusCode, urlConn.getResponseMessage());
            }
		}catch(Exception ex){
			ex.printStackTrace();
			return webReponse;
		}
		try{
			is.close();
			urlConn.disconnect();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return webReponse;		
	}
	
	/**
	 * Same request pattern with an extra deviceDirectory parameter; only the status is used and
	 * the body is never read. A 200 gives the fixed phrase "unlock successfully", any other status
	 * the server's reason phrase, and an exception leaves the result null.
	 */
	private WebReponse doUnlock(String tenantCode, String developerCode, String userName, String deviceDirectory){
		HttpURLConnection urlConn = null;
		WebReponse webReponse = null;
		try{
			StringBuilder sb = new StringBuilder();
			sb.append(WebApiConstants.getHttpServer());
			sb.append(":21664/api/OpenDoor?tenantCode=");
			sb.append(URLEncoder.encode(tenantCode,"UTF-8"));
			sb.append("&developerCode=");
			sb.append(URLEncoder.encode(developerCode,"UTF-8"));
			sb.append("&userName=");
			sb.append(URLEncoder.encode(userName,"UTF-8"));
			sb.append("&deviceDirectory=");
			sb.append(URLEncoder.encode(deviceDirectory,"UTF-8"));
			String mUnlockUrl = sb.toString();

			Log.e(TAG, "doUnlock called, mUnlockUrl = " + mUnlockUrl);
			
			URL url = new URL(mUnlockUrl);
			
			urlConn = (HttpURLConnection)url.openConnection();
			urlConn.setReadTimeout(10000);
            urlConn.setConnectTimeout(15000);
            urlConn.setRequestMethod("GET");
            urlConn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            urlConn.setRequestProperty("Authorization", "Bearer " + mAccessToken);
            
            urlConn.connect();
            
            int statusCode = urlConn.getResponseCode();
            Log.e("doUnlock","statusCode = " +statusCode);
            
            if( statusCode == HttpURLConnection.HTTP_OK){
            	webReponse = new WebReponse(statusCode, "unlock successfully");  	
            }else{
            	webReponse = new WebReponse(statusCode, urlConn.getResponseMessage());
            }
            urlConn.disconnect();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return webReponse;
	}
	
	/**
	 * Reads the whole stream line by line in the platform default charset, adding '\n' after each
	 * line, so "a\r\nb" becomes "a\nb\n". Closing the readers also closes the stream.
	 */
	private String readResult(InputStream is) throws IOException{
		InputStreamReader reader = new InputStreamReader(is);
		BufferedReader br =  new BufferedReader(reader);
		StringBuilder sb = new StringBuilder();
		
		while(true){
			String line = br.readLine();
			if(line == null)
				break;
			sb.append(line).append('\n');
		}
		
		br.close();
		reader.close();
		return sb.toString();
	}
	
	
	/**
	 * Builds the account locally with no request: key code "12" gives "D12"; the other arguments
	 * do not affect the result.
	 */
	public String getAccountByKey(String tenantCode, String developerCode, String userName, String keyCode){
		return "D" + keyCode;
	}
	
	/**
	 * Filled by doKeyCase on the worker thread and handed to the listener.
	 */
	List<KeyInfo> mKeyInfos = new ArrayList<KeyInfo>();
	
	/**
	 * Returns at once, and results arrive through the listener. Like AsyncTask in general, it must
	 * be called from the main thread.
	 */
	public void getKeyCase(String tenantCode, String developerCode, String userName){
		AsynKeyCaseTask task =new AsynKeyCaseTask();
		task.execute(tenantCode, developerCode, userName);
		
	}
	
	public void openDoor(String tenantCode, String developerCode, String userName, String deviceDirectory){
		new AsynOpenDoorTask().execute(tenantCode, developerCode, userName, deviceDirectory);
		
	}

	
	/**
	 * Callback set for both flows: onPreKeyCase, onKeyCaseFinish, onPostKeyCase; and onPreUnlock,
	 * onPostUnlock. Post callbacks may receive null when the request threw.
	 */
	public interface onKeyCaseListener {
        void onPreKeyCase();
        void onKeyCaseFinish(List<KeyInfo> keyInfos);
        void onPostKeyCase(WebReponse webReponse);
        
        void onPreUnlock();
        void onPostUnlock(WebReponse webReponse);
        
    }
	
	private WebKeyCaseApi.onKeyCaseListener  mCaseListener;
	/**
	 * Only one listener is kept; a new call replaces it and null turns callbacks off. Tasks read
	 * the field at each callback, so a change mid-request affects the callbacks still to come.
	 */
	public void setOnKeyCaseListener(WebKeyCaseApi.onKeyCaseListener  listener) {
		mCaseListener = listener;
	}
	
	private class AsynKeyCaseTask extends AsyncTask<String, Integer, WebReponse> {
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            if (mCaseListener != null)
            	mCaseListener.onPreKeyCase();
		}
		

		@Override
		protected WebReponse doInBackground(String... params) {
			
			// Parameter order matches getKeyCase: tenant code, developer code, user name.
			return doKeyCase(params[0], params[1], params[2]);
		}

		@Override
		protected void onPostExecute(WebReponse result) {
			super.onPostExecute(result);
            if (mCaseListener != null)
            	mCaseListener.onPostKeyCase(result);
			
            
		}

	}
	
	private class AsynOpenDoorTask extends AsyncTask<String, Integer, WebReponse> {
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            if (mCaseListener != null)
            	mCaseListener.onPreUnlock();
		}
		

		@Override
		protected WebReponse doInBackground(String... params) {
			
			// Parameter order matches openDoor, with the device directory last.
			return doUnlock(params[0], params[1], params[2], params[3]);
		}

		@Override
		protected void onPostExecute(WebReponse result) {
			super.onPostExecute(result);
            if (mCaseListener != null)
            	mCaseListener.onPostUnlock(result);
            
		}
	}
	
	
}
