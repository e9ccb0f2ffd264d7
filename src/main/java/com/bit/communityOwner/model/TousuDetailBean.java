/*
 * A mutable record of one entry's details, with a getter and setter per field and no other logic.
 * Nothing is checked or derived: each setter stores its argument as given, and each getter returns
 * the stored value. A field that was never set reads as null for objects, 0 for the int and long
 * fields, and false for the two booleans. Lists and objects are held by reference, not copied.
 */
package com.bit.communityOwner.model;

import java.util.ArrayList;
import java.util.List;

public class TousuDetailBean {
    private boolean anonymity;
    private String communityId;
    private String content;
    private long createAt;
    private int dataStatus;
    /**
     * Typed as Object, so callers must cast whatever value was stored; the class itself never
     * inspects or converts it.
     */
    private Object evaluation;
    private Object evaluationContent;
    private boolean hidden;
    private String id;
    private int messageSource;
    private String phone;
    /**
     * Declared as the concrete ArrayList rather than List like roomInfo, so setPhotos only accepts
     * an ArrayList, and a List of another kind must be wrapped first.
     */
    private ArrayList<String> photos;
    private long processAt;
    private String result;
    private List<String> roomInfo;
    private int status;
    private long updateAt;
    private String userId;
    private String userName;

    public String getCommunityId() {
        return this.communityId;
    }

    public String getContent() {
        return this.content;
    }

    public long getCreateAt() {
        return this.createAt;
    }

    public int getDataStatus() {
        return this.dataStatus;
    }

    public Object getEvaluation() {
        return this.evaluation;
    }

    public Object getEvaluationContent() {
        return this.evaluationContent;
    }

    public String getId() {
        return this.id;
    }

    public int getMessageSource() {
        return this.messageSource;
    }

    public String getPhone() {
        return this.phone;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this bean's photos; it is null if setPhotos was never called.
     */
    public ArrayList<String> getPhotos() {
        return this.photos;
    }

    public long getProcessAt() {
        return this.processAt;
    }

    public String getResult() {
        return this.result;
    }

    public List<String> getRoomInfo() {
        return this.roomInfo;
    }

    public int getStatus() {
        return this.status;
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
     * The boolean fields use the is prefix for their getters, so JavaBeans-style tools see the
     * properties as anonymity and hidden.
     */
    public boolean isAnonymity() {
        return this.anonymity;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setAnonymity(boolean anonymity) {
        this.anonymity = anonymity;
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

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setEvaluation(Object evaluation) {
        this.evaluation = evaluation;
    }

    public void setEvaluationContent(Object evaluationContent) {
        this.evaluationContent = evaluationContent;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageSource(int messageSource) {
        this.messageSource = messageSource;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public void setProcessAt(long processAt) {
        this.processAt = processAt;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setRoomInfo(List<String> roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setStatus(int status) {
        this.status = status;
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
