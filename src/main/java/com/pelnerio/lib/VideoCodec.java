/*
 * Wraps a native decoder: open stores the listener and gets a handle, decode passes buffers only
 * while that handle is nonzero, and close frees it.
 */
package com.pelnerio.lib;

public class VideoCodec {

    public interface CodecListener
	{
		void onBmpColors(int[] bmpColors, int realWidth, int realHeight);
	}
	
	static {
        System.loadLibrary("Codec");
    }
	
	// Native codec handle; 0 while no codec is open
	private int handle = 0;
	private CodecListener listener = null;

	public synchronized void open(CodecListener listener){
    	this.listener = listener;
    	handle = nativeCodecOpen();
    }
	
	public synchronized void decode(byte[] buf, int len, int offset){
		// Calls before open or after close are silently ignored.
		if(handle != 0)
		{
			nativeDecode(handle, buf, len, offset);
		}
	}
	
    public synchronized void close(){
    	if(handle != 0)
    	{
    		nativeCodecClose(handle);
    		// Resetting makes a repeated close a no-op instead of freeing twice.
    		handle = 0;
    	}
    }
    
    private native int  nativeCodecOpen();
    private native void nativeCodecClose(int handle);
    private native void nativeDecode(int handle, byte[] buf, int len, int offset);
}
