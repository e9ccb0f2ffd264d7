/*
 * Base class with empty default callbacks, so subclasses override only the key-package or unlock
 * results they need.
 */
package com.example.administrator.bluetest.fvblue.Listener;

import com.example.administrator.bluetest.fvblue.http.bean.Key;

import java.util.List;

public  abstract  class FVListener {
    //GET KEY PACKAGE
    public void onGetKeyPackage(List<Key> keys){};
    //实际开门回调
    public void onDeviceUnLock(boolean isUnLock){};

}
