/*
 * Pairs a province name with its list of CityBean entries, filled either by setters after the
 * no-argument constructor or all at once by the two-argument constructor.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

public class ProvinceBean {
    private List<CityBean> cityList;
    private String name;

    public ProvinceBean() {
    }

    public ProvinceBean(String name, List<CityBean> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public List<CityBean> getCityList() {
        return this.cityList;
    }

    public String getName() {
        return this.name;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * String concatenation prints null fields as null, e.g. name X with no list gives ProvinceBean
     * [name=X, cityList=null].
     */
    public String toString() {
        return "ProvinceBean [name=" + this.name + ", cityList=" + this.cityList + "]";
    }
}
