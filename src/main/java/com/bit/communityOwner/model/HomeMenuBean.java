/*
 * Holds one image address for a list item through a plain getter and setter pair.
 */
package com.bit.communityOwner.model;

/**
 * 图片列表项
 */
public class HomeMenuBean {

    private String mImageUrl;

    public String getmImageUrl() {
        return mImageUrl;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }
}
