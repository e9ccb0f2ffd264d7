/*
 * Holds a deserialized response: an integer code, a typed payload and a message, where success
 * means the code is exactly 0.
 */
package com.bit.communityOwner.network.bean;

import android.util.Log;

public class ApiRes<T> {
    private Integer errorCode;
    private T data;
    private String errorMsg;
    public String getMessage() {
        // Gives the fallback text when the code is null or when a failed response has no message;
        // a successful response may return null.
        if (errorCode != null) {
            if (!isSuccess() && errorMsg == null) {
                return "未知错误";
            }
        }else {
            return "未知错误";
        }
        return errorMsg;
    }

    @Override
    public String toString() {
        Log.i("Response:", "code==" + getCode() + "\n" + "message==" + getMessage());
        return super.toString();
    }

    public Integer getCode() {
        return errorCode;
    }

    public T getData() {
        return data;
    }


    public boolean isSuccess() {
        return getCode() != null && getCode() == 0;
    }

    public void setCode(Integer code) {
        this.errorCode = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String msg) {
        this.errorMsg = msg;
    }
}
