/*
 * Holds one key or card record as plain mutable fields with getters and setters and no logic.
 * Start and end are stored twice, as longs startAt/endAt and as Strings startTime/endTime, and the
 * bean never derives one from the other, so calling a setter on one leaves the other unchanged.
 * Several fields are typed Object, so their content type depends only on whatever set them. Unlike
 * CardBeanNew, this class is neither Serializable nor Parcelable.
 */
package com.bit.communityOwner.model.bean;

public class CardBean {

    private int activeStatus;
    private int bizKeyType;
    private int clientType;
    private String communityId;
    private String communityName;
    /**
     * controlType, monthOption, updateAt and useTimes are declared as Object, so a reader must
     * check the runtime type before casting; a wrong cast fails with ClassCastException where the
     * value is used, not here.
     */
    private Object controlType;
    /**
     * createAt, startAt and endAt are longs that default to 0 when unset, so a 0 cannot be told
     * apart from a value that was never assigned.
     */
    private long createAt;
    private long endAt;
    private String endTime;
    private String id;
    private String keyId;
    private String keyNo;
    private int keyType;
    private String mobile;
    private Object monthOption;
    /**
     * protocolKey is a String here but an Object in CardBeanNew, so moving a value between the two
     * classes needs a conversion or cast.
     */
    private String protocolKey;
    private long startAt;
    private String startTime;
    /**
     * timeControl and weekControl are booleans read through isTimeControl and isWeekControl. They
     * default to false, and nothing here ties them to startTime, endTime or week.
     */
    private boolean timeControl;
    private int timesType;
    private String typeAlias;
    private Object updateAt;
    private Object useTimes;
    private String userId;
    private String userName;
    /**
     * week is kept as a raw String, and nothing here splits or validates it.
     */
    private String week;
    private boolean weekControl;

    public int getActiveStatus() {
        return activeStatus;
    }

    public int getBizKeyType() {
        return bizKeyType;
    }

    public int getClientType() {
        return clientType;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public Object getControlType() {
        return controlType;
    }

    public long getCreateAt() {
        return createAt;
    }

    public long getEndAt() {
        return endAt;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getKeyNo() {
        return keyNo;
    }

    public int getKeyType() {
        return keyType;
    }

    public String getMobile() {
        return mobile;
    }

    public Object getMonthOption() {
        return monthOption;
    }

    public String getProtocolKey() {
        return protocolKey;
    }

    public long getStartAt() {
        return startAt;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTimesType() {
        return timesType;
    }

    public String getTypeAlias() {
        return typeAlias;
    }

    public Object getUpdateAt() {
        return updateAt;
    }

    public Object getUseTimes() {
        return useTimes;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWeek() {
        return week;
    }

    public boolean isTimeControl() {
        return timeControl;
    }

    public boolean isWeekControl() {
        return weekControl;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setBizKeyType(int bizKeyType) {
        this.bizKeyType = bizKeyType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setControlType(Object controlType) {
        this.controlType = controlType;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setKeyNo(String keyNo) {
        this.keyNo = keyNo;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMonthOption(Object monthOption) {
        this.monthOption = monthOption;
    }

    public void setProtocolKey(String protocolKey) {
        this.protocolKey = protocolKey;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeControl(boolean timeControl) {
        this.timeControl = timeControl;
    }

    public void setTimesType(int timesType) {
        this.timesType = timesType;
    }

    public void setTypeAlias(String typeAlias) {
        this.typeAlias = typeAlias;
    }

    public void setUpdateAt(Object updateAt) {
        this.updateAt = updateAt;
    }

    public void setUseTimes(Object useTimes) {
        this.useTimes = useTimes;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setWeekControl(boolean weekControl) {
        this.weekControl = weekControl;
    }
}
