/*
 * Bundles a list of date strings, a room name and a process time into a Serializable object whose
 * fields are only stored and read back.
 */
package com.bit.communityOwner.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TemprorayIntentDate implements Serializable {
    /**
     * Declared as ArrayList, which is Serializable, so the field stays serializable whatever list
     * the caller passes.
     */
    private ArrayList<String>date;
    private String roomName;

    private int processTime;

    public ArrayList<String> getDate() {
        return date;
    }

    public int getProcessTime() {
        return processTime;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setDate(ArrayList<String> date) {
        this.date = date;
    }

    public void setProcessTime(int processTime) {
        this.processTime = processTime;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
