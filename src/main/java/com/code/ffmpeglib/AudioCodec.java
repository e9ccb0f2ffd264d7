/*
 * Wraps a native GSM audio codec that is referenced by a handle. create must be called before
 * encode or decode, which do nothing while the handle is 0. destroy frees the native codec and
 * resets the handle, so calling it again is harmless.
 */
package com.code.ffmpeglib;

public class AudioCodec {
    private long handle = 0;
    public AudioCodec() {
    }
    static {
        // Loads the native library once, when the class is initialised, before any native method
        // can run.
        System.loadLibrary("Codec");
    }
    private native int nativeCreateGsm();

    public void create(){
        // The native side returns an int, which is widened to the long handle.
        handle = nativeCreateGsm();
    }
    public void destroy(){
        if (handle != 0){
            nativeDestroyGsm(handle);
            handle = 0;
        }
    }
    private native void nativeDestroyGsm(long handle);
    public void  encode(byte[] pcm,byte[] gsm,int size){
        if (handle != 0){
            nativeGsmEncode(handle,pcm,gsm,size);
        }

    }
    private native void nativeGsmEncode(long handle,byte[] pcm,byte[] gsm,int size);
    public void decode(byte[] gsm,byte[] pcm,int size){
        if (handle != 0){
            nativeGsmDecode(handle,gsm,pcm,size);
        }
    }
    private native void nativeGsmDecode(long handle,byte[] gsm,byte[] pcm,int size);

}
