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

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * UI_logo 为 logo 换成的完整地址，仅在本地填写
     */
    public static class RecordsBean {

        private String id;
        private String name;
        private String address;
        private String logo;
        private String UI_logo;
        private List<String> tags;
        private List<String> couponNames;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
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

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public List<String> getCouponNames() {
            return couponNames;
        }

        public void setCouponNames(List<String> couponNames) {
            this.couponNames = couponNames;
        }
    }
}
