/*
 * Owns one native register object, created in the constructor and released by destroy, and
 * forwards the query, secret and SMS requests to it by its integer handle. It also implements the
 * register sink interface, passing each callback to the sink given at construction or through
 * setSink. Each callback returns -1 when that sink is null. After destroy the handle is 0, and
 * later requests pass 0 to native code.
 */
package com.melsatra.jnisdk;

public class IMobRegister implements MobClientSink.IMobRegisterSink {

	private int mHandle = 0;
	private MobClientSink.IMobRegisterSink mNativeSink;
	
	public IMobRegister( MobClientSink.IMobRegisterSink sink ) {
		mNativeSink = sink;
		mHandle = nativeCreateRegister();
	}
	
	/**
	 * The check for 0 means repeated calls, including the one from finalize after an explicit
	 * destroy, release the native object once.
	 */
	public void destroy() {
		if ( mHandle != 0 ) {
			nativeDestroyRegister( mHandle );
			mHandle = 0;
		}
	}
	
	@Override
	protected void finalize() {
		// The superclass finalizer runs first, and any throwable from it is only printed, so
		// destroy still runs.
		try
		{
			super.finalize();
		} catch (Throwable e)
        {
			e.printStackTrace();
        }
		
		destroy();
	}
	
	@Override
	public int onQueryUser(IMobRegister registerObj, int error) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onQueryUser( registerObj, error );
	}

	@Override
	public int onRegisterError(IMobRegister registerObj, int error) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onRegisterError( registerObj, error );
	}

	@Override
	public int onSetSecret(IMobRegister registerObj, int error) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onSetSecret( registerObj, error );
	}

	@Override
	public int onSmsAuth(IMobRegister registerObj, int error) {
		if ( mNativeSink == null )
			return -1;
		
		return mNativeSink.onSmsAuth( registerObj, error );
	}
	
	private native int nativeCreateRegister();
	private native int nativeDestroyRegister( int registerHandle );
	
	private native int nativeQueryUser( int registerHandle, String userName );
	private native int nativeSetSecret( int registerHandle, String userName, String oldSecret, String newSec );
	private native int nativeSmsAuth( int registerHandle, String userName, String secret );
	
	public int queryUser( String account ){
		return nativeQueryUser(mHandle, account);
	}
	
	public int setSecret( String account, String oldSecret, String newSecret ){
		return nativeSetSecret( mHandle, account, oldSecret, newSecret );
	}
	
	/**
	 * Replaces the forwarding target; passing null makes every callback return -1.
	 */
	public void setSink( MobClientSink.IMobRegisterSink sink ){
		mNativeSink = sink;
	}
	
	public int smsAuth( String account, String secret ){
		return nativeSmsAuth( mHandle, account, secret );
	}

}
