/*
 * Holds an HTTP status code and a phrase, handed by the web API tasks to their listeners.
 */
package com.syronor.sdk.access;

public class WebReponse {
	
	private int mStatusCode;
	private String mPhrase;
	public WebReponse(int statusCode, String phrase){
		mStatusCode = statusCode;
		mPhrase = phrase;
	}

	public String getReasonPhrase(){
		return mPhrase;
	}
	
	public int getStatusCode(){
		return mStatusCode;
	}
}
