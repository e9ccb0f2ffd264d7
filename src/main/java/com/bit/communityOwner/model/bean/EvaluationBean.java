/*
 * Holds one evaluation's fields as plain strings, with getters and setters that store and return
 * values unchanged and without validation.
 */
package com.bit.communityOwner.model.bean;

public class EvaluationBean {

    /**
     * anonymous and grade are Strings rather than a boolean or a number, so the code that fills
     * and reads them decides how any flag or score is encoded.
     */
    private String anonymous;
    private String content;
    private String evaluationNo;
    private String grade;
    private String repairNo;
    private String userId;

    public String getAnonymous() {
        return anonymous;
    }

    public String getContent() {
        return content;
    }

    public String getEvaluationNo() {
        return evaluationNo;
    }

    public String getGrade() {
        return grade;
    }

    public String getRepairNo() {
        return repairNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvaluationNo(String evaluationNo) {
        this.evaluationNo = evaluationNo;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setRepairNo(String repairNo) {
        this.repairNo = repairNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
