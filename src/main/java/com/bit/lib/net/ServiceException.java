package com.bit.lib.net;

/**
 * 请求失败信息，msg 为给用户看的提示（可为空串）
 */
public class ServiceException extends Exception {
    private final String msg;

    public ServiceException(String msg) {
        super(msg);
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
