/*
 * Holds the status fields of one device record as plain fields with getters and setters that store
 * and return values unchanged. It mixes primitive fields, which read 0 or false when unset, with
 * Object fields, which read null, so callers need both kinds of unset check. The class is not
 * Serializable, and nothing in it validates, converts or derives a value.
 */
package com.bit.communityOwner.model;

import java.util.List;

/**
 * 卡片状态
 */
public class CardStatusBean {

    /**
     * brand, doorType, mac, macType and terminalCode are plain Strings. None is parsed or checked
     * here, so any format rules for them must be enforced by the caller.
     */
    private String brand;
    private String buildingId;
    private String communityId;
    private long createAt;
    private String creatorId;
    private int dataStatus;
    private Object deviceCode;
    private Object deviceId;
    private Object deviceName;
    /**
     * doorStatus and guardSwitch are Object fields. Callers must check for null and cast before
     * reading either one as a number or a flag.
     */
    private Object doorStatus;
    private String doorType;
    private Object guardSwitch;
    private String id;
    private String keyNo;
    private String mac;
    private String macType;
    /**
     * manufacture, onlineStatus and rank are ints that default to 0, so an unset value reads the
     * same as an explicit 0.
     */
    private int manufacture;
    private String name;
    private int onlineStatus;
    private Object pin;
    private int rank;
    private Object serialNo;
    private String terminalCode;
    /**
     * terminalPort is an int with no range check, so any value from negative numbers up to
     * Integer.MAX_VALUE is accepted as given. It reads 0 when never set.
     */
    private int terminalPort;
    /**
     * createAt and updateAt are both longs here, so they read 0, not null, when unset.
     */
    private long updateAt;
    /**
     * writeSuccess is a primitive boolean read through isWriteSuccess, so an instance that was
     * never updated reports false.
     */
    private boolean writeSuccess;
    private Object yunDeviceId;
    /**
     * serviceId holds boxed Integers and may contain null elements. Unboxing such an element to
     * int, as in int v = getServiceId().get(0), throws NullPointerException. The list itself stays
     * null until setServiceId is called.
     */
    private List<Integer> serviceId;

    public String getBrand() {
        return brand;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public Object getDeviceCode() {
        return deviceCode;
    }

    public Object getDeviceId() {
        return deviceId;
    }

    public Object getDeviceName() {
        return deviceName;
    }

    public Object getDoorStatus() {
        return doorStatus;
    }

    public String getDoorType() {
        return doorType;
    }

    public Object getGuardSwitch() {
        return guardSwitch;
    }

    public String getId() {
        return id;
    }

    public String getKeyNo() {
        return keyNo;
    }

    public String getMac() {
        return mac;
    }

    public String getMacType() {
        return macType;
    }

    public int getManufacture() {
        return manufacture;
    }

    public String getName() {
        return name;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public Object getPin() {
        return pin;
    }

    public int getRank() {
        return rank;
    }

    public Object getSerialNo() {
        return serialNo;
    }

    public String getTerminalCode() {
        return terminalCode;
    }

    public int getTerminalPort() {
        return terminalPort;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public boolean isWriteSuccess() {
        return writeSuccess;
    }

    public Object getYunDeviceId() {
        return yunDeviceId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing ids through it changes
     * this object.
     */
    public List<Integer> getServiceId() {
        return serviceId;
    }

    /**
     * 设置品牌
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setDeviceCode(Object deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceId(Object deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(Object deviceName) {
        this.deviceName = deviceName;
    }

    public void setDoorStatus(Object doorStatus) {
        this.doorStatus = doorStatus;
    }

    public void setDoorType(String doorType) {
        this.doorType = doorType;
    }

    public void setGuardSwitch(Object guardSwitch) {
        this.guardSwitch = guardSwitch;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeyNo(String keyNo) {
        this.keyNo = keyNo;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMacType(String macType) {
        this.macType = macType;
    }

    public void setManufacture(int manufacture) {
        this.manufacture = manufacture;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setPin(Object pin) {
        this.pin = pin;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSerialNo(Object serialNo) {
        this.serialNo = serialNo;
    }

    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }

    public void setTerminalPort(int terminalPort) {
        this.terminalPort = terminalPort;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public void setWriteSuccess(boolean writeSuccess) {
        this.writeSuccess = writeSuccess;
    }

    public void setYunDeviceId(Object yunDeviceId) {
        this.yunDeviceId = yunDeviceId;
    }

    public void setServiceId(List<Integer> serviceId) {
        this.serviceId = serviceId;
    }
}
