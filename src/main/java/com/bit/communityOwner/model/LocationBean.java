/*
 * Declares an empty class with no fields or methods, so an instance carries no data.
 */
package com.bit.communityOwner.model;

public class LocationBean {
}
