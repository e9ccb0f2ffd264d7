package com.bit.lib.util;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * oss 签名地址每次的参数都不同，缓存 key 只取 ? 之前的部分，同一张图只缓存一份
 */
public class CacheGlideUrl extends GlideUrl {
    private final String url;

    public CacheGlideUrl(String url) {
        super(url);
        this.url = url;
    }

    @Override
    public String getCacheKey() {
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }
}
