/*
 * Read-only notice detail filled by deserialization; body is HTML to render rather than plain
 * text, and createAt is a long timestamp.
 */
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

    public String getBody() {
        return body;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public long getCreateAt() {
        return createAt;
    }
}
