/*
 * Read-only detail of one bill, filled by deserialization: the header fields describe the room and
 * the payer, and charges breaks totalPrice down into per-item amounts.
 */
package com.bit.communityOwner.model;

import java.util.List;

/**
 * 账单详情（/v1/fees/bills/{id}/detail），金额单位为分
 */
public class PropertyFeeDetailBean {

    private String name;
    private String roomLocation;
    private String proprietorName;
    /**
     * In fen, so 12345 stands for 123.45 yuan; divide by 100 before showing it.
     */
    private int totalPrice;
    private int status;
    private int receiveWay;
    /**
     * A long, so a timestamp beyond the int range still fits.
     */
    private long payAt;
    private List<ChargesBean> charges;

    public String getName() {
        return name;
    }

    public String getRoomLocation() {
        return roomLocation;
    }

    public String getProprietorName() {
        return proprietorName;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getStatus() {
        return status;
    }

    public int getReceiveWay() {
        return receiveWay;
    }

    public long getPayAt() {
        return payAt;
    }

    public List<ChargesBean> getCharges() {
        return charges;
    }

    /**
     * One line item of the bill; its totalPrice uses the same fen unit as the parent.
     */
    public static class ChargesBean {

        private String itemName;
        private int totalPrice;

        public String getItemName() {
            return itemName;
        }

        public int getTotalPrice() {
            return totalPrice;
        }
    }
}
