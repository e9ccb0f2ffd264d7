/*
 * Holds one product's name, description, price and image list, all read-only.
 */
package com.bit.communityOwner.model;

import java.util.ArrayList;

/**
 * 商品详情（/v1/biz/goods/{id}/detail2）
 */
public class GoodDetailBean {

    private String name;
    private String description;
    private double price;
    /**
     * Typed as ArrayList rather than List, and returned without a copy.
     */
    private ArrayList<String> images;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
