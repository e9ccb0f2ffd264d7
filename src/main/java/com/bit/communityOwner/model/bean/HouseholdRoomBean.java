/*
 * Read-only pairing of a room with a resident, filled by deserialization; roomId identifies the
 * room, and the other fields give its location and the resident's name and phone.
 */
package com.bit.communityOwner.model.bean;

/**
 * 住户的房间，一键报警时选择
 */
public class HouseholdRoomBean {

    private String roomId;
    private String roomLocation;
    private String userId;
    private String userName;
    private String phone;

    public String getRoomId() {
        return roomId;
    }

    public String getRoomLocation() {
        return roomLocation;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }
}
