/*
 * Carries the attributes of one door device record, from identifiers and network details to status
 * codes and timestamps, as a serializable data holder. Each private field is read and written only
 * through its paired getter and setter, which store and return values unchanged with no
 * validation, so state is whatever the last setter call left. Because the class implements
 * Serializable, an instance can be written with standard Java object streams, provided every field
 * value it holds is itself serializable.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure; adding, removing or retyping a field changes that value, and streams written with the
 * old shape then fail to read back.
 */
public class RemoteDoorBean implements Serializable {

    private String id;
    private String communityId;
    private String buildingId;
    private String name;
    /**
     * pin, mac, keyNo and the other device codes are plain strings with no format or length check,
     * so empty or null values pass through.
     */
    private String pin;
    private String mac;
    private String deviceCode;
    private String doorStatus;
    private String keyNo;
    /**
     * brandNo is an int while brand is a String; the two are stored separately and nothing keeps
     * them consistent.
     */
    private int brandNo;
    private String brand;
    private String serialNo;
    private int rank;
    private String terminalCode;
    private String terminalPort;
    private int doorType;
    private String deviceName;
    /**
     * deviceId and yunDeviceId are ints, unlike the String id and deviceCode, and read as 0 when
     * unset, which cannot be told apart from a stored 0.
     */
    private int deviceId;
    private String deviceType;
    private String guardSwitch;
    private int onlineStatus;
    private int dataStatus;
    private String creatorId;
    /**
     * createAt and updateAt are raw longs with no unit or ordering enforced here.
     */
    private long createAt;
    private long updateAt;
    private int yunDeviceId;
    private int keyType;
    /**
     * serviceId is declared as a List, which is not itself Serializable; writing this bean
     * succeeds only if the list object assigned at runtime is serializable, and its Integer
     * elements may be null.
     */
    private List<Integer> serviceId;

    public String getId() {
        return id;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getName() {
        return name;
    }

    public String getPin() {
        return pin;
    }

    public String getMac() {
        return mac;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDoorStatus() {
        return doorStatus;
    }

    public String getKeyNo() {
        return keyNo;
    }

    public int getBrandNo() {
        return brandNo;
    }

    public String getBrand() {
        return brand;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public int getRank() {
        return rank;
    }

    public String getTerminalCode() {
        return terminalCode;
    }

    public String getTerminalPort() {
        return terminalPort;
    }

    public int getDoorType() {
        return doorType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getGuardSwitch() {
        return guardSwitch;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public long getCreateAt() {
        return createAt;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public int getYunDeviceId() {
        return yunDeviceId;
    }

    public int getKeyType() {
        return keyType;
    }

    public List<Integer> getServiceId() {
        return serviceId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDoorStatus(String doorStatus) {
        this.doorStatus = doorStatus;
    }

    public void setKeyNo(String keyNo) {
        this.keyNo = keyNo;
    }

    public void setBrandNo(int brandNo) {
        this.brandNo = brandNo;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }

    public void setTerminalPort(String terminalPort) {
        this.terminalPort = terminalPort;
    }

    public void setDoorType(int doorType) {
        this.doorType = doorType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setGuardSwitch(String guardSwitch) {
        this.guardSwitch = guardSwitch;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public void setYunDeviceId(int yunDeviceId) {
        this.yunDeviceId = yunDeviceId;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list are seen
     * by this bean and by any stream it is written to afterwards.
     */
    public void setServiceId(List<Integer> serviceId) {
        this.serviceId = serviceId;
    }
}
