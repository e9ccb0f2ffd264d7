/*
 * Central request helper: one lazily created shared instance keeps a shared loading dialog and a
 * timed response cache, stored as JSON in SPUtils, in front of ApiRequester. For get and post, the
 * cached SaveResponceDate decides the route. Depending on its refresh and failure windows and the
 * network state, the call either answers at once with onSuccess(2, ...) or goes to the network
 * through getDate/postDate. The dialog (static loadingDialog) and the context are shared by all
 * callers, so refreshContent must supply a live Activity before a dialog can appear. Each network
 * call hands ApiRequester a hook that closes the dialog.
 */
package com.bit.lib.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.bit.lib.widge.LoadingView;
import com.google.gson.Gson;

import java.util.Date;

import org.xutils.http.RequestParams;

public class BaseNetUtils implements BaseState {

    /**
     * Static and shared across callers; createLoadingView replaces it once its own context no
     * longer exists.
     */
    public static LoadingView loadingDialog;
    /**
     * Assigned only in refreshContent; the dialog methods act only when it is an Activity, and
     * get/post pass it to the network check.
     */
    private Context context;
    private static volatile BaseNetUtils singleton = null;
    private OnOverallNetCallBackListener onOverallNetCallBackListener;

    //获取实例
    public static BaseNetUtils getInstance() {
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to threads that pass the outer check.
        if (singleton == null) {
            synchronized (BaseNetUtils.class) {
                if (singleton == null) {
                    singleton = new BaseNetUtils();
                }
            }
        }
        return singleton;
    }

    private BaseNetUtils() {

    }

    public void setOnOverallNetCallBackListener(OnOverallNetCallBackListener onOverallNetCallBackListener) {
        this.onOverallNetCallBackListener = onOverallNetCallBackListener;
    }

    //刷新Context
    public void refreshContent(Context context) {
        // Kept until replaced, so a destroyed Activity left here makes every dialog method return
        // without acting.
        this.context = context;
    }

    //获取缓存数据
    public static SaveResponceDate getCash(String key, DateCallBack call) {
        // A blank key falls back to getCashKey's type-based name; an empty stored string, as left
        // by removal or expiry, gives null just like a missing key.
        String json = SPUtils.getInstance(StringUtils.getSheet()).getString(getCashKey(key, call));
        if (null != json && json.length() > 0) {
            Gson gson = new Gson();
            return gson.fromJson(json, SaveResponceDate.class);
        }
        return null;
    }

    //从缓存获取缓存数据
    public static void getCashFromCashKey(String key, DateCallBack call) {
        SaveResponceDate saveResponceDate = getCash(key, call);
        if (null != saveResponceDate) {
            // The raw entry is attached to the callback before any outcome, expired entries
            // included.
            call.setSaveResponceDate(saveResponceDate);
            // Expired entries are blanked inside isTimeOut and reported as state 3 with null;
            // fresh data comes back as state 2, and data past its refresh window still comes back,
            // but as state 7.
            if (!saveResponceDate.isTimeOut(StringUtils.isBlank(key) ? call.getType().getClass().getName() : key)) {
                if (!saveResponceDate.isNeedRefresh()) {
                    call.onCashBack(2, new Gson().fromJson(saveResponceDate.getT(), call.getType()));
                } else {
                    BitLogUtil.e("getCashFromCashKey", "json=" + saveResponceDate.getT());
                    BitLogUtil.e("getCashFromCashKey", "name=" + call.getType());
                    call.onCashBack(7, new Gson().fromJson(saveResponceDate.getT(), call.getType()));
                }

            } else {
                call.onCashBack(3, null);
            }
        } else {
            call.onCashBack(3, null);
        }

    }

    //转换缓存Key
    public static String getCashKey(String key, DateCallBack call) {
        // Falls back to getClass().getName() of the Type object returned by call.getType();
        // DateCallBack.parse resolves its write key the same way.
        return !StringUtils.isBlank(key) ? key : call.getType().getClass().getName();
    }

    //保存返回json
    public static void saveCashJsonContent(BaseMap baseMap, String responceJson) {
        SaveResponceDate saveResponceDate = new SaveResponceDate();
        saveResponceDate.setCreateTime(new Date().getTime());
        saveResponceDate.setT(responceJson);
        saveResponceDate.setFailureTime(baseMap.getFailureTime());
        saveResponceDate.setRefreshTime(baseMap.getRefreshTime());
        String jstr = new Gson().toJson(saveResponceDate);
        // Overwrites any earlier entry; the BaseMap key is used directly, without getCashKey's
        // fallback.
        SPUtils.getInstance(StringUtils.getSheet()).put(baseMap.getCashKey(), jstr);
    }

