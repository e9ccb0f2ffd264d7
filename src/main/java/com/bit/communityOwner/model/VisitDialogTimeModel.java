/*
 * Pairs a content string with a long times value and a selection flag; the isSelect field is read
 * through isSelect(), written through setSelect(), and starts false.
 */
package com.bit.communityOwner.model;

public class VisitDialogTimeModel {
    private String content;
    private long times;
    private boolean isSelect;

    public String getContent() {
        return content;
    }

    public long getTimes() {
        return times;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTimes(long times) {
        this.times = times;
    }
}
