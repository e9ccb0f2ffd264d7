/*
 * Holds a city's name and the list of its districts as a plain mutable bean, built either empty or
 * with both values at once.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * 市级行政区和其游下属区集合
 */
public class CityBean {
    @Override
    public String toString() {
        return "CityBean [name=" + name + ", districtList=" + districtList + "]";
    }

    private String name;
    private List<DistrictBean> districtList ;

    public CityBean(){

    }
    /**
     * Stores the given list reference directly, so later changes to the caller's list show through
     * this bean.
     */
    public CityBean(String name, List<DistrictBean> districtList){
        this.name = name;
        this.districtList = districtList;
    }

    public List<DistrictBean> getDistrictList() {
        return districtList;
    }

    public String getName() {
        return name;
    }

    public void setDistrictList(List<DistrictBean> districtList) {
        this.districtList = districtList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
