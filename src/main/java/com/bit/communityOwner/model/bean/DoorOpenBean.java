/*
 * Carries a door device's record and turns it into a BleDeviceBean for the BLE layer through
 * getBleDevice(). It is Parcelable: writeToParcel and the Parcel constructor move a fixed sequence
 * of fields, which must be read back in exactly the order they were written. keyNo, serviceId and
 * isCheck are outside that sequence, so a copy rebuilt from a Parcel holds null, null and false
 * for them, whatever the sender held. getMac() and getPin() turn null into an empty string, and
 * the other getters return fields as stored.
 */
package com.bit.communityOwner.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bit.communityOwner.base.BaseBean;

import java.util.List;

public class DoorOpenBean extends BaseBean implements Parcelable {

    private String brand;
    private int brandNo;
    private String buildingId;
    private String communityId;
    private long createAt;
    private String creatorId;
    private int dataStatus;
    private String deviceCode;
    private int deviceId;
    private String deviceName;
    private String doorStatus;
    private int doorType;
    private String id;
    private String name;
    private String keyNo;
    private String mac;
    private int onlineStatus;
    private String terminalCode;
    private int terminalPort;
    private long updateAt;
    private String yunDeviceId;
    private String serialNo;
    private String pin;
    private String appDigest;
    private String devDigest;
    /**
     * serviceId is held and returned by reference and is not parceled.
     */
    private List<Integer> serviceId;
    private boolean isCheck;

    /**
     * Builds the BLE description from this door. brandNo becomes the type, deviceType is fixed at
     * 0 (the elevator bean uses 1), and mac and pin come through their getters, so they are ""
     * rather than null. onLineStatues is derived from terminalCode, not from the onlineStatus
     * field: null or "" gives 0, and anything else gives 1, for example "T01" gives 1. keyNo
     * passes through unchanged, so it is null on a Parcel-built copy.
     */
    public BleDeviceBean getBleDevice() {
        BleDeviceBean bleDeviceBean = new BleDeviceBean.Builder()
                .id(this.getId())
                .mac(this.getMac())
                .pin(this.getPin())
                .name(this.getName())
                .keyNo(this.getKeyNo())
                .type(this.getBrandNo())
                .deviceType(0)
                .onLineStatues(terminalCode == null || terminalCode.isEmpty() ? 0 : 1)
                .buildId(this.getBuildingId())
                .build();
        return bleDeviceBean;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. onlineStatus comes before name,
     * and devDigest before appDigest, unlike the declaration order. Adding, removing or reordering
     * a field on one side without the other shifts every later read onto the wrong data.
     */
    protected DoorOpenBean(Parcel in) {
        brand = in.readString();
        brandNo = in.readInt();
        buildingId = in.readString();
        communityId = in.readString();
        createAt = in.readLong();
        creatorId = in.readString();
        dataStatus = in.readInt();
        deviceCode = in.readString();
        deviceId = in.readInt();
        deviceName = in.readString();
        doorStatus = in.readString();
        doorType = in.readInt();
        id = in.readString();
        mac = in.readString();
        onlineStatus = in.readInt();
        name = in.readString();
        terminalCode = in.readString();
        terminalPort = in.readInt();
        updateAt = in.readLong();
        yunDeviceId = in.readString();
        serialNo = in.readString();
        pin = in.readString();
        devDigest = in.readString();
        appDigest = in.readString();
    }


    /**
     * The Parcelable mechanism looks up this static CREATOR field by name to rebuild DoorOpenBean
     * instances and arrays from a Parcel, so it must stay public, static and final.
     */
    public static final Creator<DoorOpenBean> CREATOR = new Creator<DoorOpenBean>() {
        @Override
        public DoorOpenBean createFromParcel(Parcel in) {
            return new DoorOpenBean(in);
        }

        @Override
        public DoorOpenBean[] newArray(int size) {
            return new DoorOpenBean[size];
        }
    };

    /**
     * Writes 24 of the 27 fields in a fixed order that the Parcel constructor mirrors, leaving out
     * keyNo, serviceId and isCheck. Raw fields are written, so a null mac or pin crosses the
     * Parcel as null even though their getters report "".
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brand);
        dest.writeInt(brandNo);
        dest.writeString(buildingId);
        dest.writeString(communityId);
        dest.writeLong(createAt);
        dest.writeString(creatorId);
        dest.writeInt(dataStatus);
        dest.writeString(deviceCode);
        dest.writeInt(deviceId);
        dest.writeString(deviceName);
        dest.writeString(doorStatus);
        dest.writeInt(doorType);
        dest.writeString(id);
        dest.writeString(mac);
        dest.writeInt(onlineStatus);
        dest.writeString(name);
        dest.writeString(terminalCode);
        dest.writeInt(terminalPort);
        dest.writeLong(updateAt);
        dest.writeString(yunDeviceId);
        dest.writeString(serialNo);
        dest.writeString(pin);
        dest.writeString(devDigest);
        dest.writeString(appDigest);
    }

    /**
     * 0 means the parceled data holds no file descriptors; every field written is a String or a
     * primitive.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAppDigest() {
        return appDigest;
    }

    public String getBrand() {
        return brand;
    }

    public int getBrandNo() {
        return brandNo;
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

    public String getDevDigest() {
        return devDigest;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDoorStatus() {
        return doorStatus;
    }

    public int getDoorType() {
        return doorType;
    }

    public String getId() {
        return id;
    }

    public String getKeyNo() {
        return keyNo;
    }

    /**
     * A null mac is reported as "", and that is what getBleDevice passes on.
     */
    public String getMac() {
        return mac == null ? "" : mac;
    }

    public String getName() {
        return name;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    /**
     * Same null-to-"" rule as getMac; the raw field, which may be null, is what gets parceled.
     */
    public String getPin() {
        return pin == null ? "" : pin;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public List<Integer> getServiceId() {
        return serviceId;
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

    public String getYunDeviceId() {
        return yunDeviceId;
    }

    /**
     * isCheck is not written to the Parcel, so it resets to false on the receiving side.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setAppDigest(String appDigest) {
        this.appDigest = appDigest;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandNo(int brandNo) {
        this.brandNo = brandNo;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setCheck(boolean check) {
        isCheck = check;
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

    public void setDevDigest(String devDigest) {
        this.devDigest = devDigest;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDoorStatus(String doorStatus) {
        this.doorStatus = doorStatus;
    }

    public void setDoorType(int doorType) {
        this.doorType = doorType;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setServiceId(List<Integer> serviceId) {
        this.serviceId = serviceId;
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

    public void setYunDeviceId(String yunDeviceId) {
        this.yunDeviceId = yunDeviceId;
    }


}
