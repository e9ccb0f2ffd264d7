/*
 * Holds a pair of plain data records, a coupon and a shop, inside one wrapper object whose two
 * fields start as null and are filled only through its setters. Both records are static nested
 * classes, so either can be built and filled on its own, without an outer instance, and then
 * attached to the wrapper. No method validates, copies or derives anything: each getter hands back
 * exactly the value its setter last stored, and primitive fields read as zero until set. The two
 * records share several field names, such as id, address, telPhone, dataStatus, local and
 * communityIds, but keep them independently, and nothing links a coupon's shopId to the shop's id.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * The wrapper imposes no rule tying its coupon to its shop; either may be null, so callers must
 * null-check before reading nested fields.
 */
public class ReMenResponceBean {
    private CouponBean coupon;
    private ShopBean shop;

    public CouponBean getCoupon() {
        return coupon;
    }

    public ShopBean getShop() {
        return shop;
    }

    /**
     * Replacing the coupon does not touch the shop; each wrapper field is set independently.
     */
    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public void setShop(ShopBean shop) {
        this.shop = shop;
    }

    /**
     * Every field is private with a matching public getter and setter following the JavaBeans
     * naming pattern, so renaming a field without renaming its accessors breaks that pairing for
     * any code that finds properties by method name.
     */
    public static class CouponBean {
        private String id;
        private String icon;
        private String name;
        /**
         * amount is whole-valued while maxPrice holds a fractional double, so any arithmetic
         * mixing them widens amount to double.
         */
        private int amount;
        private double maxPrice;
        private String couponLimit;
        private int receiveNum;
        private int useNum;
        private String validCode;
        /**
         * validityBeginAt, validityEndAt and createAt are raw long values with no unit or ordering
         * enforced here; nothing checks that the begin value precedes the end value, and an unset
         * one reads as 0.
         */
        private long validityBeginAt;
        private long validityEndAt;
        private String shopId;
        private int shopType;
        private String shopName;
        private String telPhone;
        private String address;
        private String prompt;
        private int validStatus;
        private int dataStatus;
        private long createAt;
        /**
         * createId, updateAt and communityId are typed as Object, so they accept any value, even
         * different types from one instance to the next, and callers must check the runtime type
         * before casting; createAt, by contrast, is a long, and communityIds is a separate list.
         */
        private Object createId;
        private Object updateAt;
        private Object communityId;
        /**
         * local keeps Double elements, so entries may be null and unboxing one into a double
         * throws NullPointerException.
         */
        private List<Double> local;
        private List<String> communityIds;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public int getAmount() {
            return amount;
        }

        public double getMaxPrice() {
            return maxPrice;
        }

        public String getCouponLimit() {
            return couponLimit;
        }

        public int getReceiveNum() {
            return receiveNum;
        }

        public int getUseNum() {
            return useNum;
        }

        public String getValidCode() {
            return validCode;
        }

        public long getValidityBeginAt() {
            return validityBeginAt;
        }

        public long getValidityEndAt() {
            return validityEndAt;
        }

        public String getShopId() {
            return shopId;
        }

        public int getShopType() {
            return shopType;
        }

        public String getShopName() {
            return shopName;
        }

        public String getTelPhone() {
            return telPhone;
        }

        public String getAddress() {
            return address;
        }

        public String getPrompt() {
            return prompt;
        }

        public int getValidStatus() {
            return validStatus;
        }

        public int getDataStatus() {
            return dataStatus;
        }

        public long getCreateAt() {
            return createAt;
        }

        public Object getCreateId() {
            return createId;
        }

        public Object getUpdateAt() {
            return updateAt;
        }

