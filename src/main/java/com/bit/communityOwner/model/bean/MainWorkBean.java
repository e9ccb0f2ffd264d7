/*
 * Describes one entry with a code, title, image resource id and a sort position, and orders
 * entries by that position through Comparable.
 */
package com.bit.communityOwner.model.bean;

public class MainWorkBean implements Comparable<MainWorkBean> {
    private String code;
    private boolean commonUse;
    private int imgRes;
    private int sequence;
    private String title;

    /**
     * Orders ascending by sequence: the result is this sequence minus the other's, so 3 against 5
     * gives -2 and this entry sorts first. Equal sequences return 0, with no tie-break on any
     * other field.
     */
    @Override
    public int compareTo(MainWorkBean bean) {
        return getSequence() - bean.getSequence();
    }

    public String getCode() {
        return code;
    }

    public int getImgRes() {
        return imgRes;
    }

    public int getSequence() {
        return sequence;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCommonUse() {
        return commonUse;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCommonUse(boolean commonUse) {
        this.commonUse = commonUse;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