    //移除返回json
    public static void removeeCashJsonContent(String key) {
        // Blanking instead of removing makes getCash return null for this key.
        SPUtils.getInstance(StringUtils.getSheet()).put(key, "");
    }

    //显示对话框
    public void showProgressDilog() {
        // With a null or non-Activity context nothing is created.
        if (context != null && context instanceof Activity) {
            // A destroyed Activity cannot host a dialog, so nothing is created, here or when the
            // posted task runs.
            if (((Activity) context).isDestroyed()) return;
            // Off the main thread, creation is posted to the UI thread and happens after this
            // method returns.
            if (AppUtil.isInMainThread())
                createLoadingView();
            else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!((Activity) context).isDestroyed()) createLoadingView();
                    }
                });
            }
        }
    }

    //创建loadingView
    public void createLoadingView() {
        // The lock on LoadingView.class and the second null check keep two threads from each
        // building a dialog.
        if (loadingDialog == null) {
            synchronized (LoadingView.class) {
                if (loadingDialog == null)
                    loadingDialog = new LoadingView(context);
            }
        } else {
            // A dialog whose context no longer exists is dismissed on the UI thread and replaced
            // by one bound to the current context; this branch casts context to Activity.
            if (!AppUtil.isContextExisted(loadingDialog.getContext())) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
                synchronized (LoadingView.class) {
                    loadingDialog = new LoadingView(context);
                }
            }
        }
    }

    //释放对话框
    public void dismissDialog() {
        if (context != null && context instanceof Activity) {
            if (((Activity) context).isDestroyed()) return;
            if (loadingDialog != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

                if (loadingDialog != null && AppUtil.isContextExisted(loadingDialog.getContext())) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }
    }

    //设置loadingView备注
    public void setLoadingDialogTvRemark(final String loadingRemark) {
        // The remark is set only if a dialog already exists at call time; the update runs on the
        // UI thread.
        if (context != null && loadingDialog != null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.setTvRemark(loadingRemark);

                }
            });
        }
    }

    /**
     * Httl GET方法
     *
     * @param <T>
     * @param url
     * @param map
     * @param call
     */
    public <T> void get(String url, BaseMap map, final DateCallBack<T> call) {
        // A null map becomes a default BaseMap, so progress and cache settings come from its
        // defaults.
        if (null == map) map = new BaseMap();
        if (map.isShowProgress()) {
            showProgressDilog();
            if (!StringUtils.isBlank(map.getProgressDesc()))
                setLoadingDialogTvRemark(map.getProgressDesc());
        }
        // A blank cache key is derived from the URL before the cached entry is read.
        if (map.isNeedCash()) {
            if (StringUtils.isBlank(map.getCashKey()))
                map.setCashKey(StringUtils.getCommunityUserIdKey(url));
            SaveResponceDate saveResponceDate = getCash(map.getCashKey(), call);
            if (null != saveResponceDate) {
                // Non-zero BaseMap times override the stored ones for this check only; the entry
                // is not written back.
                if (map.getRefreshTime() != 0) {
                    saveResponceDate.setRefreshTime(map.getRefreshTime());
                }
                if (map.getFailureTime() != 0) {
                    saveResponceDate.setFailureTime(map.getFailureTime());
                }
                // Example: stored at T with refresh 5000 ms and failure 86400000 ms, a call at
                // T+3000 gets cached data, one at T+10000 goes to the network (or gets the stale
                // copy offline), and after T+86400000 isTimeOut blanks the entry and the network
                // is used.
                if (!saveResponceDate.isTimeOut(StringUtils.isBlank(map.getCashKey()) ? call.getType().getClass().getName() : map.getCashKey())) {
                    if (!saveResponceDate.isNeedRefresh()) {
                        // Fresh cached data is delivered even offline; the toast only warns.
                        if (!NetUtils.isNetworkAvailable(context))
                            ApiRequester.showShort(map, "连接异常，请检查网络");
                        if (map.isShowProgress())
                            dismissDialog();
                        BitLogUtil.e("gCashKey", "key=" + map.getCashKey());
                        BitLogUtil.e("gCashKey", "type=" + call.getType());
                        BitLogUtil.e("gCashKey", "json=" + saveResponceDate.getT());
                        call.onSuccess(2, call.parseTData(saveResponceDate.getT()));
                    } else {
                        // Past the refresh window the data is refetched when online; offline the
                        // stale copy is returned rather than failing.
                        if (!NetUtils.isNetworkAvailable(context)) {
                            ApiRequester.showShort(map, "连接异常，请检查网络");
                            if (map.isShowProgress()) dismissDialog();
                            call.onSuccess(2, call.parseTData(saveResponceDate.getT()));
                        } else {
                            getDate(url, map, call);
                        }
                    }
                } else {
                    getDate(url, map, call);
                }
            } else {
                getDate(url, map, call);
            }
        } else {
            getDate(url, map, call);
        }

    }

    /**
     * HTTL
     *
     * @param url
     * @param map
     * @param call
     */
    public void getDate(String url, BaseMap map, final DateCallBack call) {
        getDate(url, map, null, call);
    }

    /**
     * Httl POST方法
     *
     * @param <T>
     * @param url
     * @param map
     * @param call
     */
    public <T> void post(String url, BaseMap map, final DateCallBack<T> call) {
        // Unlike get, a null map is not replaced.
        if (null != map) {
            if (map.isShowProgress()) {
                showProgressDilog();
                if (!StringUtils.isBlank(map.getProgressDesc()))
                    setLoadingDialogTvRemark(map.getProgressDesc());
            }
            if (map.isNeedCash()) {
                if (StringUtils.isBlank(map.getCashKey()))
                    map.setCashKey(StringUtils.getCommunityUserIdKey(url));
                SaveResponceDate saveResponceDate = getCash(map.getCashKey(), call);
                if (null != saveResponceDate) {
                    if (map.getRefreshTime() != 0) {
                        saveResponceDate.setRefreshTime(map.getRefreshTime());
                    }
                    if (map.getFailureTime() != 0) {
                        saveResponceDate.setFailureTime(map.getFailureTime());
                    }
                    if (!saveResponceDate.isTimeOut(StringUtils.isBlank(map.getCashKey()) ? call.getType().getClass().getName() : map.getCashKey())) {
                        if (!saveResponceDate.isNeedRefresh()) {
                            if (!NetUtils.isNetworkAvailable(context))
                                ApiRequester.showShort(map, "连接异常，请检查网络");
                            if (map.isShowProgress())
                                dismissDialog();
                            BitLogUtil.e("gCashKey", "key=" + map.getCashKey());
                            BitLogUtil.e("gCashKey", "type=" + call.getType());
                            BitLogUtil.e("gCashKey", "json=" + saveResponceDate.getT());
                            call.onSuccess(2, call.parseTData(saveResponceDate.getT()));
                        } else {
                            if (!NetUtils.isNetworkAvailable(context)) {
                                ApiRequester.showShort(map, "连接异常，请检查网络");
                                if (map.isShowProgress()) dismissDialog();
                                call.onSuccess(2, call.parseTData(saveResponceDate.getT()));
                            } else {
                                postDate(url, map, call);
                            }
                        }
                    } else {
                        postDate(url, map, call);
                    }
                } else {
                    postDate(url, map, call);
                }
            } else {
                postDate(url, map, call);
            }
        } else {
            // With no map there are no settings, so a dialog is always requested; onDismiss closes
            // it because map is null.
            showProgressDilog();
            postDate(url, map, call);
        }
    }

    /**
     * HTTL POST
     *
     * @param url
     * @param map
     * @param call
     */
    public void postDate(String url, BaseMap map, final DateCallBack call) {
        postDate(url, map, null, call);
    }

    /**
     * HTTl POST
     *
     * @param url
     * @param map
     * @param requestParams
     * @param call
     */
    public void postDate(String url, final BaseMap map, RequestParams requestParams, final DateCallBack call) {
        // The hook ignores its argument and uses the captured map: it closes the dialog when
        // progress was requested or there was no map, matching when post opens one.
        ApiRequester.post(url, map, requestParams, call, onOverallNetCallBackListener, new ApiRequester.DialogDissmiss() {

            @Override
            public void onDismiss(BaseMap baseMap) {
                if (map != null) {
                    if (map.isShowProgress())
                        dismissDialog();
                } else {
                    dismissDialog();
                }
            }
        });
    }

    /**
     * HTTl GET
     *
     * @param url
     * @param map
     * @param requestParams
     * @param call
     */
    public void getDate(String url, final BaseMap map, RequestParams requestParams, final DateCallBack call) {
        ApiRequester.get(url, map, requestParams, call, onOverallNetCallBackListener, new ApiRequester.DialogDissmiss() {
            @Override
            public void onDismiss(BaseMap mm) {
                if (map != null) {
                    if (map.isShowProgress())
                        dismissDialog();
                } else {
                    dismissDialog();
                }
            }
        });
    }


}
