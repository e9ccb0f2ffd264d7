/*
 * Read-only notice from the server plus one field filled locally.
 */
package com.bit.communityOwner.model.bean.request;

/**
 * 小区公告（/v1/property/notice/page）；noticeType 2 为链接公告，打开 url。UI_headImg 为缩略图的完整地址，仅在本地填写
 */
public class NoticeBean {

    private String id;
    private String title;
    private String body;
    private String thumbnailUrl;
    /**
     * Null until a caller fills it from thumbnailUrl; thumbnailUrl itself stays as received.
     */
    private String UI_headImg;
    /**
     * Any value other than 2, including 0 when the field is missing, is not a link notice, so url
     * is not used for it.
     */
    private int noticeType;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUI_headImg() {
        return UI_headImg;
    }

    public void setUI_headImg(String UI_headImg) {
        this.UI_headImg = UI_headImg;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getUrl() {
        return url;
    }
}
