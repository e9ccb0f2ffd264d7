/*
 * Tracks whether the user holds an approved room in the selected community, stores that as a "1",
 * "2" or "3" flag in the ZJBPref preferences, and gates features on it with a pending or
 * no-permission dialog. fetchRooms reads the cached approved-room list, queries the server and
 * hands the result to the caller; when a new room ID appears, it asks the server about each cached
 * card's elevator devices. While a device reports unwritten, a per-instance scheduler repeats the
 * check and PendingCallback is told the state. Polling stops once all devices are written, on a
 * failed request, or on code 9050001. Static methods use only app-wide state and preferences.
 */
package app.ble;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.ElevateDeviceStateBean;
import com.bit.communityOwner.model.bean.CardListBean;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.communityOwner.ui.open.fragment.OpenFragment;
import com.bit.communityOwner.ui.personal.house.activity.ReplenishDataActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ActivityUtils;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.nonet.ClickProxy;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.common.ConfirmDialog;
import app.common.DialogManager;
import app.common.PrefsUtils;

public class RoomPermissionManager {
    /**
     * Copied once when the instance is created, so a later reassignment of
     * OpenFragment.pendingCallback is not seen here; polling results are reported only if it was
     * non-null at that moment.
     */
    public PendingCallback callback = OpenFragment.pendingCallback;
    // 电梯设备写入状态轮询定时器
    private ScheduledExecutorService scheduler;

    /**
     * 设备写入状态回调：true 存在未写入的设备，继续轮询
     */
    public interface PendingCallback {
        /**
         * false is sent only after a response shows every device of a card written, right after
         * polling is shut down.
         */
        void onPending(boolean pending);
    }

    /**
     * The context argument is ignored; the only instance state is the scheduler and the copied
     * callback.
     */
    public RoomPermissionManager(Context context) {

    }


    /**
     * Receives the cached approved rooms, or null when the cache holds nothing or an empty list.
     */
    public interface RoomsCallback {
        void onRooms(List<RoomBean> rooms);
    }


    /**
     * caseFlag is 1 with the server list on success, and 2 with null on a failed request or a null
     * list.
     */
    public interface RoomResultCallback<T> {
        void onResult(int caseFlag, List<RoomBean> rooms);
    }


    /**
     * Writes the per-community flag that hasPermission reads: "1" means an approved room, "2" only
     * pending rooms, "3" none. With auditStatus "1" or "2", a non-empty list stores that status
     * directly and an empty list leaves the stored flag unchanged; a null list never writes.
     */
    public static void applyPermissionStatus(String auditStatus, List<RoomBean> rooms) {
        if (rooms == null) return;
        if ("1".equals(auditStatus)) {
            if (rooms.size() > 0) {
                PrefsUtils.putString(BaseApplication.getInstance().getAppContext(), "ZJBPref", BaseApplication.getCommunityId() + "is_has_permission", "1");
            }
        } else if ("2".equals(auditStatus)) {
            if (rooms.size() > 0) {
                PrefsUtils.putString(BaseApplication.getInstance().getAppContext(), "ZJBPref", BaseApplication.getCommunityId() + "is_has_permission", "2");
            }
        } else {
            // For any other auditStatus the flag is derived from each room's status: one approved
            // (1) room is enough for "1", otherwise any 0 or 4 counts as pending. Example:
            // statuses [3, 0] give approvedCount 0 and pendingCount 1, so "2" is stored; [3] alone
            // stores "3".
            int approvedCount = 0;
            int pendingCount = 0;
            if (rooms.size() > 0) {
                for (int i = 0; i < rooms.size(); i++) {
                    if (rooms.get(i).getAuditStatus() == 1) {
                        approvedCount++;
                    }
                    if (rooms.get(i).getAuditStatus() == 4 || rooms.get(i).getAuditStatus() == 0) {
                        pendingCount++;
                    }
                }
                if (approvedCount > 0) {
                    PrefsUtils.putString(BaseApplication.getInstance().getAppContext(), "ZJBPref",
                            BaseApplication.getCommunityId() + "is_has_permission", "1");
                } else {
                    if (pendingCount > 0) {
                        PrefsUtils.putString(BaseApplication.getInstance().getAppContext(), "ZJBPref",
                                BaseApplication.getCommunityId() + "is_has_permission", "2");
                    } else {
                        PrefsUtils.putString(BaseApplication.getInstance().getAppContext(), "ZJBPref",
                                BaseApplication.getCommunityId() + "is_has_permission", "3");

                    }
                }
            } else {
                // An unfiltered empty list means the user has no rooms, stored as "3".
                PrefsUtils.putString(BaseApplication.getInstance().getAppContext(), "ZJBPref",
                        BaseApplication.getCommunityId() + "is_has_permission", "3");
            }
        }
    }



