/*
 * Holds category tags in a list that starts empty rather than null. Each item pairs a tag name
 * with a checked flag, both mutable, so the selection can be changed in place.
 */
package com.bit.communityOwner.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家分类标签
 */
public class ShopItemListBean {

    private List<ShopItemBean> shopItemBeans = new ArrayList<>();

    public List<ShopItemBean> getShopItemBeans() {
        return shopItemBeans;
    }

    public static class ShopItemBean {

        private String name;
        /**
         * Starts false, so a new item is unselected until setChecked is called.
         */
        private boolean checked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
