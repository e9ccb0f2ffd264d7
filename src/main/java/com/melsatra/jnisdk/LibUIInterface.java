/*
 * Constructing an instance is the registration: the constructor passes this instance to the native
 * side.
 */
package com.melsatra.jnisdk;

/**
 * Registers itself with the native client library, which calls back into Java through it.
 */
public class LibUIInterface {
	public LibUIInterface() {
		nativeRegister(this);
	}

	private static native void nativeRegister(LibUIInterface ui);
}
