/*
 * Holds a district name set once in the constructor; toString wraps it, for example as
 * DistrictBean [name=Haidian].
 */
package com.bit.communityOwner.model.bean;

/**
 * 区县
 */
public class DistrictBean {

    private String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DistrictBean [name=" + name + "]";
    }

    public String getName() {
        return name;
    }
}
