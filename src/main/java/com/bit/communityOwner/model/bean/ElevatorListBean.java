/*
 * Carries an elevator device record and converts it into a BleDeviceBean through getBleDevice(),
 * tagging it as deviceType 1 and remapping the mac type. It is Parcelable over all eight fields,
 * which are written and read in the same order.
 */
package com.bit.communityOwner.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ElevatorListBean implements Parcelable {

    private String buildId;
    private String id;
    private String keyNo;
    private String macAddress;
    private String name;
    private String deviceNum;
    private boolean writeSuccess;
    private int macType;

    /**
     * onLineStatues comes from deviceNum: null or "" gives 0, and any other value gives 1. Worked
     * cases for the type: macType 1 gives 3, macType 2 stays 2, and an unset macType stays 0.
     * macAddress is passed as stored, so it may be null, unlike DoorOpenBean, whose getMac()
     * substitutes "".
     */
    public BleDeviceBean getBleDevice(){
        BleDeviceBean bleDeviceBean = new BleDeviceBean.Builder()
                .id(this.getId())
                .buildId(this.getBuildId())
                .name(this.getName())
                .keyNo(this.getKeyNo())
                .mac(this.getMacAddress())
                // mac type 1 is reported to the BLE layer as type 3
                .type(this.getMacType() == 1 ? 3 : this.getMacType())
                .deviceType(1)
                .onLineStatues(deviceNum == null || deviceNum.equals("")? 0 : 1)
                .build();
        return bleDeviceBean;
    }

    /**
     * The read order id, buildId, keyNo, macAddress, writeSuccess, macType, name, deviceNum must
     * match writeToParcel exactly. It differs from the field declaration order, so keep both
     * methods in step when a field changes.
     */
    protected ElevatorListBean(Parcel in) {
        id = in.readString();
        buildId = in.readString();
        keyNo = in.readString();
        macAddress = in.readString();
        // The boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        writeSuccess = in.readByte() != 0;
        macType  = in.readInt();
        name = in.readString();
        deviceNum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(buildId);
        dest.writeString(keyNo);
        dest.writeString(macAddress);
        dest.writeByte((byte) (writeSuccess ? 1 : 0));
        dest.writeInt(macType);
        dest.writeString(name);
        dest.writeString(deviceNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static factory the Parcelable mechanism uses to recreate ElevatorListBean
     * instances and arrays.
     */
    public static final Creator<ElevatorListBean> CREATOR = new Creator<ElevatorListBean>() {
        @Override
        public ElevatorListBean createFromParcel(Parcel in) {
            return new ElevatorListBean(in);
        }

        @Override
        public ElevatorListBean[] newArray(int size) {
            return new ElevatorListBean[size];
        }
    };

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

    public void setWriteSuccess(boolean writeSuccess) {
        this.writeSuccess = writeSuccess;
    }
}
