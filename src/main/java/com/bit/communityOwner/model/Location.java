/*
 * Write-only lng and lat strings sent as a request's location object; there are no getters.
 */
package com.bit.communityOwner.model;

/**
 * 经纬度，请求参数 location:{lng, lat}
 */
public class Location {

    private String lng;
    private String lat;

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
