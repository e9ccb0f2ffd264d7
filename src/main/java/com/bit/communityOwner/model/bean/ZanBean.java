/*
 * Holds three string ids (its own id, a userId and a pasteId) with plain setters and getters; none
 * is checked, and each stays null until it is set.
 */
package com.bit.communityOwner.model.bean;

public class ZanBean {
    private String userId;
    private String id;
    private String pasteId;

    public void setId(String id) {
        this.id = id;
    }

    public void setPasteId(String pasteId) {
        this.pasteId = pasteId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getId() {
        return id;
    }

    public String getPasteId() {
        return pasteId;
    }

    public String getUserId(){
        return userId;
    }
}
