/*
 * Pairs a community id with an audit status in a plain mutable holder; neither is checked, and
 * auditStatus reads as 0 until it is set.
 */
package com.bit.communityOwner.model.bean;

/**
 * 用户有效的房间bean,用于UserManager中保存用户的当前小区设置
 */
public class UserRoomBean {

    private String communityId;
    private int auditStatus;//审核状态

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }


    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityId() {
        return communityId;
    }
}
