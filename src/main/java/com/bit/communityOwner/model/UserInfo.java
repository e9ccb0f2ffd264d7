package com.bit.communityOwner.model;

/**
 * /v1/user/edit 的返回，调用方不读取其内容
 */
public class UserInfo {
}
