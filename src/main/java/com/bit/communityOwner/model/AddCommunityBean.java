/*
 * Holds one page of records: the outer class keeps currentPage, total, totalPage and the records
 * list, and the nested RecordsBean keeps the fields of one record. Both classes implement
 * Serializable and only store and return values through getters and setters, with no checks or
 * copies. total and totalPage are set separately from records, so nothing keeps them consistent
 * with the list's size. Callers that page through results must rely on the values they set
 * themselves.
 */
package com.bit.communityOwner.model;

import java.io.Serializable;
import java.util.List;

/**
 * 新增数据实体类
 */

public class AddCommunityBean implements Serializable {

    /**
     * These primitive counters read 0 until set, so a page holder that was never filled reports
     * page 0 of 0 with a total of 0 instead of failing.
     */
    private int currentPage;
    private int total;
    private int totalPage;
    /**
     * Serializing an AddCommunityBean also writes this list. The List implementation passed to
     * setRecords must itself be Serializable, or writing the outer object throws
     * NotSerializableException.
     */
    private List<RecordsBean> records;

    public int getCurrentPage() {
        return currentPage;
    }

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
     * Most fields are typed Object, so any value can be stored and callers must check the type and
     * cast when reading. Java serialization of a RecordsBean fails with NotSerializableException
     * if one of these fields holds a non-Serializable value.
     */
    public static class RecordsBean implements Serializable {

        /**
         * The location is spread over the address, city, country, district and province strings.
         * Each is stored on its own, and none is derived from another.
         */
        private String address;
        private Object apis;
        private Object area;
        private Object broadcastSchema;
        private Object cameraSchema;
        private Object checkInRoomCnt;
        private String city;
        private Object code;
        /**
         * coordinate is kept as a single String. Nothing here splits or validates it, so any
         * parsing is up to the caller.
         */
        private String coordinate;
        private String country;
        /**
         * createAt and updateAt are Object here, unlike the long timestamps in other model
         * classes. Reading either one as a number needs a null check and a cast.
         */
        private Object createAt;
        private Object createId;
        private Object dataStatus;
        private String district;
        private Object doorSchema;
        private Object elevatorSchema;
        private Object householdCnt;
        /**
         * id and userId are Strings that stay null until set. Nothing in the class requires them,
         * so a record can exist without either.
         */
        private String id;
        private String imgUrl;
        private Object menus;
        private Object miliCId;
        private String name;
        private Object no;
        /**
         * open is a primitive boolean read through isOpen, so an unset record reads false, the
         * same as one explicitly set closed.
         */
        private boolean open;
        private Object outId;
        private Object propertyId;
        private Object propertyName;
        private String province;
        private Object rank;
        /**
         * roomsAmount and type are ints that default to 0, so 0 cannot be told apart from never
         * set. By contrast, checkInRoomCnt and householdCnt are Object and read null when unset.
         */
        private int roomsAmount;
        private int type;
        private Object updateAt;
        private String userId;
        /**
         * The underscore in this name carries over into getYun_community_id and
         * setYun_community_id. Any code that maps properties by name has to use that exact
         * spelling.
         */
        private Object yun_community_id;

        public String getAddress() {
            return address;
        }

        public Object getApis() {
            return apis;
        }

        public Object getArea() {
            return area;
        }

        public Object getBroadcastSchema() {
            return broadcastSchema;
        }

        public Object getCameraSchema() {
            return cameraSchema;
        }

        public Object getCheckInRoomCnt() {
            return checkInRoomCnt;
        }

        public String getCity() {
            return city;
        }

        public Object getCode() {
            return code;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public String getCountry() {
            return country;
        }

        public Object getCreateAt() {
            return createAt;
        }

        public Object getCreateId() {
            return createId;
        }

        public Object getDataStatus() {
            return dataStatus;
        }

        public String getDistrict() {
            return district;
        }

        public Object getDoorSchema() {
            return doorSchema;
        }

        public Object getElevatorSchema() {
            return elevatorSchema;
        }

        public Object getHouseholdCnt() {
            return householdCnt;
        }

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public Object getMenus() {
            return menus;
        }

        public Object getMiliCId() {
            return miliCId;
        }

        public String getName() {
            return name;
        }

        public Object getNo() {
            return no;
        }

        public boolean isOpen() {
            return open;
        }

        public Object getOutId() {
            return outId;
        }

        public Object getPropertyId() {
            return propertyId;
        }

        public Object getPropertyName() {
            return propertyName;
        }

        public String getProvince() {
            return province;
        }

        public Object getRank() {
            return rank;
        }

        public int getRoomsAmount() {
            return roomsAmount;
        }

        public int getType() {
            return type;
        }

        public Object getUpdateAt() {
            return updateAt;
        }

        public String getUserId() {
            return userId;
        }

        public Object getYun_community_id() {
            return yun_community_id;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setApis(Object apis) {
            this.apis = apis;
        }

        public void setArea(Object area) {
            this.area = area;
        }

        public void setBroadcastSchema(Object broadcastSchema) {
            this.broadcastSchema = broadcastSchema;
        }

        public void setCameraSchema(Object cameraSchema) {
            this.cameraSchema = cameraSchema;
        }

        public void setCheckInRoomCnt(Object checkInRoomCnt) {
            this.checkInRoomCnt = checkInRoomCnt;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCode(Object code) {
            this.code = code;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCreateAt(Object createAt) {
            this.createAt = createAt;
        }

        public void setCreateId(Object createId) {
            this.createId = createId;
        }

        public void setDataStatus(Object dataStatus) {
            this.dataStatus = dataStatus;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setDoorSchema(Object doorSchema) {
            this.doorSchema = doorSchema;
        }

        public void setElevatorSchema(Object elevatorSchema) {
            this.elevatorSchema = elevatorSchema;
        }

        public void setHouseholdCnt(Object householdCnt) {
            this.householdCnt = householdCnt;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setMenus(Object menus) {
            this.menus = menus;
        }

        public void setMiliCId(Object miliCId) {
            this.miliCId = miliCId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNo(Object no) {
            this.no = no;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public void setOutId(Object outId) {
            this.outId = outId;
        }

        public void setPropertyId(Object propertyId) {
            this.propertyId = propertyId;
        }

        public void setPropertyName(Object propertyName) {
            this.propertyName = propertyName;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setRank(Object rank) {
            this.rank = rank;
        }

        public void setRoomsAmount(int roomsAmount) {
            this.roomsAmount = roomsAmount;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateAt(Object updateAt) {
            this.updateAt = updateAt;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setYun_community_id(Object yun_community_id) {
            this.yun_community_id = yun_community_id;
        }
    }
}
