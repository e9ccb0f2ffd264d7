/*
 * Pairs an event string with a values string; both are stored and returned unchanged.
 */
package com.bit.communityOwner.model;

public class EventUpMainDate {
    private String event;
    private String values;

    public void setEvent(String event) {
        this.event = event;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public String getEvent() {
        return event;
    }

    public String getValues() {
        return values;
    }
}
