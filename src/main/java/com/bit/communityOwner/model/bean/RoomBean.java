/*
 * Extends RoomListBean with a read-only locationCode and a select flag that starts false and marks
 * the chosen room in a list.
 */
package com.bit.communityOwner.model.bean;

import com.bit.communityOwner.model.RoomListBean;

/**
 * 用户的房间（/v1/room/query-by-user），即 RoomListBean；select 为列表中的选中状态
 */
public class RoomBean extends RoomListBean {

    private String locationCode;
    private boolean select;

    public String getLocationCode() {
        return locationCode;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
