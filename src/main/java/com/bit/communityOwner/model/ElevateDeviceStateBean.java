/*
 * Holds the settings of one device for the elevator module, each field reached through a plain
 * getter and setter pair. No setter checks or converts its value, so every field keeps whatever
 * was last stored. Unset fields stay at Java defaults: null for the references, 0 for macType and
 * false for writeSuccess.
 */
package com.bit.communityOwner.model;

//防梯模块 添加设备参数
public class ElevateDeviceStateBean {
    private String id;
    private int macType;
    private String name;
    private String macAddress;
    /**
     * Typed as Object, so any kind of value can be stored here. Callers must cast what
     * getProtocolKey returns.
     */
    private Object protocolKey;
    private String buildId;
    private String keyNo;
    private String deviceNum;
    /**
     * A new instance starts with false here. Only setWriteSuccess changes it.
     */
    private boolean writeSuccess;

    public String getBuildId() {
        return buildId;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public String getId() {
        return id;
    }

    public String getKeyNo() {
        return keyNo;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getMacType() {
        return macType;
    }

    public String getName() {
        return name;
    }

    public Object getProtocolKey() {
        return protocolKey;
    }

    public boolean isWriteSuccess() {
        return writeSuccess;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeyNo(String keyNo) {
        this.keyNo = keyNo;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMacType(int macType) {
        this.macType = macType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProtocolKey(Object protocolKey) {
        this.protocolKey = protocolKey;
    }

    public void setWriteSuccess(boolean writeSuccess) {
        this.writeSuccess = writeSuccess;
    }
}
