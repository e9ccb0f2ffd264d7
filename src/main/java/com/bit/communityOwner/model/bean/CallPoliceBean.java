package com.bit.communityOwner.model.bean;

/**
 * 一键报警页面的数据，调用方只创建实例
 */
public class CallPoliceBean {
}