    public static void queryRooms(boolean showNetProgress, long cacheTime, String auditStatus, final RoomResultCallback<List<RoomBean>> callback, ClickProxy onAddRoomClicked) {
        // The cache key folds in community, user and the optional filter, so filtered and
        // unfiltered results are cached apart. With auditStatus "1" it ends in "auditStatus=1",
        // the same string loadRooms builds.
        String key = "/v1/room/query-by-user" + BaseApplication.getCommunityId() + BaseApplication.getUid();
        if (auditStatus != null && !"".equals(auditStatus)) {
            key = key + "auditStatus=" + auditStatus;
        }
        BaseMap regionParams = new BaseMap<>(key, cacheTime, 3110400000000L);
        regionParams.put("communityId", BaseApplication.getCommunityId());
        regionParams.put("userId", BaseApplication.getUid());
        if (auditStatus != null && !"".equals(auditStatus)) {
            regionParams.put("auditStatus", auditStatus);
        }
        regionParams.setShowProgress(showNetProgress);
        // A visible request uses toast type 1, a silent one type 2.
        regionParams.setShowToastType(showNetProgress ? 1 : 2);

        BaseNetUtils.getInstance().post("/v1/room/query-by-user", regionParams, new DateCallBack<List<RoomBean>>() {
            @Override
            public void onSuccess(int type, List<RoomBean> data) {
                super.onSuccess(type, data);
                // Only types 2 and 3 reach the callback; for any other type the caller gets no
                // result from this response.
                switch (type) {
                    // 2：请求成功
                    case 2: {
                        // The flag is stored before the callback runs, so a callback that calls
                        // hasPermission already sees the new state.
                        applyPermissionStatus(auditStatus, data);
                        if (data != null) {
                            if (callback != null) {
                                callback.onResult(1, data);
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(2, null);
                            }
                        }
                        break;
                    }
                    // 3：请求失败
                    case 3: {
                        if (callback != null) {
                            callback.onResult(2, null);
                        }
                        break;
                    }
                }
            }
        });
    }


