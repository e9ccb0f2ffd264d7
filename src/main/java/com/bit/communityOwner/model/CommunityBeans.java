/*
 * Wraps an ArrayList of Community.RecordsBean so the list can be passed as one Serializable
 * object. Serialization succeeds only if every element is itself Serializable.
 */
package com.bit.communityOwner.model;

import com.bit.communityOwner.model.bean.Community;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分享数据的类
 */

public class CommunityBeans implements Serializable {

    private ArrayList<Community.RecordsBean> recordsBeans;

    public ArrayList<Community.RecordsBean> getRecordsBeans() {
        return recordsBeans;
    }

    public void setRecordsBeans(ArrayList<Community.RecordsBean> recordsBean) {
        this.recordsBeans = recordsBean;
    }
}
