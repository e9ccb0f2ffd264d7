package com.bit.communityOwner.model.bean;

/**
 * 商户，MerchantsBean 的列表项
 */
public class MerchantBean {
}
