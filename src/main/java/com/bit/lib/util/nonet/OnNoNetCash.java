package com.bit.lib.util.nonet;

/**
 * No-op default, so ClickProxy subclasses need not implement the boolean callback.
 */
public class OnNoNetCash {

    /**
     * @param isChecked true有网状态，false 无网状态
     */
    public void onLoadDateClick(boolean isChecked){ }
    
}
