/*
 * One page of resident applications for a room, read-only and filled by deserialization; totalPage
 * says how many pages the caller may request.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * 房间的住户申请分页列表（/v1/user/{roomId}/getByRoomId）
 */
public class ProprietorBean {

    private int totalPage;
    private List<RecordsBean> records;

    public int getTotalPage() {
        return totalPage;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * relationship 1 业主 2 家属 3 租客；auditStatus 审核状态
     */
    public static class RecordsBean {

        private String id;
        private String name;
        /**
         * The applicant's contact phone as sent by the server.
         */
        private String contractPhone;
        private String roomLocation;
        /**
         * An unknown code, such as 0 when the field is missing, matches none of the three roles.
         */
        private int relationship;
        /**
         * An int code whose values are not defined in this class.
         */
        private int auditStatus;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContractPhone() {
            return contractPhone;
        }

        public String getRoomLocation() {
            return roomLocation;
        }

        public int getRelationship() {
            return relationship;
        }

        public int getAuditStatus() {
            return auditStatus;
        }
    }
}
