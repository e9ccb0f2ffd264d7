/*
 * Lets the user call an elevator to a chosen floor after picking a building, an elevator and a
 * room or common floor, either through a network request or a Bluetooth broadcast. Selection runs
 * as a fixed chain: picking a building calls loadCommonFloors, its callback calls loadElevators,
 * and that selects the first elevator and calls loadRooms, which merges that elevator's rooms with
 * the common floors. Long building, elevator and room lists are shortened with a "更多" entry or
 * button that expands them in place. The current mode is recorded only by which triangle marker is
 * visible, and callFloor branches on that marker.
 */
package com.bit.communityOwner.ui.main.notouch.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bit.communityOwner.Bluetooth.ble.BleManager;
import com.bit.communityOwner.Bluetooth.ble.ProBleBoardCase;
import com.bit.communityOwner.Bluetooth.ble.base.KTMessegeUtil;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.main.HouseholdListBean;
import com.bit.communityOwner.model.notouch.BuildingRoomBean;
import com.bit.communityOwner.model.notouch.CommonFloorBean;
import com.bit.communityOwner.model.notouch.RoomInfoBean;
import com.bit.communityOwner.network.bean.ApiListRes;
import com.bit.communityOwner.network.bean.ApiRes;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ble.BleRefreshUtils;
import app.common.ConfirmDialog;
import app.common.CustomDialog;
import app.common.DialogManager;
import app.common.PrefsUtils;

import adapter2.BuildingRoomAdapter;
import adapter2.IotCardProductAdapter;
import adapter2.RoomParamAdapter;

import permission.PermissionHelper;

/**
 * 电梯选层
 */
public class NoTouchChooseFloorFragment extends PageTrackingFragment {
    @BindView(R.id.list_building)
    RecyclerView list_building;
    @BindView(R.id.list_elevator)
    RecyclerView list_elevator;
    @BindView(R.id.list_room)
    RecyclerView list_room;
    @BindView(R.id.ll_select_net)
    LinearLayout ll_select_net;
    @BindView(R.id.tv_select_net)
    TextView tv_select_net;
    @BindView(R.id.ll_left_triangle)
    LinearLayout ll_left_triangle;
    @BindView(R.id.ll_select_bluetooth)
    LinearLayout ll_select_bluetooth;
    @BindView(R.id.tv_select_bluetooth)
    TextView tv_select_bluetooth;
    @BindView(R.id.ll_right_triangle)
    LinearLayout ll_right_triangle;
    @BindView(R.id.ll_more_building)
    LinearLayout ll_more_building;
    @BindView(R.id.ll_select_elevator)
    LinearLayout ll_select_elevator; //网络选梯列表

    /**
     * The three adapters hold the selected building, elevator and room positions that callFloor,
     * callElevator and onRequestContent read back.
     */
    private BuildingRoomAdapter buildingAdapter;
    private  IotCardProductAdapter elevatorAdapter;
    private RoomParamAdapter roomAdapter;

    private List<BuildingRoomBean> buildings; //建筑列表
    /**
     * Full building list from the arguments; buildings is either this same list or a copy of its
     * first three entries.
     */
    private List<BuildingRoomBean> buildingList;
    /**
     * allElevators is the selected building's full list; elevators is either that list or its
     * first eight entries plus a "更多" placeholder. Selection indexes refer to elevators.
     */
    private List<BuildingRoomBean.IotCardProductsDTO> allElevators; //电梯列表
    private List<BuildingRoomBean.IotCardProductsDTO> elevators; //当前展示的电梯列表
    /**
     * allRooms is the elevator's own rooms followed by commonRooms; rooms is either allRooms or
     * its first fifteen entries plus a "更多" placeholder.
     */
    private List<BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO> allRooms; //所有房间号码列表
    private List<BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO> rooms; //当前房间号码列表
    /**
     * Entries built from the common-floor response carry type 1, and callFloor uses that type to
     * tell them apart from household rooms.
     */
    private List<BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO> commonRooms; //公共楼层列表

    /**
     * Cached by loadHouseholds so that refreshBluetooth can check another building without a new
     * request; it stays null until that request succeeds.
     */
    private List<HouseholdListBean> households;
    /**
     * True when a household in the current building has a Bluetooth device with a non-empty MAC;
     * this flag gates the Bluetooth button.
     */
    private boolean hasBluetoothDevice = false;

    private ConfirmDialog dialogFactory;

    Dialog confirmDialog;

