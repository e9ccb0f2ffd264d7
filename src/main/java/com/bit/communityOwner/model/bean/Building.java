/*
 * Page of buildings where each record adds a check flag to BuildingListBean, so a list can mark
 * the chosen building.
 */
package com.bit.communityOwner.model.bean;

import com.bit.communityOwner.model.BuildingListBean;
import java.util.List;

/**
 * 楼栋分页列表（/v1/community/building/page）
 */
public class Building {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * 楼栋记录，即 BuildingListBean；check 为列表中的选中状态。经 Intent 以 Serializable 传回
     */
    public static class RecordsBean extends BuildingListBean {

        /**
         * Defaults to false and is serialized with the record, so the flag travels with it across
         * the Intent.
         */
        private boolean check;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
