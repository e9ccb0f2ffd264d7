/*
 * Feedback scenario item: id and name are read-only, while selec is the only writable field and
 * holds selection state that starts false.
 */
package com.bit.communityOwner.model;

/**
 * 意见反馈的使用场景（/v1/sys/use-cases）
 */
public class UseCases {

    private String id;
    private String name;
    private boolean selec;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelec() {
        return selec;
    }

    public void setSelec(boolean selec) {
        this.selec = selec;
    }
}
