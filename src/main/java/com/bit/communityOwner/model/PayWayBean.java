/*
 * Read-only list of payment platform codes, set only by deserialization since no setter exists.
 */
package com.bit.communityOwner.model;

import java.util.List;

/**
 * 小区可用的支付平台："1" 微信，"2" H5
 */
public class PayWayBean {

    private List<String> platforms;

    public List<String> getPlatforms() {
        return platforms;
    }
}
