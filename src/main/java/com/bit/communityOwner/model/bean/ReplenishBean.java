/*
 * Mutable pair of a selected room id and a relationship code; relationship is an int that is 0
 * until the user picks one.
 */
package com.bit.communityOwner.model.bean;

/**
 * 补充资料页的房间与关系
 */
public class ReplenishBean {

    private String roomId;
    private int relationship;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }
}
