/*
 * Caches the JSON result of a network request in a local xUtils table, keyed by request name,
 * Gson-serialized parameters and, optionally, the current user and community. The constructor
 * stamps a creation time and derives refresh and expiry times from it, and save writes the row.
 * getCacheFromUserAndCommunity looks the row up and keeps only the last matching duplicate. It
 * deletes and drops that row once it is past its expiry time, and flags it for refresh once it is
 * past its refresh time. cleateUserInfn empties the whole table.
 */
package com.bit.handle.bean;

import android.util.Log;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

/**
 * 网络方式获取数据的缓存bean，与数据库绑定
 */
@Table(name = "network_data_cache")
public class NetworkDataCacheBean {
    private static final String TAG = "NetworkDataCacheBean";
    //唯一标识，主键
    @Column(name = "id", property = "NOT NULL", isId = true, autoGen = true)
    private int id;
    //请求逻辑和链接
    @Column(name = "url_name")
    private String urlName;
    //请求的参数
    @Column(name = "req_params")
    private String reqParams;
    //返回的数据Json格式
    @Column(name = "json_data")
    private String jsonData;
    //用户id
    @Column(name = "user_name")
    private String userName;
    //小区id
    @Column(name = "community_id")
    private String communityId;
    //创建此条逻辑数据系统时间
    @Column(name = "create_time")
    private long createTime;
    //应该刷新数据的系统时间
    @Column(name = "refresh_time")
    private long refreshTime;
    //此条数据失效(删除)的系统时间
    @Column(name = "failure_time")
    private long failureTime;
    //是否应该刷新
    private boolean isNeedRefresh;

    public NetworkDataCacheBean() {
    }

    /**
     * @param urlName
     * @param reqParams
     * @param jsonData
     * @param refreshDelay 刷新延迟时长（多久后刷新数据）
     * @param failureDelay 缓存数据失效时长（多久后删除数据）
     */
    public NetworkDataCacheBean(String urlName, Map reqParams, String jsonData,
                                boolean bindUser, boolean bindUserCommunity,
                                long refreshDelay, long failureDelay) {
        this.urlName = urlName;
        // Parameters are stored as a Gson JSON string so that the lookup can match them by plain
        // string equality; a Map with the same entries in a different iteration order gives a
        // different string and misses the cache.
        this.reqParams = getReqParamsFromMap(reqParams);
        this.jsonData = jsonData;
        Community.RecordsBean community = BaseApplication.getCommunity();
        // userName and communityId stay null when they are not bound or when no current user or
        // community id exists, so such a row can match only a lookup that leaves that column out.
        if (bindUser) {
            TokenBean tokenBean = BaseApplication.getTokenBean();
            if (tokenBean != null && tokenBean.getId() != null) {
                this.userName = tokenBean.getId();
            }
        }
        if (bindUserCommunity && community != null && community.getId() != null) {
            this.communityId = community.getId();
        }
        // Times are absolute milliseconds. For example, with createTime 1,000,000, refreshDelay
        // 60,000 and failureDelay 600,000, refreshTime is 1,060,000 and failureTime is 1,600,000.
        this.createTime = System.currentTimeMillis();
        this.refreshTime = this.createTime + refreshDelay;
        this.failureTime = this.createTime + failureDelay;
    }

