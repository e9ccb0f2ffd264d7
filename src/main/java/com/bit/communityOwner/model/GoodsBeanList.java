/*
 * Holds one page of a shop's goods; unlike the other page beans, it has no total page count.
 */
package com.bit.communityOwner.model;

import java.util.List;

/**
 * 店铺商品分页列表（/v1/biz/goods/page2）
 */
public class GoodsBeanList {

    private int currentPage;
    private List<RecordsBean> records;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {

        private String id;
        private String name;
        private double price;
        /**
         * The images are a list of strings, returned as stored.
         */
        private List<String> images;

        public String getId() {
            return id;
        }

        /**
         * The id is the only settable field of a record.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
