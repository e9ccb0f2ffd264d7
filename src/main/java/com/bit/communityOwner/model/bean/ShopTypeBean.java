/*
 * A shop type with its tag list, plus two local fields for filter state; because it is
 * Serializable, the selection travels with the object through a Bundle.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商家类型及其标签（/v1/biz/shop/type/list），经 Bundle 以 Serializable 传递；checked/positonSelcet 为筛选中的选中状态
 */
public class ShopTypeBean implements Serializable {

    private int code;
    private String name;
    private List<String> tag;
    private boolean checked;
    /**
     * Defaults to 0 like any int field, so an unset value cannot be told apart from position 0.
     */
    private int positonSelcet;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<String> getTag() {
        return tag;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getPositonSelcet() {
        return positonSelcet;
    }

    public void setPositonSelcet(int positonSelcet) {
        this.positonSelcet = positonSelcet;
    }
}
