/*
 * Stores a set of limits for one input: integer min and max, minimum and maximum lengths, a regex
 * String, a float round value and a tips String, each with a plain getter and setter.
 */
package com.bit.communityOwner.model.bean;

public class BitCertificationRulesBean {

    private int max;
    private int maxLength;
    private int min;
    private int minLength;
    /**
     * The regex is held only as text and is not compiled here, and the bean does not check that
     * min is at most max or minLength at most maxLength, so any values set pass through unchanged.
     */
    private String regex;
    private float round;
    private String tips;

    public int getMax() {
        return max;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMin() {
        return min;
    }

    public int getMinLength() {
        return minLength;
    }

    public String getRegex() {
        return regex;
    }

    public float getRound() {
        return round;
    }

    public String getTips() {
        return tips;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setRound(float round) {
        this.round = round;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
