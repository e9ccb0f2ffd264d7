/*
 * Bundles community id, user id, user name and phone strings with page and size integers; each
 * field is stored and returned exactly as given, with no validation.
 */
package com.bit.communityOwner.model.bean;

public class PropertyBean {
    private String communityId;
    /**
     * page and size are primitive ints, so an unset value reads as 0 rather than null, and a
     * reader cannot tell unset from an explicit 0.
     */
    private int page;
    private String phone;
    private int size;
    private String userId;
    private String userName;

    public String getCommunityId() {
        return this.communityId;
    }

    public int getPage() {
        return this.page;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getSize() {
        return this.size;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
