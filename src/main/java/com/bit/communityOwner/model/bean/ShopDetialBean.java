/*
 * Read-only shop detail filled by deserialization. It holds contact details and opening hours as
 * strings, tag and picture lists, a coordinate pair in local, the goods on show, and the coupons a
 * user can claim.
 */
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
    /**
     * Opening times are strings, so any comparison with the clock needs parsing first.
     */
    private String serviceBeginAt;
    private String serviceEndAt;
    /**
     * A list of doubles rather than named fields; the element order is not fixed here, so check
     * how callers index it.
     */
    private List<Double> local;
    private List<GoodsBean> goods;
    private List<CouponsBean> coupons;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public List<String> getTag() {
        return tag;
    }

    public List<String> getPicture() {
        return picture;
    }

    public String getServiceBeginAt() {
        return serviceBeginAt;
    }

    public String getServiceEndAt() {
        return serviceEndAt;
    }

    public List<Double> getLocal() {
        return local;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    /**
     * A goods entry with a name and one picture address.
     */
    public static class GoodsBean {

        private String name;
        /**
         * A single string here, unlike the shop-level picture list.
         */
        private String picture;

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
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
        /**
         * A double, unlike the fen-valued int amounts in the bill beans.
         */
        private double maxPrice;
        private int amount;
        private int receiveNum;
        private String couponToUserId;
        /**
         * Defaults to 0, which means unused, when the field is missing, so an absent status reads
         * as a usable coupon.
         */
        private int useStatus;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getShopName() {
            return shopName;
        }

        public String getIcon() {
            return icon;
        }

        public double getMaxPrice() {
            return maxPrice;
        }

        public int getAmount() {
            return amount;
        }

        public int getReceiveNum() {
            return receiveNum;
        }

        public String getCouponToUserId() {
            return couponToUserId;
        }

        public int getUseStatus() {
            return useStatus;
        }
    }
}
