/*
 * Describes one Bluetooth device entry, which can be filled field by field through setters, built
 * in one step through the nested Builder, or rebuilt from an Android Parcel. writeToParcel and the
 * Parcel constructor form a pair that must stay in lockstep, writing and reading the same fields
 * in the same order and types. The Builder collects values, and build() hands itself to the
 * private constructor, which copies those values into a new bean.
 */
package com.bit.communityOwner.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BleDeviceBean implements Parcelable {
    private String id;
    private String pin;
    private String keyNo;
    private String mac;
    private String name;
    private String bleName;
    private String appDigest;
    private String devDigest;
    private String deviceCode;
    private int type;
    private int deviceType;
    private int rssi;
    /**
     * onLineStatues starts at 1 only for beans made with the no-arg constructor. The Builder's own
     * field starts at 0, so a bean from build() carries 0 unless onLineStatues(...) was called,
     * and an unparcelled bean carries whatever was written.
     */
    private int onLineStatues = 1;
    private boolean isSelect;
    private String buildId;

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.pin);
        dest.writeString(this.keyNo);
        dest.writeString(this.mac);
        dest.writeString(this.name);
        dest.writeString(this.bleName);
        dest.writeInt(this.type);
        dest.writeInt(this.deviceType);
        // The boolean travels as a single byte, 1 for true and 0 for false; the reader maps any
        // non-zero byte back to true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rssi);
        dest.writeString(this.appDigest);
        dest.writeString(this.devDigest);
        dest.writeString(this.deviceCode);
        dest.writeInt(this.onLineStatues);
        dest.writeString(this.buildId);
    }

    public BleDeviceBean() {
    }

    /**
     * Reads fields in the same order and types that writeToParcel writes them;
     * CREATOR.createFromParcel reaches this constructor.
     */
    protected BleDeviceBean(Parcel in) {
        this.id = in.readString();
        this.pin = in.readString();
        this.keyNo = in.readString();
        this.mac = in.readString();
        this.name = in.readString();
        this.bleName = in.readString();
        this.type = in.readInt();
        this.deviceType = in.readInt();
        this.isSelect = in.readByte() != 0;
        this.rssi = in.readInt();
        this.appDigest = in.readString();
        this.devDigest = in.readString();
        this.deviceCode = in.readString();
        this.onLineStatues = in.readInt();
        this.buildId = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling, so it must stay
     * public, static and named exactly so. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<BleDeviceBean> CREATOR = new Creator<BleDeviceBean>() {
        @Override
        public BleDeviceBean createFromParcel(Parcel source) {
            return new BleDeviceBean(source);
        }

        @Override
        public BleDeviceBean[] newArray(int size) {
            return new BleDeviceBean[size];
        }
    };

    public static Creator<BleDeviceBean> getCREATOR() {
        return CREATOR;
    }

    public int getOnLineStatues() {
        return onLineStatues;
    }

    public void setOnLineStatues(int onLineStatues) {
        this.onLineStatues = onLineStatues;
    }

    public String getAppDigest() {
        return appDigest;
    }

    public void setAppDigest(String appDigest) {
        this.appDigest = appDigest;
    }

    public String getDevDigest() {
        return devDigest;
    }

    public void setDevDigest(String devDigest) {
        this.devDigest = devDigest;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getKeyNo() {
        return keyNo;
    }

    public void setKeyNo(String keyNo) {
        this.keyNo = keyNo;
    }

    /**
     * Returns "" instead of null when no mac is set, so callers can call String methods on the
     * result. writeToParcel writes the raw field, so a null mac is still null after unparcelling
     * and still reads as "" here.
     */
    public String getMac() {
        return mac == null ? "" : mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * Copies the builder's values at call time. The fields are Strings, which are immutable, or
     * primitives, so later changes to the builder do not reach a bean that was already built.
     */
    private BleDeviceBean(Builder builder) {
        this.id = builder.id;
        this.pin = builder.pin;
        this.keyNo = builder.keyNo;
        this.mac = builder.mac;
        this.name = builder.name;
        this.bleName = builder.bleName;
        this.type = builder.type;
        this.deviceType = builder.deviceType;
        this.isSelect = builder.isSelect;
        this.rssi = builder.rssi;
        this.appDigest = builder.appDigest;
        this.devDigest = builder.devDigest;
        this.deviceCode = builder.deviceCode;
        this.onLineStatues = builder.onLineStatues;
        this.buildId = builder.buildId;
    }

    /**
     * Each setter stores its argument and returns the same builder so calls can be chained, e.g.
     * new Builder().mac(m).rssi(-60).build(). Fields that are never set keep Java defaults (null,
     * 0, false).
     */
    public static final class Builder {
        private String id;
        private String pin;
        private String keyNo;
        private String mac;
        private String name;
        private String bleName;
        private int type;
        private int deviceType;
        private boolean isSelect;
        private int rssi;
        private int keyType;
        private String appDigest;
        private String devDigest;
        private String deviceCode;
        private int onLineStatues;

        private String buildId;
        private String buildName;

        public BleDeviceBean.Builder buildId(String buildId) {
            this.buildId = buildId;
            return this;
        }

        public BleDeviceBean.Builder buildName(String buildName) {
            this.buildName = buildName;
            return this;
        }

        public Builder onLineStatues(int onLineStatues) {
            this.onLineStatues = onLineStatues;
            return this;
        }

        public Builder appDigest(String appDigest) {
            this.appDigest = appDigest;
            return this;
        }

        public Builder devDigest(String devDigest) {
            this.devDigest = devDigest;
            return this;
        }

        public Builder deviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
            return this;
        }

        public Builder() {
        }


        public BleDeviceBean.Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder deviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder rssi(int rssi) {
            this.rssi = rssi;
            return this;
        }



        public Builder keyType(int keyType) {
            this.keyType = keyType;
            return this;
        }

        public Builder isSelect(boolean isSelect) {
            this.isSelect = isSelect;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder pin(String pin) {
            this.pin = pin;
            return this;
        }

        public Builder keyNo(String keyNo) {
            this.keyNo = keyNo;
            return this;
        }

        public Builder mac(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder bleName(String bleName) {
            this.bleName = bleName;
            return this;
        }

        /**
         * Each call makes a new, separate bean, so one builder can produce several beans, each a
         * snapshot of the builder's state at that moment.
         */
        public BleDeviceBean build() {
            return new BleDeviceBean(this);
        }
    }
}
