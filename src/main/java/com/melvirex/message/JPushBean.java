/*
 * Filled by Gson from a push's extras JSON in ProcessPushMsgProxy.openPush, matching keys to field
 * names such as notice_id; Serializable so it can travel in a Bundle.
 */
package com.melvirex.message;

import java.io.Serializable;

/**
 * The extras of a push: what to open (action) and the ids it needs.
 */
public class JPushBean implements Serializable {
    private String action;
    private String notice_id;
    private String apply_id;
    private String userId;

    public String getAction() {
        return action;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public String getApply_id() {
        return apply_id;
    }

    public String getUserId() {
        return userId;
    }
}
