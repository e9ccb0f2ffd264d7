/*
 * Releases a native AVI resource by closing it and then destroying its handle.
 */
package com.fenvoVel.util;

public class AVIContainer {
    public void close()
    {
        closeAVI(m_handle);
        destructor(m_handle);
    }

    private int m_handle = 0;
    // native Methods
    private native void closeAVI(int handle);
    private native int destructor(int handle);
}
