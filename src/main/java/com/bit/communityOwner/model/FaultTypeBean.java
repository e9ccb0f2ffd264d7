/*
 * Describes one fault type with a name, two int picture values, a position and a type item. Plain
 * getters and setters store each value unchanged.
 */
package com.bit.communityOwner.model;

public class FaultTypeBean {
    private String name;
    private int picture;
    private int pictureGray;
    /**
     * Kept apart from typeItem, so the position and the type item can differ for the same entry.
     */
    private int position;
    private int typeItem;

    public String getName() {
        return name;
    }

    public int getPicture() {
        return picture;
    }

    public int getPictureGray() {
        return pictureGray;
    }

    public int getPosition() {
        return position;
    }

    public int getTypeItem() {
        return typeItem;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(int picture) {
        this.picture = picture;
    }

    public void setPictureGray(int pictureGray) {
        this.pictureGray = pictureGray;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTypeItem(int typeItem) {
        this.typeItem = typeItem;
    }
}
