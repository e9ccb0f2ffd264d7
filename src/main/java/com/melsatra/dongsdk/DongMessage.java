/*
 * Holds one pushed message as a mutable value: device id, message text and push state. The values
 * are set through the constructor or the setters and rendered by toString.
 */
package com.melsatra.dongsdk;

@Deprecated
public class  DongMessage {
    private String deviceId;
    private String message;
    private int pushState;

    public DongMessage(String deviceId, String message, int pushState) {
        this.deviceId = deviceId;
        this.message = message;
        this.pushState = pushState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMessage() {
        return message;
    }

    public int getPushState() {
        return pushState;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPushState(int pushState) {
        this.pushState = pushState;
    }

    @Override
    public String toString() {
        // Null fields print as "null". For example, deviceId null, pushState 0 and message "hi"
        // give (deviceId:null,pushState:0,message:hi).
        String sResult="(deviceId:"+deviceId+",pushState:"+pushState+",message:"+message+")";
        return sResult;
    }
}
