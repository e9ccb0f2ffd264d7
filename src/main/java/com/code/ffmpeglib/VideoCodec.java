/*
 * Decodes a byte stream in native code and renders the output to the Surface given to the
 * constructor. The constructor creates the native decoder right away through init. release frees
 * it by its handle.
 */
package com.code.ffmpeglib;

import android.view.Surface;

public class VideoCodec {
    private long handle;
    private Surface surface;
	private Callback callback = null;
    public VideoCodec(Surface surface) {
        this.surface = surface;
		init();
    }
	
    @Override
    protected void finalize() throws Throwable {
        try
        {
            super.finalize();
        }catch (Throwable t){
            t.printStackTrace();
        }

    }

    static {
        System.loadLibrary("Codec");
    }
    /**
     * size gives how many bytes of buffer are decoded, and the stored handle and surface select
     * the decoder and the render target.
     */
    public void decode(byte[] buffer,int size) {
        nativeDecodeStream(buffer,size,handle,surface);
    }
    public void init() {
		handle = nativeInitVideoCodec();
    }
    public void release() {
		nativeReleaseVideoCodec(handle);
    }
	public native long nativeInitVideoCodec();
	public native void nativeReleaseVideoCodec(long handle);
    public native void nativeDecodeStream(byte[] buffer, int size, long handle,Surface surface);
	public void setCallback(Callback callback){
		this.callback = callback;
	}
	/**
	 * Receives one decoded frame as an int array of colours together with its width and height.
	 */
	public interface Callback{
		void onRGBColorsH264(int[] colors, int realWidth, int realHeight);
	}
}