    /**
     * 查询卡中所有电梯设备是否有未写入的
     */
    private void checkElevatorDevices(CardListBean keysBean) {
        BitLogUtil.e("GetRoomUtils", "时间=" + new Date());
        // Cards are checked in order, and the loop returns at the first card from another
        // community, so only a leading run of current-community cards is queried; requests already
        // posted for earlier cards still complete.
        if (keysBean.getRecords().isEmpty()) {
            return;
        }
        for (int i = 0; i < keysBean.getRecords().size(); i++) {
            //遇到其他小区的卡即结束
            if (!(keysBean.getRecords().get(i).getCommunityId()).equals(BaseApplication.getCommunityId())) { return; }
            final CardListBean finalKeysBean = keysBean;
            // One request per card. Each response starts or stops polling on its own, so with
            // several cards the response that arrives last decides whether the scheduler keeps
            // running.
            final BaseMap<List<ElevateDeviceStateBean>> regionParams = new BaseMap<>();
            regionParams.put("keyId", keysBean.getRecords().get(i).getKeyId());

            regionParams.put("keyType", "1");
            regionParams.setShowProgress(false);
            regionParams.setShowToastType(2);
            BaseNetUtils.getInstance().post("/v1/user/card/elevator/view", regionParams,
                    new DateCallBack<List<ElevateDeviceStateBean>>() {
                        @Override
                        public void onSuccess(int type, List<ElevateDeviceStateBean> data) {
                            super.onSuccess(type, data);
                            switch (type) {
                                // 错误码 9050001 时停止轮询
                                case 5: {
                                    // Other type-5 codes leave the scheduler running.
                                    if (getCode() == 9050001) {
                                        if (scheduler != null) {
                                            scheduler.shutdownNow();
                                        }
                                    }
                                    break;
                                }
                                case 2: {
                                    // A single unwritten device marks the card pending. Example:
                                    // write flags [true, false, true] leave isAllWrite false.
                                    boolean isAllWrite = true;
                                    for (int i = 0; i < data.size(); i++) {
                                        if (!data.get(i).isWriteSuccess()) { isAllWrite = false; }
                                    }
                                    if (!isAllWrite) {
                                        BitLogUtil.e("GetRoomUtils", "存在未写入的设备");
                                        if (callback != null) {
                                            callback.onPending(true);
                                        }
                                        // This replaces the current scheduler, including the one
                                        // whose run posted this request. Each pending result
                                        // therefore restarts the 500-second initial delay instead
                                        // of waiting out the 600-second fixed delay.
                                        startElevatorPolling(finalKeysBean);
                                    } else {
                                        //不存在未写入的
                                        if (scheduler != null) {
                                            scheduler.shutdownNow();
                                        }
                                        if (callback != null) {
                                            callback.onPending(false);
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, ServiceException es) {
                            super.onFailure(code, es);
                            // A failed request stops polling for every card, not only the one that
                            // failed, because all of them share the one scheduler.
                            if (scheduler != null) {
                                scheduler.shutdownNow();
                            }
                        }
                    });

        }
    }


    private static void openRegisterPage(Activity context, int e) {
        // Only e == 1 opens ReplenishDataActivity with register_select_home set; any other value
        // does nothing.
        if (e == 1) {
            Intent intent = new Intent(context, ReplenishDataActivity.class);
            intent.putExtra("register_select_home", true);
            context.startActivity(intent);
        }
    }

    /**
     * 根据缓存的权限状态判断是否有权限，无权限时弹出对应的提示框
     *
     * @return 是否有权限
     */
    public static boolean hasPermission() {
        // Without a selected community no flag is read: the user is asked to pick one and false is
        // returned.
        if (BaseApplication.getCommunity() != null && BaseApplication.getCommunity().getId() != null) {
            BitLogUtil.e("RoomUtil", "RoomUtil,key==" + BaseApplication.getCommunityId() + "is_has_permission");
            // A missing flag defaults to "3", so a community never queried counts as having no
            // valid room. A stored value outside "1" to "3" returns false with no dialog.
            String is_has_permission = PrefsUtils.getString(BaseApplication.getInstance().getAppContext(),
                    "ZJBPref", BaseApplication.getCommunityId() + "is_has_permission", "3");
            if ("1".equals(is_has_permission)) {
                return true;
            } else if ("2".equals(is_has_permission)) {//有未审核通过房屋
                showPendingDialog();
            } else if ("3".equals(is_has_permission)) {//无有效房屋
                showNoPermissionDialog();
            }
        } else {
            Toast.makeText(BaseApplication.getInstance().getAppContext(), "请选择小区", Toast.LENGTH_LONG).show();

        }
        return false;
    }

    /**
     * The caller's callback always runs first; the card list is re-read only when the new list
     * holds a roomId absent from the old one. Example: old [A, B] and new [A, C] refresh because C
     * is new, while new [A] alone does not, since removals are ignored. A null old list with a
     * non-empty new list also refreshes; an empty or null new list never does.
     */
    private void notifyRoomChanges(RoomResultCallback resultCallback, List oldRooms, int caseFlag, List newRooms) {
        if (resultCallback != null) {
            resultCallback.onResult(caseFlag, newRooms);
        }
        if (newRooms != null && !newRooms.isEmpty()) {
            if (oldRooms != null) {
                boolean isChanged = false;
                for (int i = 0; i < newRooms.size(); i++) {
                    boolean isExist = false;
                    for (int j = 0; j < oldRooms.size(); j++) {
                        if ((((RoomBean) oldRooms.get(j)).getRoomId()).equals(((RoomBean) newRooms.get(i)).getRoomId())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        isChanged = true;
                        break;
                    }
                }
                if (isChanged) {
                    BitLogUtil.e("GetRoomUtils", "变更房间/新增房间");
                    refreshCardList();
                }
            } else {
                BitLogUtil.e("GetRoomUtils", "新增房间");
                refreshCardList();
            }
        }
    }

    /**
     * 展示房屋审核中提示框
     */
    public static void showPendingDialog() {
        Activity topActivity = ActivityUtils.getInstance().currentActivity();
        // Without a foreground activity nothing is shown; the dialog's single button calls noOp.
        if (topActivity == null) { return; }
        DialogManager instance = DialogManager.getInstance();
        instance.showActionDialog(topActivity, "权限不足", "您的房屋认证申请已提交，请耐心等待审核！",
                "我知道了", RoomPermissionManager::noOp);
    }

    /**
     * 展示无权限弹出框
     */
    public static void showNoPermissionDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        Activity topActivity = ActivityUtils.getInstance().currentActivity();
        // The dialog object is built before this check, but nothing is shown without a foreground
        // activity; the choice made in the dialog goes to openRegisterPage.
        if (topActivity == null) {
            return;
        }
        dialog.showConfirmDialog(ActivityUtils.getInstance().currentActivity(), "权限不足", "该功能暂不开放，需要完成房产认证后方可体验！",
                "暂不认证", "立即认证", e -> openRegisterPage(topActivity, e));

    }

    private void startElevatorPolling(final CardListBean keysBea) {
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        // The first check runs after 500 seconds, then 600 seconds after each run ends. A run only
        // posts requests, so the delay counts from posting, not from the responses.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (keysBea != null) {
                    checkElevatorDevices(keysBea);
                }

            }
        }, 500, 600, TimeUnit.SECONDS);
    }

