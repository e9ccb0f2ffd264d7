/*
 * Pairs an event string with a valuse string in a plain mutable holder; neither is checked or
 * defaulted.
 */
package com.bit.communityOwner.model.bean;

public class EvenBusMessage {

    private String valuse;
    private String event;

    public String getValuse() {
        return valuse;
    }

    public void setValuse(String valuse) {
        this.valuse = valuse;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
