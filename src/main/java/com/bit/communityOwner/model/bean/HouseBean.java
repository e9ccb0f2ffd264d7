package com.bit.communityOwner.model.bean;

/**
 * 房屋认证/添加成员的返回，调用方不读取其内容
 */
public class HouseBean {
}
