package com.melsatra.dongsdk;

import java.util.ArrayList;

@Deprecated
public class DongLan {

    private DongdongAccount mDongdongAccount;

    /**
     * The sink given here goes to DongdongAccount; the other callback types must be registered
     * through the methods below.
     */
    public DongLan(DongCallback.DongAccountCallback sink) {
        mDongdongAccount = new DongdongAccount(sink);
    }

    public void registerDongDeviceSettingCallbackListener(DongCallback.DongDeviceSettingCallback sink){
        this.mDongdongAccount.registerDongDeviceSettingCallbackListener(sink);
    }

    public void registerDongDeviceCallbackListener(DongCallback.DongDeviceCallback sink) {
        mDongdongAccount.registerDongDeviceCallbackListener(sink);
    }

    public void registerDongAccountCallbackListener(DongCallback.DongAccountCallback sink){
        this.mDongdongAccount.registerDongAccountCallbackListener(sink);
    }

    /**
     * 请求从平台读取设备列表
     * */
    public int requestDeviceList() {
        return mDongdongAccount.mDongAccount.getDeviceListFromPlatform();
    }

    /**
     *
     * @return 返回侦听到的局域网内Dong设备列表
     */
    public ArrayList<DeviceInfo> getDeviceList() {
        // This reads the cache only and sends no request.
        return mDongdongAccount.mDongAccount.getDeviceListFromCache();
    }

    /**
     * @param type 登录局域网内设备的认证方式
     * @param username SetPassword设置过的用户名
     * @param password SetPassword设置过的密码
     * */
    public int LanExploreLogin(int type,String username,String password){
        return mDongdongAccount.mDongAccount.lanExploreLogin(type,username,password);
    }

    /**
     *刷新侦听到的局域网设备
     */
    public int LanFlush(){
        return mDongdongAccount.mDongAccount.lanFlush();
    }

    /**
     *开始侦听局域网设备
     */
    public int LanStartScan(){
        return mDongdongAccount.mDongAccount.lanStartScan();
    }

    /**
     *停止侦听局域网设备
     */
    public int LanStopScan(){
        return mDongdongAccount.mDongAccount.lanStopScan();
    }

    /**
     * @param oldPassword 设备原始密码
     * @param newPassword 设备新密码
     * */
    public int setPassword(String oldPassword,String newPassword) {
        return mDongdongAccount.mDongDeviceSetting.setPassword(oldPassword,newPassword);
    }

    /**
     * 重启设备
     * @return 请求发送结果
     */
    public int restartDevice(){
        return mDongdongAccount.mDongDeviceSetting.systemCommand((short)2 ,0);
    }

    /** 搜索设备附近的WIFI列表
     * @return 请求发送结果
     * */
    public int GetWifiList(){
        return mDongdongAccount.mDongDeviceSetting.getWifiList();
    }

    /**
     *
     * @param ssid 热点名称
     * @return 函数执行结果
     */
    public int SetDeviceAP(String ssid) {
        // The second argument is fixed here, so callers can only choose the SSID.
        return mDongdongAccount.mDongDeviceSetting.setDeviceAP(ssid,"");
    }

    /** 设置设备连接的平台无线网络
     * @param token 连接标识
     * @param ssid ESSID
     * @param password 无线网络密码
     * @param bssid BSSID
     * @return 请求发送结果
     */
    public int SetPlatformWifi(String token, String ssid, String password, String bssid) {
        return mDongdongAccount.mDongDeviceSetting.setPlatformWifi(token,ssid,password,bssid);
    }

    /** 取消设备连接的平台无线网络
     * @param token 连接标识
     * @param ssid ESSID
     * @param bssid BSSID
     * @return 请求发送结果
     */
    public int ForgetPlatformWifi(String token, String ssid, String bssid) {
        return mDongdongAccount.mDongDeviceSetting.forgetPlatformWifi(token,ssid,bssid);
    }

}
