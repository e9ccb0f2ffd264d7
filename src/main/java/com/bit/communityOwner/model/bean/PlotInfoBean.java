/*
 * Forms a tree of key/value string pairs: each node's list holds child nodes of the same type, and
 * a node never given a list keeps it null, so a walker must test for null before recursing.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

public class PlotInfoBean {
    private String key;
    private List<PlotInfoBean> list;
    private String value;

    public String getKey() {
        return this.key;
    }

    public List<PlotInfoBean> getList() {
        return this.list;
    }

    public String getValue() {
        return this.value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setList(List<PlotInfoBean> list) {
        this.list = list;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
