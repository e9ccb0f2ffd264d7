/*
 * Holds one advertising entry for ProBleBoardCase: a type flag that picks offline or online
 * advertising, plus the message text to broadcast.
 */
package com.bit.communityOwner.Bluetooth.ble;

class BroadcastMessageBean {

    int type;//0 离线   1 在线
    String Message;

    public BroadcastMessageBean(int type, String message) {
        this.type = type;
        Message = message;
    }

    public String getMessage() {
        return Message;
    }

    public int getType() {
        return type;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setType(int type) {
        this.type = type;
    }
}
