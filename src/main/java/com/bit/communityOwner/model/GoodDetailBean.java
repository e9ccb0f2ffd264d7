package com.bit.communityOwner.model;

import java.util.ArrayList;

/**
 * 商品详情（/v1/biz/goods/{id}/detail2）
 */
public class GoodDetailBean {

    private String name;
    private String description;
    private double price;
    private ArrayList<String> images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
