/*
 * Pairs an Event tag with an untyped payload, so a reader must cast obj to whatever the sender
 * stored.
 */
package com.bit.handle.bean;

public class BitEventBean {
    private Event event;
    private Object obj;

    public Event getEvent() {
        return event;
    }

    public Object getObj() {
        return obj;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public enum Event {
        CLEARCACHE,//清理缓存
        INTO_THE_FRONT_DESK,//去首页
        ;
    }
}
