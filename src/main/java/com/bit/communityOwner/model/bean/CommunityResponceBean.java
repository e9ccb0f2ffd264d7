/*
 * Holds a result envelope: a success flag, an integer error code, an error message and one nested
 * Community as the payload, each with a plain getter and setter. Community is a static nested
 * class, so it can be built on its own and passed to setData without an outer instance. Neither
 * class checks or converts anything: every setter stores its argument as given, and any field
 * never set keeps the Java default of null, 0 or false. Neither class overrides equals or
 * hashCode, so two instances compare by identity even when their fields match.
 */
package com.bit.communityOwner.model.bean;

public class CommunityResponceBean {

    /**
     * Payload slot; getData returns null until setData has been called, so read Community fields
     * only after a null check.
     */
    private Community data;
    /**
     * errorCode, errorMsg and success are set independently and nothing here keeps them
     * consistent; an envelope never filled in reports code 0, a null message and success false.
     */
    private int errorCode;
    private String errorMsg;
    private boolean success;

    public Community getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(Community data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * One community record made of location text, two counts, status flags, two long timestamps
     * and several untyped members, all stored exactly as set.
     */
    public static class Community {

        private String address;
        /**
         * apis, menus, miliCId and yun_community_id are typed Object, so whatever was stored comes
         * back untyped and callers must check its class before casting.
         */
        private Object apis;
        private String area;
        /**
         * checkInRoomCnt and householdCnt are ints that default to 0, so a record that never had
         * them set can't be told apart from one holding a real zero.
         */
        private int checkInRoomCnt;
        /**
         * checked and open default to false and are read through isChecked and isOpen, following
         * the JavaBean pattern for boolean accessors.
         */
        private boolean checked;
        private String city;
        private String code;
        private String coordinate;
        private String country;
        /**
         * createAt and updateAt are raw long values with no conversion here; both read 0 when
         * unset.
         */
        private long createAt;
        private String createId;
        private int dataStatus;
        private String district;
        private int householdCnt;
        private String id;
        private String imgUrl;
        private Object menus;
        private Object miliCId;
        private String name;
        private boolean open;
        private String propertyId;
        private String province;
        private int rank;
        private long updateAt;
        /**
         * The underscore is carried into getYun_community_id and setYun_community_id, so renaming
         * the field means renaming both accessors to keep the pair matched.
         */
        private Object yun_community_id;

        public String getAddress() {
            return address;
        }

        public Object getApis() {
            return apis;
        }

        public String getArea() {
            return area;
        }

        public int getCheckInRoomCnt() {
            return checkInRoomCnt;
        }

        public String getCity() {
            return city;
        }

        public String getCode() {
            return code;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public String getCountry() {
            return country;
        }

        public long getCreateAt() {
            return createAt;
        }

        public String getCreateId() {
            return createId;
        }

        public int getDataStatus() {
            return dataStatus;
        }

        public String getDistrict() {
            return district;
        }

        public int getHouseholdCnt() {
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

        public String getPropertyId() {
            return propertyId;
        }

        public String getProvince() {
            return province;
        }

        public int getRank() {
            return rank;
        }

        public long getUpdateAt() {
            return updateAt;
        }

        public Object getYun_community_id() {
            return yun_community_id;
        }

        public boolean isChecked() {
            return checked;
        }

        public boolean isOpen() {
            return open;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setApis(Object apis) {
            this.apis = apis;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCheckInRoomCnt(int checkInRoomCnt) {
            this.checkInRoomCnt = checkInRoomCnt;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * The coordinate is kept as a single string; nothing here splits it into numbers.
         */
        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;

        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }

        public void setCreateId(String createId) {
            this.createId = createId;
        }

        public void setDataStatus(int dataStatus) {
            this.dataStatus = dataStatus;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setHouseholdCnt(int householdCnt) {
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

        public void setOpen(boolean open) {
            this.open = open;
        }

        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setUpdateAt(long updateAt) {
            this.updateAt = updateAt;
        }

        public void setYun_community_id(Object yun_community_id) {
            this.yun_community_id = yun_community_id;
        }
    }
}