        public Object getCommunityId() {
            return communityId;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through the returned list
         * are visible to every holder of this bean.
         */
        public List<Double> getLocal() {
            return local;
        }

        public List<String> getCommunityIds() {
            return communityIds;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setMaxPrice(double maxPrice) {
            this.maxPrice = maxPrice;
        }

        public void setCouponLimit(String couponLimit) {
            this.couponLimit = couponLimit;
        }

        public void setReceiveNum(int receiveNum) {
            this.receiveNum = receiveNum;
        }

        public void setUseNum(int useNum) {
            this.useNum = useNum;
        }

        public void setValidCode(String validCode) {
            this.validCode = validCode;
        }

        public void setValidityBeginAt(long validityBeginAt) {
            this.validityBeginAt = validityBeginAt;
        }

        public void setValidityEndAt(long validityEndAt) {
            this.validityEndAt = validityEndAt;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setShopType(int shopType) {
            this.shopType = shopType;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setTelPhone(String telPhone) {
            this.telPhone = telPhone;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public void setValidStatus(int validStatus) {
            this.validStatus = validStatus;
        }

        public void setDataStatus(int dataStatus) {
            this.dataStatus = dataStatus;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }

        public void setCreateId(Object createId) {
            this.createId = createId;
        }

        public void setUpdateAt(Object updateAt) {
            this.updateAt = updateAt;
        }

        public void setCommunityId(Object communityId) {
            this.communityId = communityId;
        }

        /**
         * Stores the caller's list reference as is; later edits the caller makes to that list show
         * up here, and passing null leaves the getter returning null.
         */
        public void setLocal(List<Double> local) {
            this.local = local;
        }

        public void setCommunityIds(List<String> communityIds) {
            this.communityIds = communityIds;
        }
    }

    /**
     * Unlike CouponBean, ShopBean types updateAt as long and createId as String, so values moved
     * between the two records need conversion for those fields.
     */
    public static class ShopBean {
        private String id;
        private String name;
        private String logo;
        private String province;
        private String city;
        private String district;
        private String address;
        private String telPhone;
        private int type;
        private int popularity;
        /**
         * serviceBeginAt and serviceEndAt are kept as strings, not numbers, so no format is
         * checked and comparing them compares text, not time.
         */
        private String serviceBeginAt;
        private String serviceEndAt;
        private long createAt;
        private long updateAt;
        /**
         * couponNum, coupons, picture and goods are untyped Object slots; whatever is stored comes
         * back unchanged and uncast.
         */
        private Object couponNum;
        private int dataStatus;
        private String createId;
        private Object coupons;
        private Object picture;
        private Object goods;
        private List<Double> local;
        private List<String> communityIds;
        /**
         * tag, like local and communityIds, is stored and returned by reference with no copy and
         * stays null until setTag is called.
         */
        private List<String> tag;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }

        public String getTelPhone() {
            return telPhone;
        }

        public int getType() {
            return type;
        }

        public int getPopularity() {
            return popularity;
        }

        public String getServiceBeginAt() {
            return serviceBeginAt;
        }

        public String getServiceEndAt() {
            return serviceEndAt;
        }

        public long getCreateAt() {
            return createAt;
        }

        /**
         * Returns 0 when updateAt was never set, since long fields default to zero.
         */
        public long getUpdateAt() {
            return updateAt;
        }

        public Object getCouponNum() {
            return couponNum;
        }

        public int getDataStatus() {
            return dataStatus;
        }

        public String getCreateId() {
            return createId;
        }

        public Object getCoupons() {
            return coupons;
        }

        public Object getPicture() {
            return picture;
        }

        public Object getGoods() {
            return goods;
        }

        public List<Double> getLocal() {
            return local;
        }

        public List<String> getCommunityIds() {
            return communityIds;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setTelPhone(String telPhone) {
            this.telPhone = telPhone;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setPopularity(int popularity) {
            this.popularity = popularity;
        }

        public void setServiceBeginAt(String serviceBeginAt) {
            this.serviceBeginAt = serviceBeginAt;
        }

        public void setServiceEndAt(String serviceEndAt) {
            this.serviceEndAt = serviceEndAt;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }

        public void setUpdateAt(long updateAt) {
            this.updateAt = updateAt;
        }

        public void setCouponNum(Object couponNum) {
            this.couponNum = couponNum;
        }

        public void setDataStatus(int dataStatus) {
            this.dataStatus = dataStatus;
        }

        public void setCreateId(String createId) {
            this.createId = createId;
        }

        public void setCoupons(Object coupons) {
            this.coupons = coupons;
        }

        public void setPicture(Object picture) {
            this.picture = picture;
        }

        public void setGoods(Object goods) {
            this.goods = goods;
        }

        public void setLocal(List<Double> local) {
            this.local = local;
        }

        public void setCommunityIds(List<String> communityIds) {
            this.communityIds = communityIds;
        }

        /**
         * Replaces the whole tag list in one step; there is no method here to add or remove a
         * single tag.
         */
        public void setTag(List<String> tag) {
            this.tag = tag;
        }
    }
}
