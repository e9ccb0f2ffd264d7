/*
 * One page of rooms, read-only and filled by deserialization; each record links back to its
 * building through buildingId, so rooms can be grouped or filtered by building.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * 房间分页列表（/v1/community/room/page）
 */
public class Room {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String id;
        private String name;
        private String buildingId;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBuildingId() {
            return buildingId;
        }
    }
}
