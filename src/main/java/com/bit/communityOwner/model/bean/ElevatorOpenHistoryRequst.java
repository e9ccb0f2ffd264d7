/*
 * Wraps a list of ElevatorRecord entries, each describing a device, a user and a result. Most
 * record getters take an int that chooses between the field's name and its value, so one getter
 * can supply both halves of a key/value pair. getMacAddress, getResultCode and getUserStatus take
 * no argument and return only values.
 */
package com.bit.communityOwner.model.bean;

import java.util.ArrayList;

public class ElevatorOpenHistoryRequst {

    /**
     * The list is public and also exposed through a getter and setter, so callers can replace or
     * change it directly; it is null until set.
     */
    public ArrayList<ElevatorRecord> elevatorRecords;

    public ArrayList<ElevatorRecord> getElevatorRecords() {
        return elevatorRecords;
    }

    public void setElevatorRecords(ArrayList<ElevatorRecord> elevatorRecords) {
        this.elevatorRecords = elevatorRecords;
    }

    public static class ElevatorRecord {

        private String communityId;
        private String deviceId;
        private String deviceManufacturer;
        private String keyNo;
        private String macAddress;
        private String result;
        /**
         * resultCode and userStatus are ints with plain getters, so they have no name-returning
         * form and read 0 when unset.
         */
        private int resultCode;
        private String time;
        private String useStyle;
        private String userId;
        private int userStatus;

        // Getters taking an int return the field's key name when passed 1, otherwise its value.
        public String getCommunityId(int i) {
            // Example: getCommunityId(1) returns the literal "communityId". getCommunityId(0), or
            // any int other than 1 such as 2 or -1, returns the stored value, which may be null.
            return i == 1 ? "communityId" : communityId;
        }

        public String getDeviceId(int i) {
            return i == 1 ? "deviceId" : deviceId;
        }

        public String getDeviceManufacturer(int i) {
            return i == 1 ? "deviceManufacturer" : deviceManufacturer;
        }

        public String getKeyNo(int i) {
            return i == 1 ? "keyNo" : keyNo;
        }

        /**
         * This getter has no selector, so it always returns the stored value.
         */
        public String getMacAddress() {
            return macAddress;
        }

        public String getResult(int i) {
            return i == 1 ? "result" : result;
        }

        public int getResultCode() {
            return resultCode;
        }

        public String  getTime(int i) {
            return i == 1 ? "time" : time;
        }

        public String getUseStyle(int i) {
            return i == 1 ? "useStyle" : useStyle;
        }

        public String getUserId(int i) {
            return i == 1 ? "userId" : userId;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceManufacturer(String deviceManufacturer) {
            this.deviceManufacturer = deviceManufacturer;
        }

        public void setKeyNo(String keyNo) {
            this.keyNo = keyNo;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUseStyle(String useStyle) {
            this.useStyle = useStyle;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserStatus(int userStatus) {
            this.userStatus = userStatus;
        }
    }
}
