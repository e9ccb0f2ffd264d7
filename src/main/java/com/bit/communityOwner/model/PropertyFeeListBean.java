/*
 * One page of bills for a list, read-only and filled by deserialization; currentPage and totalPage
 * tell the caller whether another page exists.
 */
package com.bit.communityOwner.model;

import java.io.Serializable;
import java.util.List;

/**
 * 账单分页列表（/v1/fees/bills），金额单位为分
 */
public class PropertyFeeListBean {

    private int currentPage;
    /**
     * When currentPage equals totalPage, for example 3 of 3, there is no further page to load.
     */
    private int totalPage;
    private List<RecordsBean> records;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * 经 Intent 以 Serializable 传给支付页
     */
    public static class RecordsBean implements Serializable {

        /**
         * All fields are String or int, so default Java serialization carries this record across
         * the Intent without custom methods.
         */
        private String id;
        private String name;
        private String roomLocation;
        /**
         * In fen: 5000 means 50.00 yuan.
         */
        private int totalPrice;
        private int status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRoomLocation() {
            return roomLocation;
        }

        public int getTotalPrice() {
            return totalPrice;
        }

        public int getStatus() {
            return status;
        }
    }
}
