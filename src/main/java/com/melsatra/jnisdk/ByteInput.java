/*
 * Packs primitive values and strings into a fixed 1024-byte array, with each put advancing one
 * write offset. Most multi-byte puts store the least significant byte first, while putNetInt and
 * putNetShort store the most significant byte first. The array never grows, so a write past 1024
 * bytes throws an index exception. Results are read back as a trimmed copy, or as the raw array
 * plus getLength, and initOffset lets the object be refilled.
 */
package com.melsatra.jnisdk;

import java.nio.charset.Charset;

class ByteInput {
	private byte[] buffer = new byte[1024];
	
	private int offset = 0;
	
	byte[] getCopyBytes() {
		// Copies only the first offset bytes, so the result is exactly as long as the data
		// written; with nothing written it is a zero-length array.
		byte[] retBytes = new byte[offset];
		System.arraycopy(buffer, 0, retBytes, 0, offset );
		return retBytes;
	}
	
	void putByte( byte v ) {
		buffer[offset] = v;
		offset 			+= 1;
	}
	
	/**
	 * 将字节数组中的字节存入缓冲区中
	 * @param v 字节数组
	 * @param off v中的偏移量
	 * @param len 要存储的字节数
	 */
	public void putBytes( byte[] v, int off, int len ) {
		System.arraycopy( v, off, buffer, offset, len );
		offset += len;
	}
	
	public void putChar( char v ) {
		byte[] cbuffer = new byte[]{	(byte)(v), (byte)(v>>8)	};
		System.arraycopy( cbuffer, 0, buffer, offset, 2 );
		offset += 2;
	}
	
	public void putDouble( double v ){
		long lv = Double.doubleToLongBits(v);
		this.putLong(lv);
	}
	
	public void putFloat( float v ) {
		int iv = Float.floatToIntBits(v);
		this.putInt(iv);
	}
	
	/**
	 * Keeps the low 32 bits of v, low byte first: 0x12345678 is stored as 78 56 34 12.
	 */
	void putInt( long v ) {
		byte btOut[] = new byte[]{	(byte)(v), (byte)(v>>8), (byte)(v>>16), (byte)(v>>24)	};
		System.arraycopy(btOut, 0, buffer, offset, 4);
		offset += 4;
	}
	
	public void putLong( long v ) {
		byte btOut[] = new byte[]{	(byte)(v), (byte)(v>>8), (byte)(v>>16), (byte)(v>>24),
			(byte)(v>>32), (byte)(v>>40), (byte)(v>>48), (byte)(v>>56)	};
		System.arraycopy(btOut, 0, buffer, offset, 8);
		offset += 8;
	}
	
	/**
	 * Uses the same low 32 bits as putInt but high byte first: 0x12345678 is stored as 12 34 56
	 * 78.
	 */
	void putNetInt( long v ) {
		byte btOut[] = new byte[]{	
			(byte)((v&0xff000000L)>>24), (byte)((v&0x00ff0000L)>>16), (byte)((v&0x0000ff00L)>>8), (byte)(v&0x000000ffL) 
		};
		System.arraycopy(btOut, 0, buffer, offset, 4);
		offset += 4;
	}
	
	void putNetShort( short v )	{
		byte btOut[] = new byte[]{	
			(byte)((v&0xff00)>>8), (byte)(v&0x00ff) 
		};
		System.arraycopy(btOut, 0, buffer, offset, 2);
		offset += 2;
	}
	
	public void putShort( short v )	{
		byte btOut[] = new byte[]{	(byte)(v), (byte)(v>>8)	};
		System.arraycopy(btOut, 0, buffer, offset, 2);
		offset += 2;
	}
	
	void putString( String v, String charset )	{
		Charset charSet = Charset.forName(charset);
		// The encoded bytes go in with no length prefix or terminator, so a reader must learn the
		// length some other way; an unknown charset name makes Charset.forName throw before
		// anything is written.
		System.arraycopy(v.getBytes(charSet), 0, buffer, offset, v.getBytes(charSet).length );
		offset += v.getBytes(charSet).length;
	}
	
	public void putBytes( byte[] v )	{
		System.arraycopy(v, 0, buffer, offset, v.length);
		offset += v.length;
	}
	
	public void putString( String v ) {
		putString(v, "UTF-8");
	}
	
	public byte[] getBytes() {
		// Returns the backing array itself, always 1024 long, of which only the first getLength
		// bytes are written data.
		return buffer;
	}
	
	public int getLength(){
		return offset;
	}
	
	void initOffset(){
		// Resets only the offset; old bytes stay in the array until later puts overwrite them.
		offset = 0;
	}
}
