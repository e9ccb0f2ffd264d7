/*
 * Holds process-wide settings behind a lazily created singleton. The login token and two cache-key
 * strings are static fields. init stores the Application, runs AppInitializer and sets fromApp
 * from the package name. The setters return the singleton so that calls can be chained.
 */
package com.bit.lib;

import android.app.Application;

import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.OnOverallNetCallBackListener;

import appinit.AppInitializer;

/**
 * 入口App类
 */
public class OwerApp {

    private static volatile OwerApp singleton;
    private static String token = "";


    /**
     * Double-checked locking: volatile lets other threads see the fully built instance without
     * taking the lock.
     */
    public static OwerApp getInstance() {
        if (singleton == null) {
            synchronized (OwerApp.class) {
                if (singleton == null) {
                    singleton = new OwerApp();
                }
            }
        }
        return singleton;
    }

    /**
     * Returns singleton, which is null until getInstance has run, so any chain should begin with
     * getInstance().
     */
    public static OwerApp setToken(String token) {
        OwerApp.token = token;
        return singleton;
    }

    public OwerApp init(Application owerApp) {
        this.owerApp = owerApp;
        AppInitializer.init(owerApp);
        // fromApp keeps its default of 1 for any package name other than the two listed.
        if(owerApp.getApplicationInfo().packageName.equals("com.bit.communityOwner")){
            fromApp = 1;
        }else  if(owerApp.getApplicationInfo().packageName.equals("com.bit.officeBuildingOwner")){
            fromApp = 2;
        }
        return singleton;
    }

    public static String getToken() {
        return token;
    }
    /**
     * Clears the token and the detail cache key but leaves cashNetUserIdKey unchanged.
     */
    public void ousign() {
        token = "";
        cashKeyNetDetail = "";
    }

    public Application getApplication() {
        return owerApp;
    }

    private Application owerApp;

    private OwerApp(){}

    private static String cashKeyNetDetail = "";
    private static String cashNetUserIdKey = "";
    public static int fromApp = 1;//1.社区 2.写字楼

    public String getCashKeyNetDetail() {
        return cashKeyNetDetail;
    }

    public OwerApp setCashKeyNetDetail(String cashKeyNetDetail) {
        OwerApp.cashKeyNetDetail = cashKeyNetDetail;
        return singleton;
    }

    public String getCashUserIdNetKey() {
        return cashNetUserIdKey;
    }

    public OwerApp setCashUserIdNetKey(String cashNetUserIdKey) {
        OwerApp.cashNetUserIdKey = cashNetUserIdKey;
        return singleton;
    }

    /**
     * Only forwards the listener to BaseNetUtils; nothing is kept here.
     */
    public OwerApp setOnOverallNetCallBackListener(OnOverallNetCallBackListener onOOOONetCallBackListener){
        BaseNetUtils.getInstance().setOnOverallNetCallBackListener(onOOOONetCallBackListener);
        return singleton;
    }
}
