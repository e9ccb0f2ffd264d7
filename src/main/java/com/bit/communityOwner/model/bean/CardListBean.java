/*
 * One page of access keys or temporary passes, read-only and filled by deserialization. Each
 * record carries what a detail screen needs: key numbers, the rooms it covers and its validity
 * window.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 钥匙/临时通行证分页列表（/v1/user/card/get/list）
 */
public class CardListBean {

    private int currentPage;
    private int total;
    private List<RecordsBean> records;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * 经 Intent 以 Serializable 传给详情页
     */
    public static class RecordsBean implements Serializable {

        private String id;
        private String communityId;
        private String keyId;
        private String keyNo;
        private String protocolKey;
        /**
         * A list, since one key may cover several rooms; the concrete list must itself be
         * serializable, or passing the record through the Intent fails.
         */
        private List<String> roomName;
        /**
         * startDate and endDate bound when the key is valid; long holds timestamps beyond the int
         * range.
         */
        private long startDate;
        private long endDate;
        private int validState;

        public String getId() {
            return id;
        }

        public String getCommunityId() {
            return communityId;
        }

        public String getKeyId() {
            return keyId;
        }

        public String getKeyNo() {
            return keyNo;
        }

        public String getProtocolKey() {
            return protocolKey;
        }

        public List<String> getRoomName() {
            return roomName;
        }

        public long getStartDate() {
            return startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public int getValidState() {
            return validState;
        }
    }
}
