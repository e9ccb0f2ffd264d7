/*
 * Declares an empty response type with no fields or methods.
 */
package com.bit.communityOwner.network.bean;

public class BaseResponseBean {
}
