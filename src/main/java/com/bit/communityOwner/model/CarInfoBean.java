/*
 * Holds the fields of one vehicle entry as plain fields with getters and setters that store and
 * return values unchanged. Unlike most of the other model classes, it does not implement
 * Serializable, so Java object serialization of an instance throws NotSerializableException.
 * Nothing in the class validates a field or derives one from another.
 */
package com.bit.communityOwner.model;

public class CarInfoBean {

    /**
     * auditStatus and dataStatus are ints that default to 0, so a freshly created instance cannot
     * be told apart from one explicitly set to 0.
     */
    private int auditStatus;
    private Object carBlockNo;
    private String carColor;
    /**
     * carNo, carColor and carTypeName are free Strings, while carType next to carTypeName is an
     * Object. The two are stored separately, so setting one does not update the other.
     */
    private String carNo;
    private Object carType;
    private String carTypeName;
    private String communityId;
    /**
     * createAt is a long that reads 0 when unset, but updateAt is Object and reads null, so the
     * two timestamps need different unset checks.
     */
    private long createAt;
    private String creatorId;
    private int dataStatus;
    private Object drivingPermit;
    private Object drivingPermitPicUrl;
    private String id;
    private Object modifierId;
    /**
     * parkingId is Object while parkingName is a String. They are independent fields, so a name
     * can be present without an id or the other way round.
     */
    private Object parkingId;
    private String parkingName;
    private Object updateAt;
    private Object useBy;
    /**
     * userId and userName are set separately, as are creatorId and modifierId, so nothing keeps a
     * name consistent with its id.
     */
    private String userId;
    private String userName;

    public int getAuditStatus() {
        return auditStatus;
    }

    public Object getCarBlockNo() {
        return carBlockNo;
    }

    public String getCarColor() {
        return carColor;
    }

    public String getCarNo() {
        return carNo;
    }

    public Object getCarType() {
        return carType;
    }

    public String getCarTypeName() {
        return carTypeName;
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

    public Object getDrivingPermit() {
        return drivingPermit;
    }

    public Object getDrivingPermitPicUrl() {
        return drivingPermitPicUrl;
    }

    public String getId() {
        return id;
    }

    public Object getModifierId() {
        return modifierId;
    }

    public Object getParkingId() {
        return parkingId;
    }

    public String getParkingName() {
        return parkingName;
    }

    public Object getUpdateAt() {
        return updateAt;
    }

    public Object getUseBy() {
        return useBy;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setCarBlockNo(Object carBlockNo) {
        this.carBlockNo = carBlockNo;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setCarType(Object carType) {
        this.carType = carType;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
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

    public void setDrivingPermit(Object drivingPermit) {
        this.drivingPermit = drivingPermit;
    }

    public void setDrivingPermitPicUrl(Object drivingPermitPicUrl) {
        this.drivingPermitPicUrl = drivingPermitPicUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifierId(Object modifierId) {
        this.modifierId = modifierId;
    }

    public void setParkingId(Object parkingId) {
        this.parkingId = parkingId;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public void setUpdateAt(Object updateAt) {
        this.updateAt = updateAt;
    }

    public void setUseBy(Object useBy) {
        this.useBy = useBy;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
