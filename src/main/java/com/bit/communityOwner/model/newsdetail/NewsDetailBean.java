package com.bit.communityOwner.model.newsdetail;

/**
 * 公告详情（/v1/property/notice/{id}/detail），body 为 HTML
 */
public class NewsDetailBean {

    private String title;
    private String body;
    private String thumbnailUrl;
    private long createAt;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }
}
