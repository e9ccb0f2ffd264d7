/*
 * Carries one record as a flat set of private fields, each with a getter and a setter that return
 * or store the value unchanged. Fields typed Object or List<?> accept any value, so code reading
 * them must know or test the runtime type before casting. Numeric fields default to 0, official to
 * false, and every reference field to null until its setter runs.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

public class OnlineData {
    private String accid;
    /**
     * List<?> lets the setter take a list of any element type, but elements come back only as
     * Object; the getter returns the same list reference that was set, so a caller's changes to it
     * show through this object.
     */
    private List<?> buildingIds;
    private String communityId;
    /**
     * communityName, creatorId, nickName, propertyName and shiftOrder are typed Object, so a
     * String, a number or a nested structure all fit; a caller expecting text should check
     * instanceof before casting.
     */
    private Object communityName;
    /**
     * createAt and updateAt are long, so values above 2147483647 fit without overflow.
     */
    private long createAt;
    private Object creatorId;
    private int dataStatus;
    private List<?> districtIds;
    private String employeeId;
    private String id;
    private List<?> miliUIds;
    private Object nickName;
    private boolean official;
    private String phone;
    /**
     * postCode is the one list here typed to String, so its elements can be read as String without
     * a cast.
     */
    private List<String> postCode;
    private String propertyId;
    private Object propertyName;
    private int sex;
    private Object shiftOrder;
    private long updateAt;
    private String userId;
    private String userName;

    public String getAccid() {
        return this.accid;
    }

    public List<?> getBuildingIds() {
        return this.buildingIds;
    }

    public String getCommunityId() {
        return this.communityId;
    }

    public Object getCommunityName() {
        return this.communityName;
    }

    public long getCreateAt() {
        return this.createAt;
    }

    public Object getCreatorId() {
        return this.creatorId;
    }

    public int getDataStatus() {
        return this.dataStatus;
    }

    public List<?> getDistrictIds() {
        return this.districtIds;
    }

    public String getEmployeeId() {
        return this.employeeId;
    }

    public String getId() {
        return this.id;
    }

    public List<?> getMiliUIds() {
        return this.miliUIds;
    }

    public Object getNickName() {
        return this.nickName;
    }

    public String getPhone() {
        return this.phone;
    }

    public List<String> getPostCode() {
        return this.postCode;
    }

    public String getPropertyId() {
        return this.propertyId;
    }

    public Object getPropertyName() {
        return this.propertyName;
    }

    public int getSex() {
        return this.sex;
    }

    public Object getShiftOrder() {
        return this.shiftOrder;
    }

    public long getUpdateAt() {
        return this.updateAt;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    /**
     * The boolean field uses an is-prefixed getter, so JavaBeans introspection reports it as the
     * property official.
     */
    public boolean isOfficial() {
        return this.official;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setBuildingIds(List<?> buildingIds) {
        this.buildingIds = buildingIds;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCommunityName(Object communityName) {
        this.communityName = communityName;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setCreatorId(Object creatorId) {
        this.creatorId = creatorId;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setDistrictIds(List<?> districtIds) {
        this.districtIds = districtIds;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMiliUIds(List<?> miliUIds) {
        this.miliUIds = miliUIds;
    }

    public void setNickName(Object nickName) {
        this.nickName = nickName;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostCode(List<String> postCode) {
        this.postCode = postCode;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setPropertyName(Object propertyName) {
        this.propertyName = propertyName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShiftOrder(Object shiftOrder) {
        this.shiftOrder = shiftOrder;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
