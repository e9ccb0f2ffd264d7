/*
 * Wraps one response page of device records: paging numbers (current page, total, total pages)
 * plus a list of RecordsBean entries. Each entry describes a device with ids, names, connection
 * addresses, account fields and status values. The outer class only stores the list. RecordsBean
 * is a static nested class that implements Serializable, so a single record can be serialized and
 * passed on independently of the wrapper, which is not Serializable itself.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

public class MonitorBeanResponse {

    /**
     * The paging values are primitive ints, so a missing value reads as 0. total and totalPage are
     * stored as given and never recomputed from the records list.
     */
    private int currentPage;
    private List<RecordsBean> records;
    private int total;
    private int totalPage;

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Returns the same list object that setRecords stored, not a copy, or null if it was never
     * set.
     */
    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Java serialization of a record writes every non-transient field below. No serialVersionUID
     * is declared, so the runtime computes one from the class shape. Adding, removing or retyping
     * a field therefore changes it, and earlier serialized records then fail to deserialize with
     * InvalidClassException. Any field added here must be Serializable or marked transient, or
     * writing the record throws NotSerializableException.
     */
    public static class RecordsBean implements Serializable{

        private String appKey;
        private String brand;
        /**
         * brand and brandNo are independent fields, one text and one int; setting one does not
         * update the other.
         */
        private int brandNo;
        private String buildingId;
        /**
         * The call, cloud and device fields each keep a name, an address and a password as
         * separate Strings; nothing here joins them together or checks them.
         */
        private String callName;
        private String callPassword;
        private String callURL;
        private String cameraCode;
        /**
         * cameraStatus, channelId, dataStatus and rank are ints, so an unset value reads as 0,
         * which the class cannot tell apart from a real 0.
         */
        private int cameraStatus;
        private String cameraType;
        private int channelId;
        private String cloudPassword;
        private String cloudServerUrl;
        private String cloudUserName;
        private String communityId;
        /**
         * createAt and updateAt are longs here, unlike the String times in other beans of this
         * package, and both default to 0 when unset.
         */
        private long createAt;
        private String creatorId;
        private int dataStatus;
        private String deviceId;
        private String deviceName;
        private String devicePassword;
        private String id;
        /**
         * liveHDURL and liveSDURL are two separate addresses with no fallback between them, so a
         * caller that picks one must handle it being null.
         */
        private String liveHDURL;
        private String liveSDURL;
        private String mac;
        private String name;
        private int rank;
        /**
         * temporaryAuthorized defaults to false, and its getter uses the boolean is-prefix form,
         * isTemporaryAuthorized.
         */
        private boolean temporaryAuthorized;
        private long updateAt;

        public String getAppKey() {
            return appKey;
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

        public String getCallName() {
            return callName;
        }

        public String getCallPassword() {
            return callPassword;
        }

        public String getCallURL() {
            return callURL;
        }

        public String getCameraCode() {
            return cameraCode;
        }

        public int getCameraStatus() {
            return cameraStatus;
        }

        public String getCameraType() {
            return cameraType;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getCloudPassword() {
            return cloudPassword;
        }

        public String getCloudServerUrl() {
            return cloudServerUrl;
        }

        public String getCloudUserName() {
            return cloudUserName;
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

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDevicePassword() {
            return devicePassword;
        }

        public String getId() {
            return id;
        }

        public String getLiveHDURL() {
            return liveHDURL;
        }

        public String getLiveSDURL() {
            return liveSDURL;
        }

        public String getMac() {
            return mac;
        }

        public String getName() {
            return name;
        }

        public int getRank() {
            return rank;
        }

        public long getUpdateAt() {
            return updateAt;
        }

        public boolean isTemporaryAuthorized() {
            return temporaryAuthorized;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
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

        public void setCallName(String callName) {
            this.callName = callName;
        }

        public void setCallPassword(String callPassword) {
            this.callPassword = callPassword;
        }

        public void setCallURL(String callURL) {
            this.callURL = callURL;
        }

        public void setCameraCode(String cameraCode) {
            this.cameraCode = cameraCode;
        }

        public void setCameraStatus(int cameraStatus) {
            this.cameraStatus = cameraStatus;
        }

        public void setCameraType(String cameraType) {
            this.cameraType = cameraType;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setCloudPassword(String cloudPassword) {
            this.cloudPassword = cloudPassword;
        }

        public void setCloudServerUrl(String cloudServerUrl) {
            this.cloudServerUrl = cloudServerUrl;
        }

        public void setCloudUserName(String cloudUserName) {
            this.cloudUserName = cloudUserName;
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

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDevicePassword(String devicePassword) {
            this.devicePassword = devicePassword;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLiveHDURL(String liveHDURL) {
            this.liveHDURL = liveHDURL;
        }

        public void setLiveSDURL(String liveSDURL) {
            this.liveSDURL = liveSDURL;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setTemporaryAuthorized(boolean temporaryAuthorized) {
            this.temporaryAuthorized = temporaryAuthorized;
        }

        public void setUpdateAt(long updateAt) {
            this.updateAt = updateAt;
        }
    }
}
