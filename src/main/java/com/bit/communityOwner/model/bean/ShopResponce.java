/*
 * One page of nearby shops, read-only except UI_logo. currentPage and totalPage tell the list when
 * to stop loading, and each record carries tags and coupon names.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * 附近商家分页列表（/v1/biz/shop/nearby）
 */
public class ShopResponce {

    private int currentPage;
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
     * UI_logo 为 logo 换成的完整地址，仅在本地填写
     */
    public static class RecordsBean {

        private String id;
        private String name;
        private String address;
        /**
         * Never rewritten here; the full address goes to UI_logo, so logo keeps the server's
         * value.
         */
        private String logo;
        /**
         * Null until the caller sets it, so read getUI_logo only after it has been filled.
         */
        private String UI_logo;
        private List<String> tags;
        /**
         * Names only, not coupon objects.
         */
        private List<String> couponNames;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getLogo() {
            return logo;
        }

        public String getUI_logo() {
            return UI_logo;
        }

        public void setUI_logo(String UI_logo) {
            this.UI_logo = UI_logo;
        }

        public List<String> getTags() {
            return tags;
        }

        public List<String> getCouponNames() {
            return couponNames;
        }
    }
}
