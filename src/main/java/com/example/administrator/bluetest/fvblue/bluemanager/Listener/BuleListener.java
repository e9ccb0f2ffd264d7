/*
 * Callback through which the Bluetooth manager reports whether an unlock attempt succeeded.
 */
package com.example.administrator.bluetest.fvblue.bluemanager.Listener;

import com.example.administrator.bluetest.fvblue.http.bean.Key;

public interface BuleListener {
    void UnLock(boolean b,Key key,int position);
}
