/*
 * Carries an event string and a value string. setEvent returns this so calls can be chained, but
 * setValuse returns void and ends any chain.
 */
package com.bit.communityOwner.model;

/**
 * 关闭立即发通知用到的实体类
 */

public class CloseNotice {

    private String event;
    private String valuse;

    public String getEvent() {
        return event;
    }

    public String getValuse() {
        return valuse;
    }

    public CloseNotice setEvent(String event) {
        this.event = event;
        return this;
    }

    public void setValuse(String valuse) {
        this.valuse = valuse;
    }
}
