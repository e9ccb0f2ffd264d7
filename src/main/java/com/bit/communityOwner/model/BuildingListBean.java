/*
 * Holds the fields of one building as a Serializable set of plain fields with getters and setters
 * that store and return values unchanged. It links to a community only through the communityId
 * string. Nothing here checks that id or computes any field from another.
 */
package com.bit.communityOwner.model;

import java.io.Serializable;

public class BuildingListBean implements Serializable {

    private String code;
    private String communityId;
    private Object coordinate;
    private Object createAt;
    private Object createId;
    /**
     * dataStatus, no and roomNum are ints that read 0 when unset. The similar-looking inputRoomNum
     * and tempNum are Object and read null, so callers must handle both forms.
     */
    private int dataStatus;
    private Object floorMap;
    private String id;
    private Object inputRoomNum;
    private Object miliBId;
    private String name;
    private int no;
    /**
     * open and selec are primitive booleans exposed through isOpen and isSelec, and both default
     * to false.
     */
    private boolean open;
    /**
     * The Object-typed fields accept any value. Serializing a BuildingListBean throws
     * NotSerializableException if one of them holds a value that is not Serializable.
     */
    private Object outId;
    private Object overGround;
    private Object rank;
    /**
     * roomNum is stored exactly as given. The class holds no room list to count from, so the value
     * can differ from the rooms that actually exist.
     */
    private int roomNum;
    private boolean selec;
    private Object tempNum;
    private Object underGround;
    /**
     * updateAt is a long that reads 0 when never set, whereas createAt is Object and reads null.
     * An unset creation time and an unset update time are therefore detected differently.
     */
    private long updateAt;

    public String getCode() {
        return code;
    }

    public String getCommunityId() {
        return communityId;
    }

    public Object getCoordinate() {
        return coordinate;
    }

    public Object getCreateAt() {
        return createAt;
    }

    public Object getCreateId() {
        return createId;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public Object getFloorMap() {
        return floorMap;
    }

    public String getId() {
        return id;
    }

    public Object getInputRoomNum() {
        return inputRoomNum;
    }

    public Object getMiliBId() {
        return miliBId;
    }

    public String getName() {
        return name;
    }

    public int getNo() {
        return no;
    }

    public boolean isOpen() {
        return open;
    }

    public Object getOutId() {
        return outId;
    }

    public Object getOverGround() {
        return overGround;
    }

    public Object getRank() {
        return rank;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public boolean isSelec() {
        return selec;
    }

    public Object getTempNum() {
        return tempNum;
    }

    public Object getUnderGround() {
        return underGround;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCoordinate(Object coordinate) {
        this.coordinate = coordinate;
    }

    public void setCreateAt(Object createAt) {
        this.createAt = createAt;
    }

    public void setCreateId(Object createId) {
        this.createId = createId;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setFloorMap(Object floorMap) {
        this.floorMap = floorMap;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInputRoomNum(Object inputRoomNum) {
        this.inputRoomNum = inputRoomNum;
    }

    public void setMiliBId(Object miliBId) {
        this.miliBId = miliBId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setOutId(Object outId) {
        this.outId = outId;
    }

    public void setOverGround(Object overGround) {
        this.overGround = overGround;
    }

    public void setRank(Object rank) {
        this.rank = rank;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public void setSelec(boolean selec) {
        this.selec = selec;
    }

    public void setTempNum(Object tempNum) {
        this.tempNum = tempNum;
    }

    public void setUnderGround(Object underGround) {
        this.underGround = underGround;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
