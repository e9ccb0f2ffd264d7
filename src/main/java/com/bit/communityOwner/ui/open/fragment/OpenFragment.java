/*
 * Drives the door and elevator unlock screen. It fetches the user's authorized door and elevator
 * Bluetooth devices from two endpoints, falls back to a per-community, per-user cache when a
 * request fails, and merges both results once each side has answered. Grid taps, devices returned
 * from other screens and the big key all lead to BleManager through openBleDevice, which arms a
 * 10-second timeout that falls through to startScan. The auto-sense switch is stored under a
 * preference key and mirrored into broadcaster start/stop calls and switch notice events.
 * initViews must run first: it binds the write indicator, registers for events, builds the adapter
 * and handler, and calls resetBle, which assigns bleManager.
 */
package com.bit.communityOwner.ui.open.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.bit.communityOwner.Bluetooth.ble.BleManager;
import com.bit.communityOwner.Bluetooth.ble.BleOpenListener;
import com.bit.communityOwner.Bluetooth.ble.ProBleBoardCase;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.CloseNotice;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.DoorOpenBean;
import com.bit.communityOwner.model.bean.DoorOpenHistoryRequst;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.communityOwner.model.main.HouseholdListBean;
import com.bit.communityOwner.network.bean.ApiListRes;
import com.bit.communityOwner.network.cache.ASimpleCacheUtil;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;
import com.bit.communityOwner.ui.main.activity.TemporaryPassListActivity;
import com.bit.communityOwner.ui.open.BleDeviceSeting;
import com.bit.communityOwner.ui.open.activity.AllDeviceActivity;
import com.bit.communityOwner.ui.open.activity.OpenTipsActivity;
import com.bit.communityOwner.ui.open.activity.SeletHouseAddressActivity;
import com.bit.communityOwner.widget.CircleProgressView;
import com.bit.communityOwner.widget.SwitchView;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ble.BleRefreshUtils;
import app.ble.RoomPermissionManager;
import app.common.ConfirmDialog;
import app.common.CustomDialog;
import app.common.DialogManager;
import app.common.MainWorkRepository;
import app.common.PrefsUtils;

import device.cache.DeviceCacheUtils;
import device.cache.DoorOpenHistoryManager;

import permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import adapter.BleDeviceAdapter;

import org.greenrobot.eventbus.ThreadMode;

public class OpenFragment extends PageTrackingFragment implements View.OnClickListener {

    /**
     * Assigned in initViews. Its visibility also gates the temporary visitor entry in onClick,
     * which opens only while it is VISIBLE. A community change sets it INVISIBLE until
     * pendingCallback is called again.
     */
    private static LinearLayout llDeviceWrite;
    /**
     * Static so the permission manager can reach it without a fragment instance; it shows the
     * static llDeviceWrite while devices are still being written and ignores calls while that is null.
     */
    public static RoomPermissionManager.PendingCallback pendingCallback = new RoomPermissionManager.PendingCallback() {
        @Override
        public void onPending(boolean pending) {
            if (pending) {
                if (llDeviceWrite != null) {
                    llDeviceWrite.setVisibility(View.VISIBLE);
                }
            } else {
                if (llDeviceWrite != null) {
                    llDeviceWrite.setVisibility(View.GONE);
                }
            }
        }
    };
    @BindView(R.id.bnt_switch)
    SwitchView bnt_switch;

