/*
 * Holds a facility's door name, number, status and pin as plain strings; each getter returns the
 * stored value unchanged, so unset fields read null.
 */
package com.bit.communityOwner.model.bean;

public class FacilityBean {

    private String doorName;
    private String facilityNo;
    private String facilityStatus;
    /**
     * Unlike DoorOpenBean.getPin(), getPin() here does not turn a null pin into an empty string.
     */
    private String pin;

    public String getDoorName() {
        return doorName;
    }

    public String getFacilityNo() {
        return facilityNo;
    }

    public String getFacilityStatus() {
        return facilityStatus;
    }

    public String getPin() {
        return pin;
    }

    public void setDoorName(String doorName) {
        this.doorName = doorName;
    }

    public void setFacilityNo(String facilityNo) {
        this.facilityNo = facilityNo;
    }

    public void setFacilityStatus(String facilityStatus) {
        this.facilityStatus = facilityStatus;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
