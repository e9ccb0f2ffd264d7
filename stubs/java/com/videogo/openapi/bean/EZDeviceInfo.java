// Stand-in for the EZVIZ SDK's com.videogo.openapi.bean.EZDeviceInfo: a device and its cameras.
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EZDeviceInfo implements Parcelable {
    private final String deviceSerial;
    private final String deviceName;
    private final List<EZCameraInfo> cameras;

    public EZDeviceInfo(String deviceSerial, String deviceName, List<EZCameraInfo> cameras) {
        this.deviceSerial = deviceSerial;
        this.deviceName = deviceName;
        this.cameras = cameras;
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeString(deviceName);
        dest.writeTypedList(cameras);
    }

    public static final Creator<EZDeviceInfo> CREATOR = new Creator<EZDeviceInfo>() {
        @Override
        public EZDeviceInfo createFromParcel(Parcel in) {
            String serial = in.readString();
            String name = in.readString();
            List<EZCameraInfo> cams = new ArrayList<>();
            in.readTypedList(cams, EZCameraInfo.CREATOR);
            return new EZDeviceInfo(serial, name, cams);
        }

        @Override
        public EZDeviceInfo[] newArray(int size) {
            return new EZDeviceInfo[size];
        }
    };
}
