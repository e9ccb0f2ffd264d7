package com.bit.communityOwner.base;

/**
 * Common base of the app's data beans.
 */
public class BaseBean {
}
