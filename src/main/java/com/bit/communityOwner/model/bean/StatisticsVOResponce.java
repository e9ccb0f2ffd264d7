/*
 * Read-only counts of moments, praises and comments; a missing count reads as 0 because the fields
 * are ints.
 */
package com.bit.communityOwner.model.bean;

/**
 * 动态统计（/v1/mom/statistics）
 */
public class StatisticsVOResponce {

    private int momentAmount;
    private int praiseAmount;
    private int commentAmount;

    public int getMomentAmount() {
        return momentAmount;
    }

    public int getPraiseAmount() {
        return praiseAmount;
    }

    public int getCommentAmount() {
        return commentAmount;
    }
}
