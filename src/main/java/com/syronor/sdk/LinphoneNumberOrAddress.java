/*
 * Holds a contact's phone number or SIP address, with a flag telling which, plus an optional
 * earlier value for update purposes. Instances are serializable and sort with SIP addresses first.
 */
package com.syronor.sdk;

import java.io.Serializable;

public class LinphoneNumberOrAddress implements Serializable, Comparable<LinphoneNumberOrAddress>{

	private static final long serialVersionUID = -2301689469730072896L;
	private String value;
	private boolean isSIPAddress;
	private String oldValueForUpdatePurpose;
	
	public LinphoneNumberOrAddress (String iValue, boolean iIsSIPAddress) {
		value = iValue;
		isSIPAddress = iIsSIPAddress;
		oldValueForUpdatePurpose = null;
	}
	
	@Override
	public int compareTo(LinphoneNumberOrAddress other) {
		// Values of the same kind order in reverse string order, because the other value is
		// compared to this one; "a" against "b" gives "b".compareTo("a") > 0, so "a" sorts after
		// "b". A null value throws NullPointerException.
		if(other.isSIPAddress() == this.isSIPAddress())
			return other.getValue().compareTo(this.getValue());
		else 
			return this.isSIPAddress()?-1:1;
	}
	
	public LinphoneNumberOrAddress (String iValue, boolean iIsSIPAddress, String iOldValueForUpdatePurpose) {
		// Reuses the two-argument constructor, which sets the earlier value to null before it is
		// replaced here.
		this (iValue, iIsSIPAddress);
		oldValueForUpdatePurpose = iOldValueForUpdatePurpose;
	}
	
	public String getOldValue() {
		return oldValueForUpdatePurpose;
	}

	public String getValue() {
		return value;
	}

	public boolean isSIPAddress () {
		return isSIPAddress;
	}

	public void setOldValue(String oldValueForUpdatePurpose) {
		this.oldValueForUpdatePurpose = oldValueForUpdatePurpose;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
