/*
 * Caches the BLE devices a user can open as JSON text in ASimpleCacheUtil, under keys built from
 * the current token id and community id, so each user and community pair keeps its own lists.
 * saveOpenDevices stores door and unit lists merged into one array, loadOpenDevices reads it back,
 * and filterByDeviceType splits it again by device type. saveOftenDevices stores a separate list
 * of recently used devices, and loadOftenDevices keeps only those open devices whose ids appear
 * among its first six entries. BaseApplication must already hold a token and a community before
 * any load or save runs.
 */
package device.cache;

import android.content.Context;
import android.text.TextUtils;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.network.cache.ASimpleCacheUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DeviceCacheUtils {

    /*
     * @description 根据设备类型过滤数据
     * @param type  0大门 1单位
     * @param deviceBeanList 所有设备
     * @return
     */
    public static List<BleDeviceBean> filterByDeviceType(int type, List<BleDeviceBean> deviceBeanList) {
        // A new list is returned even for null input, so callers such as loadOftenDevices can call
        // isEmpty without a null check; input order is kept.
        List<BleDeviceBean> newList = new ArrayList<>();
        if(deviceBeanList != null) {
            for(int i = 0 ; i < deviceBeanList.size(); i++) {
                BleDeviceBean bean = deviceBeanList.get(i);
                if(bean.getDeviceType() == type) {
                    newList.add(bean);
                }
            }
        }
        return newList;
    }

    public static List<BleDeviceBean> loadOpenDevices(Context context) {
        String tokenId = BaseApplication.getTokenBean().getId();
        String communityId = BaseApplication.getCommunity().getId();
        // saveOpenDevices must build exactly the same string, token id, underscore, community id
        // and suffix, or reads miss the stored data.
        String deviceCacheKey = tokenId + "_" + communityId +"_OpenDeviceBeanList";
        String curlist = ASimpleCacheUtil.getInstance().get(context, deviceCacheKey);
        List<BleDeviceBean> deviceBeans = null;
        // When the cache returns null the method returns null, not an empty list;
        // filterByDeviceType turns that into an empty list.
        if(curlist != null) {
            Gson gson = new Gson();
            BleDeviceBean[] beans = gson.fromJson(curlist, BleDeviceBean[].class);
            // Copied into an ArrayList because Arrays.asList is fixed-size, so callers may add or
            // remove entries.
            deviceBeans = new ArrayList<BleDeviceBean>(Arrays.asList(beans));
        }
        return deviceBeans;
    }

    public static void saveOpenDevices(Context context, List<BleDeviceBean> doorlist, List<BleDeviceBean> unitlist) {
        String tokenId = BaseApplication.getTokenBean().getId();
        String communityId = BaseApplication.getCommunity().getId();
        String deviceCacheKey = tokenId + "_" + communityId +"_OpenDeviceBeanList";

        List<BleDeviceBean> deviceBeanList = new ArrayList<>();
        // Doors are written before units; null or empty lists add nothing, and if both are empty
        // an empty JSON array still overwrites the earlier data.
        if(doorlist != null && !doorlist.isEmpty()) deviceBeanList.addAll(doorlist);
        if(unitlist != null && !unitlist.isEmpty()) deviceBeanList.addAll(unitlist);

        Gson gson = new Gson();
        String jsonString = gson.toJson(deviceBeanList);
        ASimpleCacheUtil.getInstance().put(context, deviceCacheKey, jsonString);
    }

    public static List<BleDeviceBean> loadOftenDevices(Context context) {
        String tokenId = BaseApplication.getTokenBean().getId();
        String communityId = BaseApplication.getCommunity().getId();
        String deviceCacheKey = tokenId + "_" + communityId +"_OpenOftenDeviceBeanList";
        String historystring = ASimpleCacheUtil.getInstance().get(context, deviceCacheKey);

        // Used as a set of device ids: the value is always 1 and only containsKey is read.
        HashMap<String, Integer> historyMap = new HashMap<>();
        // The empty string that saveOftenDevices stores for an empty list skips parsing and leaves
        // the map empty.
        if(historystring != null && !TextUtils.isEmpty(historystring)) {
            Gson gson = new Gson();
            BleDeviceBean[] beans = gson.fromJson(historystring, BleDeviceBean[].class);
            if(beans != null) {
                for(int i = 0; i < beans.length; i++) {
                    // Only the first six history entries count; with eight stored, indices 6 and 7
                    // are ignored, and a repeated id within the six is counted once.
                    if(i < 6) {
                        BleDeviceBean bean = beans[i];
                        if(!historyMap.containsKey(bean.getId())) {
                            historyMap.put(bean.getId(), 1);
                        }
                    }
                }
            }
        }

        List<BleDeviceBean> deviceBeanList = new ArrayList<>();
        // Result order follows the open-device cache, doors first then units, not the history
        // order; a history id absent from that cache is dropped.
        List<BleDeviceBean> doorlist =  filterByDeviceType(0, loadOpenDevices(context));
        if (!doorlist.isEmpty()) {
            for(int i = 0; i < doorlist.size(); i++) {
                BleDeviceBean bean = doorlist.get(i);
                if(!historyMap.isEmpty() && historyMap.containsKey(bean.getId())) {
                    deviceBeanList.add(bean);
                }
            }
        }
        List<BleDeviceBean> unitlist =  filterByDeviceType(1, loadOpenDevices(context));
        if (!unitlist.isEmpty()) {
            for(int i = 0; i < unitlist.size(); i++) {
                BleDeviceBean bean = unitlist.get(i);
                if(!historyMap.isEmpty() && historyMap.containsKey(bean.getId())) {
                    deviceBeanList.add(bean);
                }
            }
        }
        return deviceBeanList;
    }

    public static void saveOftenDevices(Context context, List<BleDeviceBean> deviceBeanList) {
        String tokenId = BaseApplication.getTokenBean().getId();
        String communityId = BaseApplication.getCommunity().getId();
        String deviceCacheKey = tokenId + "_" + communityId +"_OpenOftenDeviceBeanList";

        if(deviceBeanList != null && !deviceBeanList.isEmpty()) {
            Gson gson = new Gson();
            String jsonString = gson.toJson(deviceBeanList);
            ASimpleCacheUtil.getInstance().put(context, deviceCacheKey, jsonString);
        } else {
            // Stores an empty string rather than removing the key, which loadOftenDevices treats
            // as no history.
            ASimpleCacheUtil.getInstance().put(context, deviceCacheKey, "");
        }
    }
}
