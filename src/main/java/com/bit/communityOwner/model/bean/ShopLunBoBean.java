/*
 * Holds the top-slide banners and convenience services for a community's business home, read-only
 * and Serializable at every level, so the whole object can be passed through an Intent. Each slide
 * and service carries a code that decides where a tap leads.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商圈首页轮播与便民服务（/v1/biz/{communityId}/getTopSlideAndService），经 Intent 以 Serializable 传递
 */
public class ShopLunBoBean implements Serializable {

    /**
     * The items are Serializable; the concrete list types must be too, or the Intent transfer
     * fails.
     */
    private List<SlideVOSBean> slideVOS;
    private List<ConvenienceVOSBean> convenienceVOS;

    public List<SlideVOSBean> getSlideVOS() {
        return slideVOS;
    }

    public List<ConvenienceVOSBean> getConvenienceVOS() {
        return convenienceVOS;
    }

    /**
     * gotoType 1 打开店铺 shopId，其他打开链接 href
     */
    public static class SlideVOSBean implements Serializable {

        private String photo;
        /**
         * 1 uses shopId and ignores href; any other value, including 0 when the field is missing,
         * goes to href instead.
         */
        private int gotoType;
        private String href;
        private String shopId;

        public String getPhoto() {
            return photo;
        }

        public int getGotoType() {
            return gotoType;
        }

        public String getHref() {
            return href;
        }

        public String getShopId() {
            return shopId;
        }
    }

    /**
     * serviceWay 1 拨打 contact，其他打开 url
     */
    public static class ConvenienceVOSBean implements Serializable {

        private String name;
        private String icon;
        private int serviceType;
        /**
         * With 1, contact is the number to dial; any other value, such as 2 or 0 when missing,
         * opens url instead.
         */
        private int serviceWay;
        private String contact;
        private String url;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getServiceType() {
            return serviceType;
        }

        public int getServiceWay() {
            return serviceWay;
        }

        public String getContact() {
            return contact;
        }

        public String getUrl() {
            return url;
        }
    }
}
