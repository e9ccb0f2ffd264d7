/*
 * Holds one registration record: phone MAC and a previous MAC, registration string, type, validity
 * and time windows, weekdays, unlock period, floors, room number, range and several flags. Every
 * field is public, and each getter or setter reads or writes just its own field, so direct access
 * and the accessors are interchangeable. type starts at -1 and second and range at 0, the Boolean
 * flags start null, and registerAndLoss starts false.
 */
package com.bit.communityOwner.Bluetooth.ble.base;

/**
 * 注册信息
 */

public class Register {
    /**
     * The capitalised name is why setPhoneMac assigns it without "this.".
     */
    public  String  PhoneMac;
    public  String  register;
    // 注册类型
    public int  type=-1;
    /**
     * Free text with no rule applied to it in this class.
     */
    public String  mark;
    //权限密码
    public String note;
    //房间号
    public String roomnum;
    //是否代理
    public Boolean  isDirect;
    //权限有效时间
    public String yxqStart;
    /**
     * Paired with yxqStart; both are stored as strings with no format check here.
     */
    public String yxqEnd;
    //星期（多个星期连在一起）
    public String weeks;
    //开锁时间段
    public String UTCTime;
    //楼层
    public String floors;
    //是否管理卡
    public Boolean  isManager;
    //区域范围
    public int range;
    //是否设置管理卡
    public Boolean  isSjxz;
    //初始日期时间
    public String timeStart;
    /**
     * Paired with timeStart, also unvalidated strings.
     */
    public String timeEnd;

    /**
     * Stored separately from PhoneMac, so changing one does not touch the other.
     */
    public String oldPhoneMac;

    /**
     * An int, so it reads 0 until it is set.
     */
    public int second;

    /**
     * 注册与挂失在一起的判断
     * **/
    public boolean registerAndLoss =false;

    /**
     * Reads the same flag as the public registerAndLoss field.
     */
    public boolean isRegisterAndLoss() {
        return registerAndLoss;
    }

    public void setRegisterAndLoss(boolean registerAndLoss) {
        this.registerAndLoss = registerAndLoss;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getOldPhoneMac() {
        return oldPhoneMac;
    }

    public void setOldPhoneMac(String oldPhoneMac) {
        this.oldPhoneMac = oldPhoneMac;
    }

    public String getPhoneMac() {
        return PhoneMac;
    }

    public void setPhoneMac(String phoneMac) {
        PhoneMac = phoneMac;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRoomnum() {
        return roomnum;
    }

    public void setRoomnum(String roomnum) {
        this.roomnum = roomnum;
    }

    /**
     * Returns a Boolean that is null until set, so assigning it to a primitive boolean throws a
     * NullPointerException; the same holds for getIsManager and getIsSjxz.
     */
    public Boolean getIsDirect() {
        return isDirect;
    }

    public void setIsDirect(Boolean direct) {
        isDirect = direct;
    }

    public String getYxqStart() {
        return yxqStart;
    }

    public void setYxqStart(String yxqStart) {
        this.yxqStart = yxqStart;
    }

    public String getYxqEnd() {
        return yxqEnd;
    }

    public void setYxqEnd(String yxqEnd) {
        this.yxqEnd = yxqEnd;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getUTCTime() {
        return UTCTime;
    }

    public void setUTCTime(String UTCTime) {
        this.UTCTime = UTCTime;
    }

    public String getFloors() {
        return floors;
    }

    public void setFloors(String floors) {
        this.floors = floors;
    }

    public Boolean getIsManager() {
        return isManager;
    }

    public void setIsManager(Boolean manager) {
        isManager = manager;
    }

    /**
     * range is a primitive int and defaults to 0.
     */
    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public Boolean getIsSjxz() {
        return isSjxz;
    }

    public void setIsSjxz(Boolean sjxz) {
        isSjxz = sjxz;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    /**
     * -1 means no type has been set, since every other path assigns the value given.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
