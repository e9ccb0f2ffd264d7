/*
 * Holds a batch of door-open records built on the device, stored locally as JSON and later sent as
 * one upload body. Records are write-only, so every value must be set before serializing; any
 * field left unset stays null or 0.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * 待上传的开门记录（/v1/sys/door-record/batch 的请求体），也以 JSON 存在本地
 */
public class DoorOpenHistoryRequst {

    /**
     * Null until setRecords is called.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * useStyle "1" 蓝牙 / "2" 远程；resultCode 1 成功 0 失败
     */
    public static class RecordsBean {

        private String communityId;
        private String userId;
        private String keyNo;
        /**
         * Kept as a String, so the caller fixes its format before the record is stored.
         */
        private String time;
        /**
         * A string code compared as text, not an int.
         */
        private String useStyle;
        /**
         * Defaults to 0, which marks failure, so a record whose code is never set counts as a
         * failed open.
         */
        private int resultCode;
        private String result;
        private String userStatus;
        /**
         * doorId, deviceId, macAddress and deviceManufacturer describe the door device; with no
         * getters, they are read only through serialization.
         */
        private String doorId;
        private String deviceId;
        private String macAddress;
        private String deviceManufacturer;

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setKeyNo(String keyNo) {
            this.keyNo = keyNo;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUseStyle(String useStyle) {
            this.useStyle = useStyle;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setUserStatus(String userStatus) {
            this.userStatus = userStatus;
        }

        public void setDoorId(String doorId) {
            this.doorId = doorId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public void setDeviceManufacturer(String deviceManufacturer) {
            this.deviceManufacturer = deviceManufacturer;
        }
    }
}
