/*
 * Describes a camera list item that is passed to a player as a Parcelable; the outer class only
 * groups it. The three strings are written and read in the same order, so the parcel round-trips.
 */
package com.bit.communityOwner.model.bean.monitor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 监控摄像头
 */
public class MonitorCameraBean {

    /**
     * 经 Intent 以 Parcelable 传给播放页
     */
    public static class RecordsBean implements Parcelable {

        private String name;
        private String callURL;
        private String replayCloudURL;

        /**
         * Reads name, callURL and replayCloudURL in the order writeToParcel wrote them; reordering
         * either side would swap the values.
         */
        protected RecordsBean(Parcel in) {
            name = in.readString();
            callURL = in.readString();
            replayCloudURL = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(callURL);
            dest.writeString(replayCloudURL);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors or other special objects.
            return 0;
        }

        /**
         * Android needs this public static CREATOR field to rebuild the object from a Parcel;
         * newArray supports creating typed arrays.
         */
        public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
            @Override
            public RecordsBean createFromParcel(Parcel in) {
                return new RecordsBean(in);
            }

            @Override
            public RecordsBean[] newArray(int size) {
                return new RecordsBean[size];
            }
        };

        public String getName() {
            return name;
        }

        public String getCallURL() {
            return callURL;
        }

        public String getReplayCloudURL() {
            return replayCloudURL;
        }
    }
}
