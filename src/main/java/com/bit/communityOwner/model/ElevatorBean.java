/*
 * Carries an elevator's name, building id, number and communal value as plain fields with getters
 * and setters, and applies no checks.
 */
package com.bit.communityOwner.model;

public class ElevatorBean {
    private String name;
    /**
     * Typed as Object, so any value can be stored here. Readers must cast what getCommunal
     * returns.
     */
    private Object communal;
    private String buildingId;
    private int no;

    public String getBuildingId() {
        return buildingId;
    }

    public Object getCommunal() {
        return communal;
    }

    public String getName() {
        return name;
    }

    public int getNo() {
        return no;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setCommunal(Object communal) {
        this.communal = communal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(int no) {
        this.no = no;
    }
}
