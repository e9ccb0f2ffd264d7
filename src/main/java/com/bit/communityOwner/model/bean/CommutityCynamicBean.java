/*
 * Carries one post-style record with text, two photo lists, creator, audit and counter fields, and
 * derives display values from them. getItemType picks a layout constant from the size of photos,
 * getShenPiStatus turns the status code into a label, and getStateVisiable reports whether status
 * is -1 or 0. All three read the current fields on each call, so a later setStatus or setPhotos
 * changes what they return next. The class is Serializable but declares no serialVersionUID, so
 * Java derives one from the class structure, and adding or changing members breaks reading
 * instances serialized before the change.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

public class CommutityCynamicBean implements Serializable {

    private String content;
    private List<String> photos;//图片数据集合
    /**
     * UI_photos is kept apart from photos; nothing here copies one into the other, and getItemType
     * looks only at photos.
     */
    private List<String> UI_photos;//前段显示图片数据集合
    private String creatorName;
    private int status;
    private int praiseNum;//点赞数
    private int commentNum;//评论数
    private boolean isReported;//是否被举报
    private String auditorId;

    /**
     * Layout codes returned by getItemType, and the only values it can give.
     */
    public static final int OTHER = 0;//其他
    public static final int TEXT = 1;//只有文字
    public static final int IMG_SINGLE = 2;//包含一张图片
    public static final int IMG_GRIDE = 3;//包含多张图片

    /**
     * Maps the photo count to a layout: a null or empty list gives TEXT, one photo gives
     * IMG_SINGLE, two or more give IMG_GRIDE; for example, three photos fall to the default branch
     * and return IMG_GRIDE.
     */
    public int getItemType(){
        if (getPhotos() != null){
            switch (getPhotos().size()){
                case 0:
                    return CommutityCynamicBean.TEXT;//没有图片
                case 1:
                    return CommutityCynamicBean.IMG_SINGLE;//有1张图片
                default:
                    return CommutityCynamicBean.IMG_GRIDE;//多张图片
            }
        }else {
            return CommutityCynamicBean.TEXT;
        }

    }

    public long getAuditAt() {
        return auditAt;
    }

    public String getAuditorId() {
        return auditorId;
    }

    public String getAuditorName() {
        return auditorName;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getCreatorHeadImg() {
        return creatorHeadImg;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public String getId() {
        return id;
    }

    public boolean getIsPraised() {
        return isPraised;
    }

    public boolean getIsReported() {
        return isReported;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public String getReportNum() {
        return reportNum;
    }

    /**
     * Maps status to a label: -3 blocked by an administrator, -2 blocked automatically by the
     * system, -1 not passed, 0 awaiting review, 1 approved, 2 passed automatically; any other
     * value leaves the label as the empty string it started with.
     */
    public String getShenPiStatus(){
        // This local content hides the field of the same name, so the method neither reads nor
        // changes the post text.
        String content = "";
        switch (status){
            case -3:
                content = "管理员屏蔽";
                break;
            case -2:
                content = "系统自动屏蔽";
                break;
            case -1:
                content = "未通过";
                break;
            case 0:
                content = "待审核";
                break;
            case 1:
                content = "审核通过";
                break;
            case 2:
                content = "自动通过";
                break;
        }
        return content;
    }

    public Object getShieldingAt() {
        return shieldingAt;
    }

    public Object getShieldingReason() {
        return shieldingReason;
    }

    /**
     * True only for status -1 or 0; for example, 1 and -3 both give false.
     */
    public boolean getStateVisiable(){
        return status == -1 || status == 0;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public List<String> getUI_photos() {
        return UI_photos;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    /**
     * Reads the collapse flag, which starts as true for every new instance, so records begin
     * collapsed until setCollapsed(false) is called.
     */
    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void setAuditAt(long auditAt) {
        this.auditAt = auditAt;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public void setAuditorName(String auditorName) {
        this.auditorName = auditorName;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this.
     */
    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setCreatorHeadImg(String creatorHeadImg) {
        this.creatorHeadImg = creatorHeadImg;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPraised(boolean praised) {
        isPraised = praised;
    }

    public void setIsReported(boolean reported) {
        isReported = reported;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setReportNum(String reportNum) {
        this.reportNum = reportNum;
    }

    public void setShieldingAt(Object shieldingAt) {
        this.shieldingAt = shieldingAt;
    }

    public void setShieldingReason(Object shieldingReason) {
        this.shieldingReason = shieldingReason;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUI_photos(List<String> UI_photos) {
        this.UI_photos = UI_photos;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    /**
     * Fields declared after the methods are ordinary instance fields all the same; reportNum is a
     * String, while praiseNum and commentNum are ints.
     */
    private String reportNum;
    private boolean isCollapsed = true;//是否折叠了
    private String auditorName;
    private Object shieldingAt;
    private Object shieldingReason;
    /**
     * updateAt is a String while createAt and auditAt are longs, so these timestamps can't be
     * compared without first converting updateAt.
     */
    private String updateAt;
    private String communityId;
    private String id;
    private int type;
    private long createAt;
    private String creatorId;
    private int dataStatus;
    private String creatorHeadImg;
    /**
     * Defaults to false until setIsPraised stores a value.
     */
    private boolean isPraised;//当前用户是否已点赞
    private long auditAt;
}
