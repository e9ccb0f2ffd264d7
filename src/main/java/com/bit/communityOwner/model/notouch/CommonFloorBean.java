/*
 * Holds one communal floor of a building as the server returns it: id, name, floor number no and
 * doorType, each exposed through a read-only getter.
 */
package com.bit.communityOwner.model.notouch;

/**
 * 楼栋的公共楼层（/v1/building/communalFloor/map）；doorType 1 前门 2 后门 3 前后门
 */
public class CommonFloorBean {

    private String id;
    private String name;
    private int no;
    private int doorType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNo() {
        return no;
    }

    public int getDoorType() {
        return doorType;
    }
}
