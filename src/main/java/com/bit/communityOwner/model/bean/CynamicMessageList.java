/*
 * Wraps a list that starts empty rather than null, so callers can add to it or read it without a
 * null check.
 */
package com.bit.communityOwner.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存的未读动态消息，最新的在前
 */
public class CynamicMessageList {

    private List<MessageResponceBean> messageResponceBeans = new ArrayList<>();

    public List<MessageResponceBean> getMessageResponceBeans() {
        return messageResponceBeans;
    }
}