    /**
     * 清理全部缓存数据
     */
    public static void cleateUserInfn(DbManager mDb) {
        try {
            // Deletes every row in the table, whatever its user or community.
            mDb.delete(NetworkDataCacheBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when there is no current user or community, when no row matches, or when the
     * matching row has expired. The four query branches choose which of community_id and user_name
     * take part in the match; url_name and req_params always do.
     */
    public static NetworkDataCacheBean getCacheFromUserAndCommunity(String urlName, Map reqParams, DbManager mDb, boolean bindUser, boolean bindCommunity) {
        String strReqParams = getReqParamsFromMap(reqParams);
        NetworkDataCacheBean cacheBean = null;
        Community.RecordsBean community = BaseApplication.getCommunity();
        TokenBean tokenBean = BaseApplication.getTokenBean();
        // Both a community and a token with ids are needed even when bindUser and bindCommunity
        // are false, so any lookup misses while either is absent.
        if (community != null && tokenBean != null && community.getId() != null && tokenBean.getId() != null) {
            try {
                List<NetworkDataCacheBean> cacheList = null;
                if (bindCommunity && bindUser) {
                    cacheList = mDb.selector(NetworkDataCacheBean.class)
                            .where("community_id", "=", community.getId())
                            .and("user_name", "=", tokenBean.getId())
                            .and("url_name", "=", urlName)
                            .and("req_params", "=", strReqParams)
                            .findAll();
                } else if (!bindCommunity && bindUser) {
                    cacheList = mDb.selector(NetworkDataCacheBean.class)
                            .where("user_name", "=", tokenBean.getId())
                            .and("url_name", "=", urlName)
                            .and("req_params", "=", strReqParams)
                            .findAll();
                } else if (bindCommunity && !bindUser) {
                    cacheList = mDb.selector(NetworkDataCacheBean.class)
                            .where("community_id", "=", community.getId())
                            .and("url_name", "=", urlName)
                            .and("req_params", "=", strReqParams)
                            .findAll();
                } else {
                    cacheList = mDb.selector(NetworkDataCacheBean.class)
                            .where("url_name", "=", urlName)
                            .and("req_params", "=", strReqParams)
                            .findAll();
                }
                if (cacheList != null && cacheList.size() > 0) {
                    // The last row returned is kept and the earlier ones are deleted, so repeated
                    // saves of one key collapse to a single row. For example, with 3 matches, rows
                    // 0 and 1 are deleted and row 2 is returned.
                    cacheBean = cacheList.get(cacheList.size() -1);
                    //如果有多条，只保留最后一条
                    if (cacheList.size() > 1) {
                        int length = cacheList.size() - 1;
                        for (int i = 0; i < length; i++) {
                            mDb.delete(cacheList.get(i));
                        }
                    }
                }
                if (cacheBean != null) {
                    Log.i(TAG, "缓存获取数据结果：\n" + cacheBean.toString());
                }
            } catch (DbException e) {
                // If the error happens while deleting duplicates, cacheBean is already set and is
                // still checked and returned below.
                e.printStackTrace();
            }

        }
        if (cacheBean != null) {
            // Expiry is checked before refresh. A row past failureTime is deleted and null is
            // returned, even though it is also past refreshTime. A row between refreshTime and
            // failureTime is returned with its data and with isNeedRefresh set, so the caller can
            // use it and fetch again.
            long currentTime = System.currentTimeMillis();
            //失效，清理缓存
            if (currentTime > cacheBean.failureTime) {
                try {
                    mDb.delete(cacheBean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                return null;
            } else if (currentTime > cacheBean.refreshTime) {
                //满足刷新条件，则打标
                cacheBean.setNeedRefresh(true);
            }
        }
        return cacheBean;
    }

    /**
     * 保存缓存数据到数据库中
     */
    public void save(DbManager mDb) {
        try {
            // Errors are only printed, so the caller never learns that a save failed.
            mDb.save(this);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static String getReqParamsFromMap(Map reqParams) {
        // A null map serializes to the JSON text null, and that text then matches other entries
        // saved with null parameters.
        Gson gson = new Gson();
        String strResqParams = gson.toJson(reqParams);
        return strResqParams;
    }

    public String getCommunityId() {
        return communityId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getFailureTime() {
        return failureTime;
    }

    public int getId() {
        return id;
    }

    public String getJsonData() {
        return jsonData;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public String getReqParams() {
        return reqParams;
    }

    public String getUrlName() {
        return urlName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * isNeedRefresh has no column annotation, so it lives only in memory and is false on a freshly
     * read row until the lookup sets it.
     */
    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFailureTime(long failureTime) {
        this.failureTime = failureTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setReqParams(String reqParams) {
        this.reqParams = reqParams;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Feeds the lookup's log output and leaves out the times and request parameters.
        return
                "url=" + urlName + '\n' +
                        "user=" + userName + '\n' +
                        "communityId=" + communityId + '\n' +
                        "jsonData='" + jsonData;
    }
}