    @BindView(R.id.loading_view)
    CircleProgressView loadingView;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.rl_try)
    RelativeLayout rl_try;

    @BindView(R.id.ll_no_contact)
    LinearLayout ll_no_contact;

    @BindView(R.id.grid_device)
    GridView grid_device;


    @BindView(R.id.ll_select_house)
    LinearLayout ll_select_house;

    @BindView(R.id.tv_chose_station)
    TextView tvChoseHouse;

    @BindView(R.id.ll_device_sec)
    LinearLayout ll_device_sec;

    @BindView(R.id.ll_ganying)
    LinearLayout ll_ganying;
    /**
     * Shows the devices from DeviceCacheUtils.loadOftenDevices. It is refilled after a merge and
     * after the all-devices screen returns result 100.
     */
    private BleDeviceAdapter deviceAdapter;
    /**
     * Main-looper handler that holds the single open timeout. The success and failure callbacks of
     * an open both remove it before it can fire.
     */
    private Handler handler;
    /**
     * Runs startScan when an open has produced no result within 10 seconds; created in
     * initHandler.
     */
    private Runnable timeoutRunnable;

    /**
     * Assigned in resetBle, so openDevice, startScan and the settings click need initViews to have
     * run first.
     */
    private BleManager bleManager;
    /**
     * Set once the elevator request has finished, from the network or the cache; communityFinish
     * is set the same way by the door request. resetBle clears both, and mergeDeviceList merges
     * only when both are true.
     */
    private boolean flitGroup;
    private boolean communityFinish;
    /**
     * Door devices from the current round; stays null if neither the server nor the cache supplied
     * any.
     */
    private List<BleDeviceBean> communityDeviceList;
    /**
     * Elevator devices from the current round; stays null if neither the server nor the cache
     * supplied any.
     */
    private List<BleDeviceBean> bleDeviceBeanArrayList;
    /**
     * Created on first use in resetHint and reused for later prompts.
     */
    private ConfirmDialog scanHelper;
    /**
     * Set in onAttach and used for dialogs and for starting the device settings screen.
     */
    private Context context;
    /**
     * Created once in initViewAndData; initViews asks it to refresh the card list before the
     * devices load.
     */
    private RoomPermissionManager loadingHelper;

    /**
     * 重新加载设备列表
     */
    private void resetBle() {
        bleManager = BleManager.getInstance(getActivity());
        // Clears both lists and both finish flags before firing the two requests, so the new merge
        // starts from empty lists. The two loads run in parallel, and their callbacks meet in
        // mergeDeviceList.
        bleManager.clearBleDeviceList();
        communityDeviceList = null;
        bleDeviceBeanArrayList = null;
        communityFinish = false;
        flitGroup = false;
        // 加载门禁
        loadDoorData();
        //加载电梯
        loadElevatorData();
    }

    private void loadDoorData() {
        // The cache key joins community id, user id and the suffix door, so each user and
        // community pair keeps its own door cache; the elevator load uses the suffix flit instead.
        String key = BaseApplication.getCommunityId().concat(BaseApplication.getUid()).concat("door");
        Map<String, Object> map = new HashMap<>();
        Community.RecordsBean communityBean = BaseApplication.getCommunity();
        if (communityBean != null) {
            map.put("communityId", communityBean.getId());
            // The stored key number is sent with keyType 1; saveOpenRecord reads the same
            // preference for history records.
            String keyNo = SPUtils.getInstance().getString("UserKeyNO", "000000000000");
            if (keyNo != null) {
                map.put("keyNo", keyNo);
                map.put("keyType", 1);
            }
            HttpRequest.getInstance().post("/v1/communityIoT/household/door/bluetooth/auth/list", map, new HttpResponse<ApiListRes<DoorOpenBean>>() {
                @Override
                public void onSuccess(ApiListRes<DoorOpenBean> data) {
                    // A success flag with a non-empty list caches the list as JSON and appends
                    // each entry's BLE device. A success with an empty list removes the cache and
                    // adds nothing. A failure flag falls back to the cached JSON.
                    if (data.isSuccess()) {
                        List<DoorOpenBean> list = data.getData();
                        if (list != null && !list.isEmpty()) {
                            ASimpleCacheUtil.getInstance().put(getActivity(), key, new Gson().toJson(list));
                            if (communityDeviceList == null) communityDeviceList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                communityDeviceList.add(list.get(i).getBleDevice());
                            }
                        } else {
                            ASimpleCacheUtil.getInstance().remove(getActivity(), key);
                        }
                    } else {
                        String cache = ASimpleCacheUtil.getInstance().get(getActivity(), key);
                        if (cache != null) {
                            DoorOpenBean[] cacheList = new Gson().fromJson(cache, DoorOpenBean[].class);
                            if (communityDeviceList == null) communityDeviceList = new ArrayList<>();
                            for (DoorOpenBean item : cacheList) {
                                communityDeviceList.add(item.getBleDevice());
                            }
                        }
                    }
                    // Runs after either branch, so the door side is marked finished whatever the
                    // server answered.
                    mergeDeviceList(1);
                }

                @Override
                public void onError(String message) {
                    // Transport errors only read the cache and write nothing new.
                    String cache = ASimpleCacheUtil.getInstance().get(getActivity(), key);
                    if (cache != null) {
                        DoorOpenBean[] cacheList = new Gson().fromJson(cache, DoorOpenBean[].class);
                        if (communityDeviceList == null) communityDeviceList = new ArrayList<>();
                        for (DoorOpenBean item : cacheList) {
                            communityDeviceList.add(item.getBleDevice());
                        }
                    }
                    // Marks the door side finished even when the cache was empty, so the elevator
                    // result can still be merged.
                    mergeDeviceList(1);
                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // With no community selected, no request is sent and mergeDeviceList(1) is never
            // called, so this round does not merge even after the elevator request finishes.
            ToastUtils.showToast("您还未选择小区");
        }
    }

    private void loadElevatorData() {

        String key = BaseApplication.getCommunityId().concat(BaseApplication.getUid()).concat("flit");
        Map<String, Object> map = new HashMap<>();
        // userId is sent only when both a token and a uid exist; otherwise the request body is
        // empty.
        if (BaseApplication.getTokenBean() != null) {
            if (BaseApplication.getUid() != null)
                map.put("userId", BaseApplication.getUid());
        }

        HttpRequest.getInstance().post("/v1/communityIoT/elevator/get/getAllProductAndDevice/household-list", map, new HttpResponse<ApiListRes<HouseholdListBean>>() {
            @Override
            public void onSuccess(ApiListRes<HouseholdListBean> data) {
                // Same pattern as the door load: cache on a non-empty success, remove the cache on
                // an empty success, read the cache on a failure flag.
                if (data.isSuccess()) {
                    List<HouseholdListBean> list = data.getData();
                    if (list != null && !list.isEmpty()) {
                        ASimpleCacheUtil.getInstance().put(getActivity(), key, new Gson().toJson(list));
                        if (bleDeviceBeanArrayList == null) bleDeviceBeanArrayList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            bleDeviceBeanArrayList.add(list.get(i).getBleDevice());
                        }
                    } else {
                        ASimpleCacheUtil.getInstance().remove(getActivity(), key);
                    }
                } else {
                    String cache = ASimpleCacheUtil.getInstance().get(getActivity(), key);
                    if (cache != null) {
                        HouseholdListBean[] cacheList = new Gson().fromJson(cache, HouseholdListBean[].class);
                        if (bleDeviceBeanArrayList == null) bleDeviceBeanArrayList = new ArrayList<>();
                        for (HouseholdListBean item : cacheList) {
                            bleDeviceBeanArrayList.add(item.getBleDevice());
                        }
                    }
                }
                // Marks the elevator side finished.
                mergeDeviceList(2);
            }

            @Override
            public void onError(String message) {
                // Errors fall back to the cached JSON, then still mark the elevator side finished.
                String cache = ASimpleCacheUtil.getInstance().get(getActivity(), key);
                if (cache != null) {
                    HouseholdListBean[] cacheList = new Gson().fromJson(cache, HouseholdListBean[].class);
                    if (bleDeviceBeanArrayList == null) bleDeviceBeanArrayList = new ArrayList<>();
                    for (HouseholdListBean item : cacheList) {
                        bleDeviceBeanArrayList.add(item.getBleDevice());
                    }
                }
                mergeDeviceList(2);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initListeners() {
        loadingView.setOnClickListener(this);
        ll_select_house.setOnClickListener(this);
        grid_device.setOnItemClickListener((parent, view, position, id) -> onDeviceItemClick(parent, view, position, id));
        // The switch starts from the stored auto-sense preference, and the matching open or close
        // notice is posted so other listeners start in the same state.
        if (PrefsUtils.getBoolean(getActivity(), "KEY_OPEN_SCAN", false)) {
            bnt_switch.setOpened(true);
            EventBus.getDefault().post(new CloseNotice().setEvent("open_switch_notice"));
        } else {
            bnt_switch.setOpened(false);
            EventBus.getDefault().post(new CloseNotice().setEvent("close_switch_notice"));
        }

        bnt_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView v) {
                bnt_switch.setOpened(false);
                EventBus.getDefault().post(new CloseNotice().setEvent("close_switch_notice"));
                // While the scanning title is shown, turning the switch off only changes the
                // switch and posts the notice. The preference is cleared and the broadcast stopped
                // only when no scan is shown.
                if (!tvName.getText().toString().startsWith("正在开启周围设备")) {
                    PrefsUtils.putBoolean(getActivity(), "KEY_OPEN_SCAN", false);
                    BleRefreshUtils.stopBroadcast();

                }
            }

            @Override
            public void toggleToOn(SwitchView v) {
                // Turning on first goes through the Bluetooth permission request; resetHint then
                // asks for confirmation before the preference is stored.
                PermissionHelper.getInstance().requestBluetooth(mActivity, () -> {
                    resetHint();
                });
            }
        });

        ll_no_contact.setClickable(true);
        ll_no_contact.setOnClickListener(view -> onNoContactClick(view));
    }

    private void openDevice(BleDeviceBean bleDeviceBean) {
        // With Bluetooth on, a device without a MAC, or with type 0 or 4, is rejected with a
        // toast; any other device goes to openBleDevice.
        if (bleManager.isBleOpen()) {
            if (TextUtils.isEmpty(bleDeviceBean.getMac())) {
                ToastUtils.showToast("该电梯无蓝牙解锁功能");
                return;
            }
            if (bleDeviceBean.getType() == 0 || bleDeviceBean.getType() == 4) {
                ToastUtils.showToast("读头设备不支持");
                return;
            }
            openBleDevice(bleDeviceBean);
        } else {
            // With Bluetooth off, it asks to switch Bluetooth on and opens the device 2000 ms
            // later. If that request fails, the title returns to its idle text.
            if (bleManager.openBluetooth()) {
                new Handler().postDelayed(() -> openDelayed(bleDeviceBean), 2000);
            } else {
                ToastUtils.showToast("请打开蓝牙");
                tvName.setText("开门/开梯");
            }
        }
    }

    /**
     * Ends the 3-second auto-sense attempt started by startScan. It clears the single-point
     * broadcast flag and, while the view still exists, stops broadcasting and restores the idle
     * title.
     */
    private void onScanTimeout() {
        stopLoading();
        ProBleBoardCase.isDanDianBroadcaset = false;
        if (tvName != null) {
            BleRefreshUtils.stopBroadcast();
            tvName.setText("开门/开梯");
        }
    }

    /**
     * Runs as timeoutRunnable 10 s after openBleDevice when no result came back. A current device
     * of type 3 leaves everything unchanged. With auto-sense on, it broadcasts and sets the
     * single-point flag, and onScanTimeout stops it 3 s later, so an open at t=0 ends near t=13 s.
     * With auto-sense off, the spinner stops, the not-found title shows for 2 s and the help tips
     * appear.
     */
    private void startScan() {
        if (bleManager.getmCurrentDevice() != null && bleManager.getmCurrentDevice().getType() == 3)
            return;
        if (PrefsUtils.getBoolean(getActivity(), "KEY_OPEN_SCAN", false)) {
            tvName.setText("开启指令已发送");
            BleRefreshUtils.openBroadCaster2();
            ProBleBoardCase.isDanDianBroadcaset = true;
            new Handler().postDelayed(() -> onScanTimeout(), 3000);
        } else {
            stopLoading();
            tvName.setText("未找到设备");
            new Handler().postDelayed(() -> restoreTitle(), 2000);
            showTips();
        }
    }

    private static void onNoContactClick(View view) {
    }

    /**
     * Dismisses only a dialog that is still showing, so the delayed call in showOpenAnimation does
     * nothing if the dialog was already closed.
     */
    private static void dismissDialog2(CustomDialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Called 500 ms after onClick switches Bluetooth on; rapid repeated clicks are ignored.
     */
    private void openDeviceSetting() {
        if (!AppUtil.isFastClick()) {
            startActivity(new Intent(context, BleDeviceSeting.class));
        }
    }

    /**
     * Acts only while the spinner runs, and removes the pending timeout along with it; when the
     * spinner is idle, the timeout is left in place.
     */
    private void stopLoading() {
        if (loadingView.isSpinning()) {
            handler.removeCallbacks(timeoutRunnable);
            loadingView.stop();
        }
    }

    /**
     * openBluetooth's result decides the flow: true shows the confirm dialog, false turns the
     * switch back off and shows a toast.
     */
    private void resetHint() {
        boolean blePermission = BleManager.getInstance(getActivity()).openBluetooth();
        if (blePermission) {
            if (scanHelper == null) scanHelper = new ConfirmDialog();
            scanHelper.showConfirmDialog(getActivity(), "自动感应", "开启后靠近门禁或电梯即可自动开门、开梯，是否开启？", "取消", "开启", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onButtonClick(int position) {
                    // Position 0 is the cancel button and reverts the switch. Position 1 confirms:
                    // it updates the switch and posts the notice on the main thread, then stores
                    // the preference and starts the broadcaster on a new thread.
                    switch (position) {
                        case 0:
                            bnt_switch.setOpened(false);
                            break;
                        case 1:
                            bnt_switch.setOpened(true);
                            EventBus.getDefault().post(new CloseNotice().setEvent("open_switch_notice"));
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    PrefsUtils.putBoolean(getActivity(), "KEY_OPEN_SCAN", true);
                                    BleRefreshUtils.openBroadCaster2();
                                }
                            }.start();
                            break;
                    }
                }
            });
        } else {
            bnt_switch.setOpened(false);
            ToastUtils.showToast("请打开蓝牙");
        }
    }

    private void restoreTitle() {
        tvName.setText("开门/开梯");
    }

    /**
     * Opens the adapter item at the tapped position through the permission request.
     */
    private void onDeviceItemClick(AdapterView<?> parent, View view, int position, long id) {
        BleDeviceBean makeGoodsCode = deviceAdapter.getItem(position);
        openDeviceWithPermission(makeGoodsCode);
    }

    /**
     * Shared failure path: cancels the timeout, stops the spinner and the connection, then shows
     * the given message, or the not-found title when the message is empty, followed by the help
     * tips.
     */
    private void onOpenFailed2(String errorMsg) {
        handler.removeCallbacks(timeoutRunnable);
        loadingView.stop();
        bleManager.cancelConnect();
        if (errorMsg.isEmpty()) tvName.setText("未找到设备");
        else tvName.setText(errorMsg);
        showTips();
    }

    /**
     * Shared success path: cancels the timeout, records a successful open with result code 1,
     * disconnects, restores the idle title, plays the open animation named after the device and
     * clears the tips.
     */
    private void onOpenSuccess2(BleDeviceBean bleDeviceBean) {
        handler.removeCallbacks(timeoutRunnable);
        saveOpenRecord(bleDeviceBean, 1);
        loadingView.stop();
        bleManager.cancelConnect();
        tvName.setText("开门/开梯");
        showOpenAnimation(bleDeviceBean.getName());
        clearTips();
    }

    private void openBleDevice(BleDeviceBean deviceBean) {
        // A new open starts only when no spinner runs, or when the spinner belongs to the nearby
        // scan from the big key, whose title starts with the scanning prefix. A second tap during
        // a device open is ignored.
        if (!loadingView.isSpinning() || tvName.getText().toString().startsWith("正在开启周围设备")) {
            clearTips();
            loadingView.start();
            if (deviceBean != null) {
                // Device type 0 is a door and gets the door-opening suffix; any other type gets
                // the elevator suffix.
                String deviceTypeText = deviceBean.getDeviceType() == 0 ? "开门中" : "开梯中";
                tvName.setText(deviceBean.getName() + deviceTypeText);
            } else {
                tvName.setText("正在连接");
            }
            // Removing before posting keeps at most one 10-second timeout pending.
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, 10_000);
            // Results route to onOpenFailed2 and onOpenSuccess2; the connection and scan callbacks
            // only log.
            bleManager.setOnOpenListener(new BleOpenListener() {

                @Override
                public void onOpenFaild(String msg) {
                    onOpenFailed2(msg);
                    BitLogUtil.d("OpenFragment", "onOpenFailed() called");
                }

                @Override
                public void onOpenSucess(BleDeviceBean bleDevice) {
                    onOpenSuccess2(bleDevice);
                    BitLogUtil.d("OpenFragment", "onOpenSuccess() called");
                }

                @Override
                public void onOpenConnection() {
                    BitLogUtil.d("OpenFragment", "onOpenConnection() called");
                }

                @Override
                public void onOpenScan() {
                    BitLogUtil.d("OpenFragment", "onOpenScan() called");
                }
            });
            // A null device, or one without a MAC, starts a general scan; otherwise the given
            // device is opened directly.
            if (deviceBean == null || deviceBean.getMac() == null) {
                BitLogUtil.e("ble_open", "点击了中间大钥匙通过蓝牙扫描进来的");
                bleManager.ScanBle();
            } else {
                BitLogUtil.e("ble_open", "从单点进来的");
                bleManager.OpenUnKnownBleDevice(deviceBean);
            }
        }
    }


    /**
     * Must run before any open, because openBleDevice and stopLoading post and remove
     * timeoutRunnable on this handler.
     */
    private void initHandler() {
        handler = new Handler(Looper.getMainLooper());
        handler.removeCallbacks(timeoutRunnable);
        timeoutRunnable = () -> startScan();
    }

    /**
     * Called with 1 by the door load and 2 by the elevator load; any other value changes nothing.
     * Example: the door answers first, so communityFinish is true, flitGroup is false and nothing
     * merges. When the elevator answers, both are true, so the two lists are saved, the BLE
     * manager gets the saved open devices and the grid gets the often-used ones.
     */
    public void mergeDeviceList(int loadType) {
        // 门禁和电梯两个请求都返回后再合并
        if (loadType == 1) {
            communityFinish = true;
        }
        if (loadType == 2) {
            flitGroup = true;
        }

        if (communityFinish && flitGroup) {
            DeviceCacheUtils.saveOpenDevices(getActivity(), communityDeviceList, bleDeviceBeanArrayList);
            bleManager.setBleDeviceList(DeviceCacheUtils.loadOpenDevices(getActivity()));
            deviceAdapter.setDevices(DeviceCacheUtils.loadOftenDevices(getActivity()));
        }
    }

    public void showTips() {
        SpannableString spannableInfo = new SpannableString("请将手机靠近设备或更多帮助");
        //部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {  //不想要点击后出现下划线和颜色改变，可重写ClickableSpan方法
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(getActivity(), OpenTipsActivity.class));
                tvTips.setHighlightColor(getResources().getColor(android.R.color.transparent));//设置点击文本时的颜色为透明
            }

            //设置部分文字颜色
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FEE935"));//设置你想要的文字颜色
                ds.setUnderlineText(false);    //设置是否显示下划线
            }
        };
        // The hint has 13 characters and the span runs from index 9 to the end, so only the last
        // four characters are colored and clickable and open the tips screen.
        spannableInfo.setSpan(clickableSpan, 9, spannableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置后 ClickableSpan 才能响应点击
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        //设置点击后文本背景颜色
        tvTips.setHighlightColor(Color.parseColor("#FEE935"));
        tvTips.setText(spannableInfo);
    }

    /**
     * Records nothing for a null device or for a null or empty id. The stored result code is 1
     * only when resultCode is 1, otherwise 0; this fragment calls it only with 1.
     */
    public void saveOpenRecord(BleDeviceBean bleDevice, int resultCode) {
        if (bleDevice != null && bleDevice.getId() != null && !bleDevice.getId().isEmpty()) {
            DoorOpenHistoryRequst.RecordsBean recordsBean = new DoorOpenHistoryRequst.RecordsBean();
            recordsBean.setCommunityId(BaseApplication.getCommunityId());
            recordsBean.setUserId(BaseApplication.getUid() + "");
            recordsBean.setKeyNo(SPUtils.getInstance().getString("UserKeyNO", "000000000000"));
            recordsBean.setTime(System.currentTimeMillis() + "");
            recordsBean.setUseStyle(1 + "");
            recordsBean.setResultCode(resultCode == 1 ? 1 : 0);
            recordsBean.setUserStatus(1 + "");
            // Door devices (deviceType 0) store the door id, map types 1, 2 and 5 to fixed
            // manufacturer labels with a default for other types, and go to addOpenHistory. Other
            // device types store the MAC and device id, map only types 1 and 2, and go to
            // addPendingOpenHistory.
            if (bleDevice.getDeviceType() == 0) {//门禁
                recordsBean.setDoorId(bleDevice.getId());
                recordsBean.setResult(resultCode == 1 ? "开门成功" : "开门失败 ");
                String temp = "";
                if (bleDevice.getType() == 1) temp = "米粒";
                else if (bleDevice.getType() == 2) temp = "康途";
                else if (bleDevice.getType() == 5) temp = "全视通";
                else temp = "金博";

                recordsBean.setDeviceManufacturer(temp);
                DoorOpenHistoryManager.getInstance().addOpenHistory(recordsBean);
            } else {
                recordsBean.setMacAddress(bleDevice.getMac());
                recordsBean.setDeviceId(bleDevice.getId());
                recordsBean.setResult(resultCode == 1 ? "开梯成功" : "开梯失败 ");
                String temp = "";
                if (bleDevice.getType() == 1) {//米粒
                    temp = "米粒";
                } else if (bleDevice.getType() == 2) {//康途
                    temp = "康途";
                } else {//（金博）
                    temp = "金博";
                }
                recordsBean.setDeviceManufacturer(temp);
                DoorOpenHistoryManager.getInstance().addPendingOpenHistory(recordsBean);
            }
        }
    }

    @Override
    protected void initViewAndData() {
        // Creates the permission manager once, before initViews uses it.
        if (loadingHelper == null) loadingHelper = new RoomPermissionManager(getActivity());
        initViews();
    }

    protected void initViews() {
        // pendingCallback changes the view only once this static field is set; until then its
        // calls do nothing.
        llDeviceWrite = (LinearLayout) mView.findViewById(R.id.ll_device_write);
        //注册eventbus
        EventBus.getDefault().register(this);
        // Pushes the house selector below the status bar, using the height from the system
        // dimension; when that resource is missing, 25 is used directly as pixels.
        int statusBarHeight;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 25;

        }
        CoordinatorLayout.LayoutParams father = (CoordinatorLayout.LayoutParams) ll_select_house.getLayoutParams();
        father.topMargin = statusBarHeight;
        ll_select_house.setLayoutParams(father);


        rl_try.setOnClickListener(this);
        ll_device_sec.setOnClickListener(this);
        mView.findViewById(R.id.rl_icon_setting).setOnClickListener(this);
        // 创建设备适配器
        deviceAdapter = new BleDeviceAdapter(getActivity());
        // The adapter must exist before resetBle, because mergeDeviceList fills it once both loads
        // finish.
        grid_device.setAdapter(deviceAdapter);
        updateGanyingVisibility();
        loadingHelper.refreshCardList();
        initListeners();

        // Handler and timeout are created before resetBle and before any open can post the
        // timeout.
        initHandler();

        BleRefreshUtils.getInstance(getActivity());
        resetBle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_open_device;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_device_sec:
                // Request code 100; onActivityResult refreshes the grid when this screen returns
                // result 100.
                startActivityForResult(new Intent(getActivity(), AllDeviceActivity.class), 100);
                break;
            case R.id.ll_select_house:
                intent = new Intent(getActivity(), SeletHouseAddressActivity.class);
                String roomLocation = tvChoseHouse.getText().toString().trim();
                intent.putExtra("houseName", roomLocation);
                // Request code 101; the result handling looks for resultCode 300 with a RoomBean
                // extra.
                startActivityForResult(intent, 101);
                break;
            case R.id.loading_view:
                // The big key does nothing without room permission. While spinning, a tap stops
                // the spinner and resets the title, and stops the broadcast only if auto-sense is
                // off. Otherwise it starts spinning and broadcasting with the scanning title that
                // openBleDevice and the lifecycle methods check for.
                if (RoomPermissionManager.hasPermission()) {
                    if (loadingView.isSpinning()) {
                        loadingView.stop();
                        tvName.setText("开门/开梯");
                        if (tvName != null && !bnt_switch.isOpened()) {
                            BleRefreshUtils.stopBroadcast();

                        }
                    } else {
                        loadingView.start();
                        BleRefreshUtils.openBroadCaster2();
                        tvName.setText("正在开启周围设备...");
                        tvTips.setText("");
                    }
                }
                break;
            case R.id.rl_try:
                //临时访客
                if (llDeviceWrite.getVisibility() == View.VISIBLE) {
                    startActivity(new Intent(getActivity(), TemporaryPassListActivity.class));
                }
                break;
            case R.id.rl_icon_setting:
                // Device settings need permission and Bluetooth. If Bluetooth was off and
                // switching it on succeeds, the settings screen opens after 500 ms.
                if (RoomPermissionManager.hasPermission()) {
                    if (bleManager.isBleOpen()) {
                        if (!AppUtil.isFastClick()) {
                            startActivity(new Intent(context, BleDeviceSeting.class));
                        }
                    } else {
                        // 尝试打开蓝牙
                        if (bleManager.openBluetooth()) {
                            new Handler().postDelayed(() -> openDeviceSetting(), 500);
                        } else {
                            ToastUtils.showToast("请打开蓝牙");
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*
         * 打开设备
         */
        if (resultCode == 110 && data.getParcelableExtra("selectDevice") != null) {
            // Result 110 opens the selected device after stopping any running spinner together
            // with its timeout.
            stopLoading();
            openDeviceWithPermission((BleDeviceBean) data.getParcelableExtra("selectDevice"));
        }
        /*
         * 选择新的地址，更新界面文字
         */
        if (data != null && resultCode == 300) {
            // Result 300 replaces the shown house name with the returned room location.
            RoomBean mRoombean = (RoomBean) data.getSerializableExtra("RoomBean");
            tvChoseHouse.setText(mRoombean.getRoomLocation());
        }
        /*
         * 从全部设备选择处返回
         */
        if (requestCode == 100 && resultCode == 100) {
            // Reloads the often-used devices, which may have changed on the all-devices screen.
            deviceAdapter.setDevices(DeviceCacheUtils.loadOftenDevices(getActivity()));
        }
    }

    /**
     * Every device open goes through this Bluetooth permission request before openDevice runs.
     */
    private void openDeviceWithPermission(BleDeviceBean selectDevice) {
        PermissionHelper.getInstance().requestBluetooth(mActivity, () -> openDevice(selectDevice));
    }

    /**
     * Delayed target, run 2000 ms after Bluetooth has been switched on.
     */
    private void openDelayed(BleDeviceBean bleDeviceBean) {
        openBleDevice(bleDeviceBean);
    }

    /**
     * 按角色菜单权限控制感应入口的显示
     */
    public void updateGanyingVisibility() {

        // The entry shows when either role menu ADE or ADF exists; it is rechecked on each
        // community change.
        if (MainWorkRepository.hasRoleMenu("ADE")||MainWorkRepository.hasRoleMenu("ADF")) {
            ll_ganying.setVisibility(View.VISIBLE);
        } else {
            ll_ganying.setVisibility(View.GONE);
        }
    }

    public void clearTips(){
        tvTips.setText("");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        // Restores the switch from the stored preference. When auto-sense is on, the spinner
        // starts, and if the title is idle or already scanning, broadcasting restarts with the
        // scanning title.
        super.onResume();
        boolean on = PrefsUtils.getBoolean(getActivity(), "KEY_OPEN_SCAN", false);
        bnt_switch.setOpened(on);
        if (bnt_switch.isOpened() && loadingView != null) {
            loadingView.start();
            if (tvName.getText().toString().startsWith("开门/开梯") || (tvName.getText().toString().startsWith("正在开启周围设备") && !tvName.getText().toString().startsWith("未找到设备"))) {
                BleRefreshUtils.openBroadCaster2();
                tvName.setText("正在开启周围设备...");
                tvTips.setText("");
            }
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen stops a manual scan only when auto-sense is off; with auto-sense on,
        // the broadcast keeps running.
        super.onPause();
        if (loadingView != null && tvName.getText().toString().startsWith("正在开启周围设备")) {
            if (!bnt_switch.isOpened()) {
                loadingView.stop();
                BleRefreshUtils.stopBroadcast();
                tvName.setText("开门/开梯");
            }
        }
    }

    /**
     * 展示开门动画
     */
    public void showOpenAnimation(String name) {

        // Skips the dialog once the activity is destroyed; otherwise the animation dialog closes
        // after 1500 ms.
        if (getActivity().isDestroyed()) {
            return;
        }
        CustomDialog customDialog = DialogManager.getInstance().showLoadingAnim(context, R.drawable.anim_open_doors, name);
        new Handler().postDelayed(() -> {
            dismissDialog2(customDialog);
        }, 1_500);
    }

    /**
     * Handles app events on the main thread. changeCommunity hides the write indicator, reloads
     * devices and rechecks the sense entry, and refreshElevateDoorDate only reloads.
     * blebroadcaster with value true starts broadcasting and turns the switch on; any other value
     * stops it. Both branches post the matching notice without changing the stored preference.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventUpMainDate eventUpMainDate) {
        switch (eventUpMainDate.getEvent()) {
            case "changeCommunity":
                llDeviceWrite.setVisibility(View.INVISIBLE);
                //切换小区时重新加载门禁和电梯设备
                resetBle();
                updateGanyingVisibility();
                break;
            case "refreshElevateDoorDate":
                //刷新门禁电梯数据
                resetBle();
                break;
            case "blebroadcaster":
                if (eventUpMainDate.getValues().equals("true")) {
                    BleRefreshUtils.openBroadCaster2();
                    bnt_switch.setOpened(true);
                    EventBus.getDefault().post(new CloseNotice().setEvent("open_switch_notice"));
                } else {
                    BleRefreshUtils.stopBroadcast();
                    bnt_switch.setOpened(false);
                    EventBus.getDefault().post(new CloseNotice().setEvent("close_switch_notice"));
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        EventBus.getDefault().unregister(this);
    }
}