    public void refreshCardList() {

        // The key is built from the same parts each time, so it always reads the card list stored
        // for this community and user.
        final BaseMap<CardListBean> regionParams = new BaseMap<>("/v1/user/card/get/list" + BaseApplication.getCommunityId() + BaseApplication.getUid() + "xunika", 1000, 3110400000000L);
        DateCallBack<CardListBean> callBack = new DateCallBack<CardListBean>() {
            @Override
            public void onCashBack(int type, CardListBean data) {
                super.onSuccess(type, data);
                if (data != null) {
                    checkElevatorDevices(data);
                }
            }
        };
        BaseNetUtils util = BaseNetUtils.getInstance();
        // The card list is looked up by cache key, and non-null data goes to checkElevatorDevices,
        // which may start polling.
        util.getCashFromCashKey(regionParams.getCashKey(), callBack);
    }

    public void loadRooms(final RoomsCallback callback) {
        // Returning here skips the callback, so fetchRooms then neither queries the server nor
        // notifies its caller.
        if (BaseApplication.getCommunity() == null) {
            return;
        }
        if (BaseApplication.getTokenBean() == null) {
            return;
        }
        // The int 1 is concatenated as "1", so this key equals the one queryRooms builds for
        // auditStatus "1" and reads the approved-room list it cached.
        final BaseMap<List<RoomBean>> regionParams = new BaseMap<>("/v1/room/query-by-user" + BaseApplication.getCommunityId() + BaseApplication.getUid() + "auditStatus=" + 1, 1000, 3110400000000L);
        BaseNetUtils util = BaseNetUtils.getInstance();
        DateCallBack<List<RoomBean>> callBack = new DateCallBack<List<RoomBean>>() {
            @Override
            public void onCashBack(int type, List<RoomBean> data) {
                super.onSuccess(type, data);

                // Null and empty cache entries both map to null, which notifyRoomChanges treats as
                // having no previous rooms.
                if (data != null) {
                    if (data.size() > 0) {
                        if (callback != null) {
                            callback.onRooms(data);
                        }
                    } else {
                        if (callback != null) {
                            callback.onRooms(null);
                        }

                    }
                } else {
                    if (callback != null) {
                        callback.onRooms(null);
                    }
                }
            }
        };
        util.getCashFromCashKey(regionParams.getCashKey(), callBack);

    }

    private void loadRoomsThenNotify(boolean showNetProgress, long cacheTime, RoomResultCallback resultCallback, List oldRooms) {
        // Queries approved rooms only; oldRooms is the cached list from loadRooms, used to spot
        // newly added rooms.
        queryRooms(showNetProgress, cacheTime, "1", (caseFlag, newRooms) -> {
            notifyRoomChanges(resultCallback, oldRooms, caseFlag, newRooms);
        }, null);
    }

    private static void noOp() {
    }

    public void fetchRooms(boolean showNetProgress, long cacheTime, RoomResultCallback<List<RoomBean>> resultCallback) {
        // The cached list is read before the server is queried, so notifyRoomChanges compares the
        // previously cached rooms with the fresh result.
        loadRooms(oldRooms -> loadRoomsThenNotify(showNetProgress, cacheTime, resultCallback, oldRooms));
    }

}
