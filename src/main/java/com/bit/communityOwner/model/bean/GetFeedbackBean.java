package com.bit.communityOwner.model.bean;

/**
 * /v1/sys/feedback/save 的返回，调用方不读取其内容
 */
public class GetFeedbackBean {
}
