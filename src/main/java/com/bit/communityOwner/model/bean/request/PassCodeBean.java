package com.bit.communityOwner.model.bean.request;

import com.bit.communityOwner.model.PassCode;

/**
 * 放行条（/v1/property/rpass/page），即 PassCode
 */
public class PassCodeBean extends PassCode {
}
