package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * 店铺详情（/v1/biz/shop/{id}/getInfo）
 */
public class ShopDetialBean {

    private String name;
    private String address;
    private String telPhone;
    private List<String> tag;
    private List<String> picture;
    private String serviceBeginAt;
    private String serviceEndAt;
    private List<Double> local;
    private List<GoodsBean> goods;
    private List<CouponsBean> coupons;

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

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public List<String> getPicture() {
        return picture;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public String getServiceBeginAt() {
        return serviceBeginAt;
    }

    public void setServiceBeginAt(String serviceBeginAt) {
        this.serviceBeginAt = serviceBeginAt;
    }

    public String getServiceEndAt() {
        return serviceEndAt;
    }

    public void setServiceEndAt(String serviceEndAt) {
        this.serviceEndAt = serviceEndAt;
    }

    public List<Double> getLocal() {
        return local;
    }

    public void setLocal(List<Double> local) {
        this.local = local;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponsBean> coupons) {
        this.coupons = coupons;
    }

    public static class GoodsBean {

        private String name;
        private String picture;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }

    /**
     * useStatus 0 未使用，-1 已过期；couponToUserId 不为空表示已领取
     */
    public static class CouponsBean {

        private String id;
        private String name;
        private String shopName;
        private String icon;
        private double maxPrice;
        private int amount;
        private int receiveNum;
        private String couponToUserId;
        private int useStatus;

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

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public double getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(double maxPrice) {
            this.maxPrice = maxPrice;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getReceiveNum() {
            return receiveNum;
        }

        public void setReceiveNum(int receiveNum) {
            this.receiveNum = receiveNum;
        }

        public String getCouponToUserId() {
            return couponToUserId;
        }

        public void setCouponToUserId(String couponToUserId) {
            this.couponToUserId = couponToUserId;
        }

        public int getUseStatus() {
            return useStatus;
        }

        public void setUseStatus(int useStatus) {
            this.useStatus = useStatus;
        }
    }
}
