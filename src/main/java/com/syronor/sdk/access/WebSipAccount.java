/*
 * Downloads the user's SIP accounts as JSON on an AsyncTask and then, on the main thread, writes
 * every account in the list to default SharedPreferences under index-suffixed keys. userSipAccount
 * starts the task, and doSipAccounnt runs the GET on the worker thread and fills mSipAccountInfos.
 * onPostExecute saves when the list is non-empty and then notifies the optional listener. The
 * bearer token is read from preferences once, in the constructor.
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

class WebSipAccount {
	private Context mContext;
	private String mAccessToken;

	SharedPreferences mPreferences;
	
	WebSipAccount(Context context){
		mContext = context;
		
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		mAccessToken = mPreferences.getString("pref_access_token_key", "");

	}
	
	/**
	 * Each element must hold DisplayName, Account, Password and a SipServer object with Domain,
	 * SipServerIP, SipServerPort and OpenSwitchCode. One missing field throws and gives a null
	 * result, but entries added before it stay in the list.
	 */
	private WebReponse doSipAccounnt(String developerCode, String userName){
		
		HttpURLConnection urlConn = null;
		WebReponse webReponse = null;
		InputStream is = null;
		try{
			StringBuilder sb = new StringBuilder();
			sb.append(WebApiConstants.getHttpServer());
			sb.append(":21664/api/usersipaccounts?developerCode=");
			sb.append(URLEncoder.encode(developerCode,"UTF-8"));
			sb.append("&userName=");
			sb.append(URLEncoder.encode(userName,"UTF-8"));
			URL url = new URL(sb.toString());
			
			urlConn = (HttpURLConnection)url.openConnection();
			urlConn.setReadTimeout(10000);
            urlConn.setConnectTimeout(15000);
            urlConn.setRequestMethod("GET");
            urlConn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            urlConn.setRequestProperty("Authorization", "Bearer " + mAccessToken);
            
            urlConn.connect();
            
            int statusCode = urlConn.getResponseCode();
            Log.e("doSipAccounnt","statusCode = " +statusCode);
            
            if( statusCode == HttpURLConnection.HTTP_OK){
            	 is = urlConn.getInputStream();
            	String results = readResult(is);
            	JSONArray jsonArr = new JSONArray(results);
            	// the response holds passwords, so only its size is logged
            	Log.e("doSipAccounnt","mObject.length =  " + jsonArr.length());
            	
            	for(int ii = 0; ii < jsonArr.length(); ii++){
            		JSONObject jo = jsonArr.getJSONObject(ii);
	            	SipAccountInfo accountInfo = new SipAccountInfo();
	            	accountInfo.setDisplayName(jo.getString("DisplayName"));
	            	accountInfo.setAccount(jo.getString("Account"));
	            	accountInfo.setPassword(jo.getString("Password"));	            	
				 	// child
				 	JSONObject jo2 = jo.getJSONObject("SipServer"); //SipServer
				
					accountInfo.setDomain(jo2.getString("Domain"));
					accountInfo.setSipServerIP(jo2.getString("SipServerIP"));
					accountInfo.setSipServerPort(jo2.getInt("SipServerPort"));
					// OpenSwitchCode is read as a long and stored as the server code.
					accountInfo.setServerCode(jo2.getLong("OpenSwitchCode"));
					// The list is not cleared here, so a second call appends to the entries from
					// the first.
					mSipAccountInfos.add(accountInfo);
            	}
	            webReponse = new WebReponse(statusCode, ""); 
            }else{
            	// A non-200 status gives the fixed phrase "failed", not the server's reason
            	// phrase.
            	webReponse = new WebReponse(statusCode, "failed");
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
	 * Same line-by-line read as the key API: default charset, '\n' after each line, stream closed
	 * at the end.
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
	 * Stores the count under pref_account_count_key and each account's fields under keys ending in
	 * its index. With two accounts, for example, the second one's account goes to
	 * "pref_account_username1", so readers loop from 0 to count-1. Keys from an earlier, longer
	 * list are not removed; only the count shrinks. commit writes synchronously, here on the main
	 * thread.
	 */
	private void saveAccounts(){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("pref_account_count_key", mSipAccountInfos.size());

		for(int ii = 0; ii < mSipAccountInfos.size(); ii++){
			editor.putString("pref_account_username" + ii, mSipAccountInfos.get(ii).getAccount());
			editor.putString("pref_account_passowrd" + ii, mSipAccountInfos.get(ii).getPassword());
			//extra value
			editor.putString("pref_account_displayname" + ii, mSipAccountInfos.get(ii).getDisplayName());
			editor.putString("pref_account_domain" + ii, mSipAccountInfos.get(ii).getDomain());
			editor.putString("pref_account_sip_server_ip" + ii, mSipAccountInfos.get(ii).getSipServerIP());
			editor.putInt("pref_account_sip_server_port" + ii, mSipAccountInfos.get(ii).getSipServerPort());

			// Proxy server, proxy port and try time are never set in doSipAccounnt, so the saved
			// values are whatever the SipAccountInfo object carries without them.
			editor.putString("pref_account_proxy_server_ip" + ii, mSipAccountInfos.get(ii).getProxyServerIP());
			editor.putInt("pref_account_proxy_server_port" + ii, mSipAccountInfos.get(ii).getProxyServerPort());

			editor.putInt("pref_account_try_time" + ii, mSipAccountInfos.get(ii).getTryTime());
			editor.putLong("pref_account_open_switch_code" + ii, mSipAccountInfos.get(ii).getServerCode());
		}
		editor.commit();
	}
	
	

	
	interface onSipAccountListener {
        void onPreSipAccount();
        void onPostSipAccount(WebReponse webReponse);
        
    }
	
	/**
	 * Only one listener is kept, and null turns callbacks off.
	 */
	private WebSipAccount.onSipAccountListener  mListener;
	void setOnSipAccountListener(WebSipAccount.onSipAccountListener  listener) {
		mListener = listener;
	}
	
	

	List<SipAccountInfo> mSipAccountInfos = new ArrayList<SipAccountInfo>();

	private static final String DEBUG_TAG = "WebSipAccount";

	
	/**
	 * Returns at once; onPostSipAccount follows on the main thread after any save.
	 */
	void userSipAccount(String developerCode, String userName){
		AsynSipAccountTask task = new AsynSipAccountTask();
		task.execute(developerCode, userName);
		
	}

	
	private class AsynSipAccountTask extends AsyncTask<String, Integer, WebReponse> {
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            if (mListener != null)
            	mListener.onPreSipAccount();
		}
		

		@Override
		protected WebReponse doInBackground(String... params) {
			
			return doSipAccounnt(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(WebReponse result) {
			super.onPostExecute(result);
			// Saving comes before the listener call, so onPostSipAccount can read the accounts
			// from preferences. It also saves after a failed request if the list holds entries
			// from before.
			if(mSipAccountInfos.size()>0)
				saveAccounts();
            if (mListener != null)
            	mListener.onPostSipAccount(result);
			
            
		}

	}
}