    /**
     * The list is stored in the arguments bundle rather than a field, so it is still there when
     * the system recreates the fragment through the no-argument constructor.
     */
    public NoTouchChooseFloorFragment(List<BuildingRoomBean> buildingRooms) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("buildingList", (Serializable) buildingRooms);
        setArguments(arguments);
    }

    /**
     * The system's constructor when it brings the tab back; the list comes from the arguments.
     */
    public NoTouchChooseFloorFragment() {
    }

    /**
     * Switches to network mode. The visible left triangle is what callFloor checks to choose the
     * network path. The Bluetooth button is restyled only when it is enabled, so a disabled button
     * keeps its gray look.
     */
    @OnClick(R.id.ll_select_net)
    void ll_select_net() {
        ll_select_net.setBackgroundResource(R.drawable.bg_no_touch_button_select);
        ll_left_triangle.setVisibility(View.VISIBLE);
        ll_right_triangle.setVisibility(View.INVISIBLE);
        tv_select_net.setTextColor(Color.WHITE);
        tv_select_net.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_net_white, 0, 0, 0);
        //蓝牙按钮默认
        if (hasBluetoothDevice) {
            ll_select_bluetooth.setBackgroundResource(R.drawable.bg_no_touch_button_unselect);
            tv_select_bluetooth.setTextColor(ContextCompat.getColor(mActivity, R.color.color_theme));
            tv_select_bluetooth.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bluetooth_orange, 0, 0, 0);
        }
        //设置ll_select_elevator可见
        ll_select_elevator.setVisibility(View.VISIBLE);
        //列表选中取消
        roomAdapter.setSelectedPosition(-1);
    }

    /**
     * Switches to Bluetooth mode and does nothing when the building has no Bluetooth device. While
     * the "KEY_OPEN_SCAN" preference is on, it shows a dialog asking the user to turn it off; once
     * they confirm, this method runs again.
     */
    @OnClick(R.id.ll_select_bluetooth)
    void setLl_select_bluetooth() {
        if (!hasBluetoothDevice) {
            return;
        }
        if (PrefsUtils.getBoolean(getContext(), "KEY_OPEN_SCAN", false)){
            showDisableScanDialog();
            return;
        }
        ll_select_net.setBackgroundResource(R.drawable.bg_no_touch_button_unselect);
        ll_left_triangle.setVisibility(View.INVISIBLE);
        ll_select_bluetooth.setBackgroundResource(R.drawable.bg_no_touch_button_select);
        ll_right_triangle.setVisibility(View.VISIBLE);
        tv_select_net.setTextColor(ContextCompat.getColor(mActivity, R.color.color_theme));
        tv_select_net.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_net_orange, 0, 0, 0);

        tv_select_bluetooth.setTextColor(Color.WHITE);
        tv_select_bluetooth.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bluetooth_white, 0, 0, 0);
        //设置ll_select_elevator不可见
        ll_select_elevator.setVisibility(View.GONE);
        //列表选中取消
        roomAdapter.setSelectedPosition(-1);
    }

    /**
     * Expands to every building; buildings then refers to buildingList itself, so adapter
     * positions match the full list.
     */
    @OnClick(R.id.ll_more_building)
    void ll_more_building() {
        buildings = buildingList;
        buildingAdapter.setRooms(buildings);
        ll_more_building.setVisibility(View.GONE);
    }

    // 弹框
    // 显示Dialog
    public void showDisableScanDialog() {
        // The ConfirmDialog helper is created once and reused; the dialog it shows is kept in
        // confirmDialog.
        if (dialogFactory == null){
            dialogFactory = new ConfirmDialog();
        }
        confirmDialog = dialogFactory.showConfirmDialog(
                getContext(),
                "提示",
                "需要关闭自动感应才能使用该功能！",
                "暂不使用",
                "确认关闭",
                which -> {onDialogButton(which);});
    }
 // 处理Dialog按钮点击事件
    private void onDialogButton(int which){
        // A value of 1 is the confirm button. The retry after 500 ms is scheduled only when a
        // BleRefreshUtils instance exists; otherwise the preference is cleared but the mode is not
        // switched.
        if (which == 1) {
            // Handle "确认关闭" button click
            PrefsUtils.putBoolean(getContext(), "KEY_OPEN_SCAN", false);
            if (BleRefreshUtils.peekInstance() != null) {
                BleRefreshUtils.stopBroadcast();
                //延迟500毫秒
                new Handler().postDelayed(this::setLl_select_bluetooth, 500);
            }
        }
    }
    //通知刷新蓝牙选梯
    private void refreshBluetooth(String buildId) {
        // Uses the household list cached by loadHouseholds; if it has not loaded yet, null is
        // passed and the Bluetooth button is disabled.
        updateBluetoothState(buildId, households);
    }
    // 加载住户和电梯
    private void loadHouseholds(String buildId) {
        Map<String, Object> params = new HashMap<>();
        // userId is added only when both the token and the uid are present.
        if (BaseApplication.getTokenBean() != null && BaseApplication.getUid() != null) {
            params.put("userId", BaseApplication.getUid());
        }
        String key = SPUtils.getInstance().getString("UserKeyNO", "000000000000");
        if (key != null){
            params.put("keyNo",key);
            params.put("keyType",1);
        }
        HttpRequest.getInstance().post("/v1/communityIoT/elevator/get/getAllProductAndDevice/household-list", params, new HttpResponse<ApiListRes<HouseholdListBean>>(){

            @Override
            public void onSuccess(ApiListRes<HouseholdListBean> data) {
                // A failed or empty response counts as no devices, so Bluetooth is disabled and
                // the fragment returns to network mode.
                if (data.isSuccess() && data.getData() != null && !data.getData().isEmpty()) {
                    households = data.getData();
                    updateBluetoothState(buildId,households);
                }else {
                    updateBluetoothState(buildId,null);
                }

            }

            // A network error changes nothing here, so the Bluetooth button keeps its previous
            // state.
            @Override
            public void onError(String message) {
            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Recomputes hasBluetoothDevice for the building from scratch, restyles the Bluetooth button
     * to match, then always falls back to network mode through ll_select_net, which also clears
     * the room selection. Example: with households for buildIds A (no MAC) and B (MAC set),
     * Bluetooth is enabled for B and disabled for A.
     */
    private void updateBluetoothState(String buildId, List<HouseholdListBean> households) {
        hasBluetoothDevice = false;
        if (households != null) {
            for (HouseholdListBean household : households) {
                if (household.getBuildId().equals(buildId) && !TextUtils.isEmpty(household.getBleDevice().getMac())) {
                    hasBluetoothDevice = true;
                    break;
                }
            }
        }

        if (!hasBluetoothDevice) {
            ll_select_bluetooth.setBackgroundResource(R.drawable.shape_gray);
            tv_select_bluetooth.setTextColor(ContextCompat.getColor(mActivity, R.color.tv_gray_99));
            tv_select_bluetooth.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bluetooth_gray, 0, 0, 0);
        } else {
            ll_select_bluetooth.setBackgroundResource(R.drawable.shape_fef4ed_4dp_bg);
            tv_select_bluetooth.setTextColor(ContextCompat.getColor(mActivity, R.color.color_theme));
            tv_select_bluetooth.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_bluetooth_orange, 0, 0, 0);
        }
        ll_select_net();
    }
    //加载公共楼层
    private void loadCommonFloors(BuildingRoomBean building) {
        // Keeps commonRooms non-null, because loadRooms appends it and can run from
        // onRequestContent before any response has arrived.
        if (commonRooms == null) {
            commonRooms = new ArrayList<>();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("id", building.getBuildId());
        HttpRequest.getInstance().post("/v1/building/communalFloor/map", param, new HttpResponse<ApiListRes<CommonFloorBean>>() {
            @Override
            public void onSuccess(ApiListRes<CommonFloorBean> data) {
                // Built as a fresh list and swapped in when complete, so a failed or empty
                // response leaves this building with no common floors.
                List<BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO> commonRooms = new ArrayList<>();

                // Each common floor becomes a room entry with type 1 and a copy of its no and
                // doorType, which the Bluetooth path later uses as the floor number and the door
                // flags.
                if (data.isSuccess() && !data.getData().isEmpty()) {
                    for (CommonFloorBean commonFloor : data.getData()) {
                        BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO room = new BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO();
                        room.setRoomId(commonFloor.getId());
                        room.setRoomName(commonFloor.getName());
                        room.setType(1);
                        room.setNo(commonFloor.getNo());
                        room.setDoorType(commonFloor.getDoorType());
                        commonRooms.add(room);
                    }
                }

                // commonRooms must be assigned before loadElevators runs, because loadElevators
                // calls loadRooms, which appends this list.
                NoTouchChooseFloorFragment.this.commonRooms = commonRooms;
                loadElevators(building);
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(message);
                // On error the building still gets its elevators and rooms, only without common
                // floors.
                NoTouchChooseFloorFragment.this.commonRooms = new ArrayList<>();
                loadElevators(building);
            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Needs a non-empty buildingList because it reads the first entry. Example: five buildings
     * show the first three plus the more button; three or fewer show all of them with the button
     * hidden.
     */
    private void initBuildings() {
        if (buildingList.size() > 3) {
            buildings = new ArrayList<>(buildingList.subList(0, 3));
            ll_more_building.setVisibility(View.VISIBLE);
        } else {
            buildings = buildingList;
            ll_more_building.setVisibility(View.GONE);
        }
        buildingAdapter.setRooms(buildings);
        // The first building is loaded through two independent requests: one feeds the elevator
        // and room lists, the other sets the Bluetooth button state.
        loadCommonFloors(buildings.get(0));

        loadHouseholds(buildings.get(0).getBuildId());
    }
    /**
     * Takes the elevators straight from the building bean, so nothing is fetched; a building with
     * no elevators leaves the previous elevator and room lists on screen.
     */
    private void loadElevators(BuildingRoomBean building) {
        allElevators = building.getIotCardProducts();

        if (allElevators != null && !allElevators.isEmpty()) {
            // More than nine elevators show eight plus a "更多" placeholder, so there are still nine
            // cells. Example: twelve elevators give entries 0 to 7 followed by 更多, while exactly
            // nine are all shown.
            if (allElevators.size() > 9) {
                elevators = new ArrayList<>(allElevators.subList(0, 8));
                BuildingRoomBean.IotCardProductsDTO moreElevator = new BuildingRoomBean.IotCardProductsDTO();
                moreElevator.setVirtualDeviceName("更多");
                elevators.add(moreElevator);
            } else {
                elevators = allElevators;
            }
            elevatorAdapter.setProducts(elevators);
            // The first elevator is selected and its rooms are loaded, so every building load
            // starts on elevator 0.
            elevatorAdapter.setSelectedPosition(0);
            loadRooms(elevators.get(0));
        }
    }
    private void loadRooms(BuildingRoomBean.IotCardProductsDTO product) {
        // The list is copied so that appending the common floors leaves the product's own room
        // list unchanged.
        allRooms = new ArrayList<>(product.getRoomParamList());
        allRooms.addAll(commonRooms);

        if (!allRooms.isEmpty()) {
            // More than sixteen entries show fifteen plus a "更多" placeholder. Example: twenty
            // entries give indexes 0 to 14 followed by 更多, while exactly sixteen are all shown.
            if (allRooms.size() > 16) {
                rooms = new ArrayList<>(allRooms.subList(0, 15));
                BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO moreRoom = new BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO();
                moreRoom.setRoomName("更多");
                rooms.add(moreRoom);
            } else {
                rooms = allRooms;
            }
            // The selection is cleared before the new list is set, so no room stays highlighted
            // from the previous elevator.
            roomAdapter.setSelectedPosition(-1);
            roomAdapter.setParams(rooms);
        }
    }
    /**
     * Runs before initBuildings, so each adapter starts with its list field as it stands now and
     * gets data later through setRooms, setProducts and setParams.
     */
    private void initAdapters() {
        buildingAdapter = new BuildingRoomAdapter(buildings);
        list_building.setAdapter(buildingAdapter);
        buildingAdapter.setOnRoomClickListener(this::onBuildingSelected);

        elevatorAdapter = new IotCardProductAdapter(elevators);
        list_elevator.setAdapter(elevatorAdapter);
        elevatorAdapter.setOnProductClickListener(this::onElevatorSelected);

        roomAdapter = new RoomParamAdapter(rooms);
        roomAdapter.setSelectedPosition(-1);
        list_room.setAdapter(roomAdapter);
        roomAdapter.setOnParamClickListener(this::onRoomSelected);
    }
    private void onBuildingSelected(BuildingRoomBean building, int position) {
        // Tapping the building that is already selected does nothing, so nothing is reloaded.
        if (buildingAdapter.getSelectedPosition() == position) {
            return;
        }
        buildingAdapter.setSelectedPosition(position);
        // Elevator 0 is preselected to match what loadElevators will show; the elevator and room
        // lists are rebuilt later in the loadCommonFloors callback.
        elevatorAdapter.setSelectedPosition(0);
        loadCommonFloors(building);
        refreshBluetooth(building.getBuildId());
    }
    private void onElevatorSelected(BuildingRoomBean.IotCardProductsDTO product, int position) {
        // The placeholder is recognised by its name; tapping it swaps in the full list and leaves
        // the current selection unchanged.
        if (product.getVirtualDeviceName().equals("更多")) {
            elevators = allElevators;
            elevatorAdapter.setProducts(elevators);
        } else {
            // Tapping the elevator that is already selected does not reload its rooms.
            if (elevatorAdapter.getSelectedPosition() == position) {
                return;
            }
            elevatorAdapter.setSelectedPosition(position);
            loadRooms(product);
        }
    }
    private void onRoomSelected(BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO room, int position) {
        // Tapping the room placeholder expands the list. Any other room is highlighted and called
        // at once, and showResultDialog clears the highlight afterwards.
        if (room.getRoomName().equals("更多")) {
            rooms = allRooms;
            roomAdapter.setParams(rooms);
        } else {
            roomAdapter.setSelectedPosition(position);
            callFloor(room);
        }
    }
    private void callFloor(BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO room) {
        // The elevator is read from the displayed list at the adapter's selected index, so that
        // index has to be within the range of elevators.
        BuildingRoomBean.IotCardProductsDTO product = elevators.get(elevatorAdapter.getSelectedPosition());
        // Network mode is recognised by the left triangle that ll_select_net makes visible.
        if (ll_left_triangle.getVisibility() == View.VISIBLE) {
            Map<String, Object> param = new HashMap<>();
            // Common floors (type 1) are sent as type 1 with floorId; every other entry is sent as
            // type 2 with roomId.
            param.put("type", (room.getType() == 1) ? 1 : 2);
            param.put("cardProductId", product.getCardProductId());
            if (room.getType() == 1) {
                param.put("floorId", room.getRoomId());
            } else {
                param.put("roomId", room.getRoomId());
            }
            showProgressDialog(true);
            HttpRequest.getInstance().post("/v1/communityIoT/elevator/household/remoteInsideCallByCard", param, new HttpResponse<ApiRes<String>>() {
                @Override
                public void onSuccess(ApiRes<String> data) {
                    if (data.isSuccess()) {
                        showResultDialog(room.getRoomName() + "-" + "召梯成功", product.getVirtualDeviceName() + "-" + "电梯正在运行", true);
                    } else {
                        showResultDialog(room.getRoomName() + "-" + "您尚无该楼层权限", product.getVirtualDeviceName() + "-" + "召梯失败", false);
                    }
                }

                @Override
                public void onError(String message) {
                    showResultDialog(room.getRoomName() + "-" + "召梯失败", product.getVirtualDeviceName() + "-" + "网络似乎开小差了", false);
                }

                @Override
                public void onFinished() {
                    dismissDialog();
                }
            });
        } else {
            // In Bluetooth mode a common floor already carries its floor number in no, while a
            // household room first needs its floor number from the room detail request; both paths
            // ask for Bluetooth permission before broadcasting.
            if (room.getType() == 1) {
                PermissionHelper.getInstance().requestBluetooth(getActivity(), () -> callElevatorByNo(room));
            } else {
                showProgressDialog(false);
                String url = "/v1/community/room/{roomId}/detail".replace("{roomId}", room.getRoomId());
                HttpRequest.getInstance().get(url, new HttpResponse<ApiRes<RoomInfoBean>>() {
                    @Override
                    public void onSuccess(ApiRes<RoomInfoBean> data) {
                        if (data.isSuccess() && data.getData() != null) {
                            PermissionHelper.getInstance().requestBluetooth(getActivity(), () -> callElevatorWithFloor(room, data));
                        } else {
                            ToastUtils.showToast(data.getMessage());
                        }
                    }

                    private void callElevatorWithFloor(BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO room, ApiRes<RoomInfoBean> data) {
                        callElevator(room, data.getData().getFloorNo());
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showToast(message);
                    }

                    @Override
                    public void onFinished() {
                        dismissDialog();
                    }
                });
            }
        }
    }
    private void callElevatorByNo(BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO room) {
        callElevator(room, room.getNo());
    }
    /**
     * Broadcasts the call over Bluetooth and shows a success dialog 2 seconds later; no reply from
     * the elevator is awaited, which is why the dialog asks the user to confirm they have
     * permission for that floor.
     */
    private void callElevator(BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO room, int floorNo) {
        if (!BleManager.getInstance(mActivity).isBleOpen()) {
            ToastUtils.showToast("请打开蓝牙");
            return;
        }
        // The building is captured now, so the delayed dialog names the building that was selected
        // when the call was made.
        BuildingRoomBean building = buildings.get(buildingAdapter.getSelectedPosition());

        // A community broadcast schema of type "0" passes 0 as the first argument; anything else,
        // including a missing schema, passes 1. Door types 1 and 3 set the first door flag and
        // types 2 and 3 set the second, so type 3 sets both.
        if (BaseApplication.getCommunity() != null && (BaseApplication.getCommunity().getBroadcastSchema() != null && "0".equals(BaseApplication.getCommunity().getBroadcastSchema().getType()))) {
            ProBleBoardCase.getInstance().ToastAdvertiseDelay(0,
                    KTMessegeUtil.getRadioCalledLadder(floorNo,
                            (room.getDoorType() == 1 || room.getDoorType() == 3),
                            (room.getDoorType() == 2 || room.getDoorType() == 3)), 2000);
        } else {
            ProBleBoardCase.getInstance().ToastAdvertiseDelay(1,
                    KTMessegeUtil.getRadioCalledLadder(floorNo,
                            (room.getDoorType() == 1 || room.getDoorType() == 3),
                            (room.getDoorType() == 2 || room.getDoorType() == 3)), 2000);
        }

        // 发送成功弹窗
        new Handler().postDelayed(() -> {
            showSendSuccess(room, building);
        }, 2000);
    }
    /**
     * dismissDialog runs before the result is shown, so any open progress dialog is closed first.
     */
    private void showSendSuccess(BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO room, BuildingRoomBean building) {
        dismissDialog();
        showResultDialog(room.getRoomName() + "-" + "发送成功", building.getBuildName() + "-" + "请确认您具备该层权限", true);
    }
    // 封装的检查和关闭Dialog的方法
    private static void dismissDialogSafely(CustomDialog dialog) {
        // The check covers a dialog that was already closed before the 2-second delay ended.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * Shown only while the host activity exists. The dialog closes itself after 2 seconds, and the
     * room highlight is cleared so the next tap starts fresh.
     */
    public void showResultDialog(String title, String desc, boolean success) {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            CustomDialog dialog = DialogManager.getInstance().showDoorResultDialog(mContext, title, desc, success);

            // 2秒后关闭Dialog
            new Handler().postDelayed(() -> {
                dismissDialogSafely(dialog);
            }, 2000);
            roomAdapter.setSelectedPosition(-1);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_no_touch_choose_floor;
    }

    @Override
    protected void initViewAndData() {
        // The arguments hold the list that the one-argument constructor stored there.
        buildingList = (List<BuildingRoomBean>) getArguments().getSerializable("buildingList");
        // The adapters must exist before initBuildings, which fills them and starts the first
        // requests.
        initAdapters();
        initBuildings();

        //监听楼栋和电梯选择结果
        getParentFragmentManager().setFragmentResultListener("requestContent", this, (requestKey, bundle) -> {
            onRequestContent(requestKey, bundle);
        });
    }
    /**
     * Applies a building index and an elevator index received as a fragment result; a missing key
     * defaults to 0. An index beyond the shortened list expands the list first. Example: building
     * index 4 while three buildings are shown calls ll_more_building before loading.
     */
    private void onRequestContent(String requestKey, Bundle bundle) {
        int building = bundle.getInt("building",0);
        int elevator = bundle.getInt("elevator",0);

        if (building != buildingAdapter.getSelectedPosition() && building >= 0){
            buildingAdapter.setSelectedPosition(building);
            if (building >= buildings.size())
                ll_more_building();
            // Changing the building this way reloads the common floors and elevators but does not
            // refresh the Bluetooth state.
            loadCommonFloors(buildings.get(buildingAdapter.getSelectedPosition()));
        }
        if (elevator != elevatorAdapter.getSelectedPosition() && elevator >= 0){
            elevatorAdapter.setSelectedPosition(elevator);
            // An elevator index at or beyond the displayed list swaps in allElevators, so the
            // index can be used against the full list.
            if (elevator >= elevators.size()){
                elevators = allElevators;
                elevatorAdapter.setProducts(elevators);
            }

            // Rooms are loaded directly for the chosen elevator, using whatever commonRooms the
            // last completed building load left in place.
            loadRooms(elevators.get(elevatorAdapter.getSelectedPosition()));
        }
    }
}
