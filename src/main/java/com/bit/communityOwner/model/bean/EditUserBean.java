/*
 * Profile edit request: id is write-only, while userName and sex can be read back; sex is an int
 * code that is 0 until set.
 */
package com.bit.communityOwner.model.bean;

/**
 * 修改个人资料的请求参数
 */
public class EditUserBean {

    private String id;
    private String userName;
    private int sex;

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
