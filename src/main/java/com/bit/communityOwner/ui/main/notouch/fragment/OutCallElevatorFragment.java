/*
 * Lets the user pick a building, an elevator and a floor from three lists, then call that elevator
 * up or down through the server. The building list arrives through the fragment arguments.
 * initViewAndData builds the adapters, shows at most three buildings and loads the first one.
 * Loading a building first fetches its common floors and then fills the elevator list; choosing an
 * elevator fills the floor list with its own floors followed by those common floors. Long lists
 * are cut and end in a placeholder entry that expands the full list when tapped. The up and down
 * buttons send the selected elevator and floor, and a result dialog closes itself after three
 * seconds.
 */
package com.bit.communityOwner.ui.main.notouch.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.notouch.BuildingRoomBean;
import com.bit.communityOwner.model.notouch.CommonFloorBean;
import com.bit.communityOwner.network.bean.ApiListRes;
import com.bit.communityOwner.network.bean.ApiRes;
import com.bit.communityOwner.network.bean.BaseResponseBean;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;
import com.bit.lib.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.CustomDialog;
import app.common.DialogManager;

import adapter2.BuildingRoomAdapter;
import adapter2.IotCardProductAdapter;
import adapter2.RoomParamAdapter;

import org.greenrobot.eventbus.EventBus;

public class OutCallElevatorFragment extends PageTrackingFragment {
    @BindView(R.id.list_building)
    RecyclerView list_building;
    @BindView(R.id.ll_more_building)
    LinearLayout ll_more_building;
    @BindView(R.id.list_elevator)
    RecyclerView list_elevator;
    @BindView(R.id.list_room)
    RecyclerView list_room;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.tv_go_up)
    TextView tv_go_up;
    @BindView(R.id.tv_go_down)
    TextView tv_go_down;
    private BuildingRoomAdapter buildingAdapter;
    private IotCardProductAdapter elevatorAdapter;
    private RoomParamAdapter roomAdapter;
    /**
     * Full building list taken from the arguments. visibleBuildings is either this same list or a
     * copy of its first three entries.
     */
    private List<BuildingRoomBean> buildingList;
    private List<BuildingRoomBean> visibleBuildings;
    /**
     * allElevatorCards holds the current building's complete elevator list. visibleElevatorCards
     * is what the adapter shows, and callElevator indexes it by the adapter's selected position.
     */
    private List<BuildingRoomBean.IotCardProductsDTO> allElevatorCards;
    private List<BuildingRoomBean.IotCardProductsDTO> visibleElevatorCards;
    /**
     * Common floors of the current building. Each loadCommonFloors response replaces them, and
     * loadRooms appends them to every elevator's own floors.
     */
    private List<BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO> commonFloors;
    private List<BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO> allRooms;
    private List<BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO> visibleRooms;

    /**
     * The list goes into the arguments Bundle rather than a field, so it survives recreation
     * through the no-argument constructor. The cast throws ClassCastException if the list
     * implementation is not Serializable.
     */
    public OutCallElevatorFragment(List<BuildingRoomBean> buildingList) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("buildingList", (Serializable) buildingList);
        setArguments(arguments);
    }

    /**
     * The system's constructor when it brings the tab back; the list comes from the arguments.
     */
    public OutCallElevatorFragment() {
    }


    @Override
    protected void initViewAndData() {
        // Unchecked cast of the stored list. initAdapters must run before initBuildings, because
        // initBuildings calls setRooms on buildingAdapter.
        buildingList = (List<BuildingRoomBean>) getArguments().getSerializable("buildingList");
        initAdapters();
        initBuildings();
    }


    @OnClick(R.id.ll_more_building)
    void ll_more_building() {
        // Shows the whole list and hides the button, which initBuildings made visible only when
        // there were more than three buildings.
        visibleBuildings = buildingList;
        buildingAdapter.setRooms(visibleBuildings);
        ll_more_building.setVisibility(View.GONE);
    }

    private void initBuildings() {
        // Example: 5 buildings gives the first 3 copied into visibleBuildings and the button
        // shown; 2 buildings shows the list itself. An empty list reaches get(0) below and throws
        // IndexOutOfBoundsException.
        if (buildingList.size() > 3) {
            visibleBuildings = new ArrayList<>(buildingList.subList(0, 3));
            ll_more_building.setVisibility(View.VISIBLE);
        } else {
            visibleBuildings = buildingList;
            ll_more_building.setVisibility(View.GONE);
        }
        buildingAdapter.setRooms(visibleBuildings);
        // Only the first building is loaded here, and its elevators follow once the common-floor
        // request answers.
        loadCommonFloors(visibleBuildings.get(0));
    }

    private void loadElevators(BuildingRoomBean buildingRoomBean) {
        // The call buttons stay hidden until loadRooms finds at least one floor. With no elevators
        // the method returns below and they stay hidden.
        ll_bottom.setVisibility(View.INVISIBLE);
        allElevatorCards = buildingRoomBean.getIotCardProducts();
        if (allElevatorCards == null || allElevatorCards.isEmpty()) return;

        // Example: 12 cards gives cards 0 to 6 plus the placeholder, 8 entries; 9 or fewer are
        // shown unchanged. The placeholder carries only a device name, which onElevatorSelected
        // checks.
        if (allElevatorCards.size() > 9) {
            visibleElevatorCards = new ArrayList<>(allElevatorCards.subList(0, 7));

            BuildingRoomBean.IotCardProductsDTO moreProduct = new BuildingRoomBean.IotCardProductsDTO();
            moreProduct.setVirtualDeviceName("更多");
            visibleElevatorCards.add(moreProduct);
        } else {
            visibleElevatorCards = allElevatorCards;
        }

        elevatorAdapter.setProducts(visibleElevatorCards);
        // Selects the first elevator and loads its floors, so switching building resets to
        // elevator 0.
        elevatorAdapter.setSelectedPosition(0);
        loadRooms(visibleElevatorCards.get(0));
    }

    private void loadRooms(BuildingRoomBean.IotCardProductsDTO elevator) {
        ll_bottom.setVisibility(View.INVISIBLE);
        // 电梯自带的楼层后接公共楼层
        allRooms = new ArrayList<>(elevator.getRoomParamList());
        allRooms.addAll(commonFloors);

        if (allRooms.isEmpty()) return;
        // Example: 20 floors gives the first 15 plus the placeholder, 16 entries; 16 or fewer are
        // shown as they are.
        if (allRooms.size() > 16) {
            visibleRooms = new ArrayList<>(allRooms.subList(0, 15));

            BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO moreRoom = new BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO();
            moreRoom.setRoomName("更多");
            visibleRooms.add(moreRoom);
        } else {
            visibleRooms = allRooms;
        }
        // Selection is reset to the first floor before the new list is set, so callElevator reads
        // a real entry after each reload.
        roomAdapter.setSelectedPosition(0);
        roomAdapter.setParams(visibleRooms);
        ll_bottom.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_out_call;
    }

    @OnClick(R.id.tv_go_up)
    void tv_go_up() {
        // Up is sent as hallCallDirection 1 and down as 2.
        callElevator(1);
    }

    @OnClick(R.id.tv_go_down)
    void tv_go_down() {
        callElevator(2);
    }

    /**
     * Publishes the selection to the parent fragment manager under "requestContent". A building
     * change passes elevator 0, and an elevator change passes building -1.
     */
    private void sendSelectionResult(int buildingPostion, int elevatorPostion) {
        Bundle result = new Bundle();
        result.putInt("building", buildingPostion);
        result.putInt("elevator", elevatorPostion);
        getParentFragmentManager().setFragmentResult("requestContent", result);
    }

    private void loadCommonFloors(BuildingRoomBean buildingRoomBean) {
        // Created on first use, though each response below replaces it.
        if (commonFloors == null)
            commonFloors = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("id", buildingRoomBean.getBuildId());

        // The callbacks run after the request completes, so loadElevators and everything after it
        // happen asynchronously.
        HttpRequest.getInstance().post("/v1/building/communalFloor/map", map, new HttpResponse<ApiListRes<CommonFloorBean>>() {
            @Override
            public void onSuccess(ApiListRes<CommonFloorBean> apiListRes) {
                List<BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO> roomParamListDTOList = new ArrayList<>();
                // Each common floor becomes a room entry of type 1, which callElevator sends as
                // floorId instead of roomId. A failed or empty response leaves an empty list, so
                // the elevator's own floors are shown alone.
                if (apiListRes.isSuccess()) {
                    if (!apiListRes.getData().isEmpty()) {
                        for (CommonFloorBean bean : apiListRes.getData()) {
                            BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO paramListDTO = new BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO();
                            paramListDTO.setRoomId(bean.getId());
                            paramListDTO.setRoomName(bean.getName());
                            paramListDTO.setType(1);
                            paramListDTO.setNo(bean.getNo());
                            paramListDTO.setDoorType(bean.getDoorType());

                            roomParamListDTOList.add(paramListDTO);
                        }
                    }
                }
                commonFloors = roomParamListDTOList;
                loadElevators(buildingRoomBean);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(msg);
                // On error, elevators still load, with no common floors for this building.
                commonFloors = new ArrayList<>();
                loadElevators(buildingRoomBean);
            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void initAdapters() {
        buildingAdapter = new BuildingRoomAdapter(visibleBuildings);
        list_building.setAdapter(buildingAdapter);
        buildingAdapter.setOnRoomClickListener(this::onBuildingSelected);

        elevatorAdapter = new IotCardProductAdapter(visibleElevatorCards);
        list_elevator.setAdapter(elevatorAdapter);
        elevatorAdapter.setOnProductClickListener(this::onElevatorSelected);

        roomAdapter = new RoomParamAdapter(visibleRooms);
        list_room.setAdapter(roomAdapter);
        roomAdapter.setOnParamClickListener(this::onRoomSelected);
    }

    private void onBuildingSelected(BuildingRoomBean room, int pos) {
        // Tapping the already selected building does nothing, so no repeat request is sent.
        if (buildingAdapter.getSelectedPosition() == pos) return;
        buildingAdapter.setSelectedPosition(pos);
        loadCommonFloors(room);
        sendSelectionResult(pos, 0);
    }

    private void onElevatorSelected(BuildingRoomBean.IotCardProductsDTO elevator, int pos) {
        // Tapping the placeholder expands to every elevator and keeps the current selection and
        // floors.
        if (elevator.getVirtualDeviceName().equals("更多")) {
            visibleElevatorCards = allElevatorCards;
            elevatorAdapter.setProducts(visibleElevatorCards);
        } else {
            // Repeat taps on the selected elevator are ignored. Otherwise its floors replace the
            // list, and the parent gets building -1 with the new elevator index.
            if (elevatorAdapter.getSelectedPosition() == pos) return;
            elevatorAdapter.setSelectedPosition(pos);
            loadRooms(elevator);
            sendSelectionResult(-1, pos);
        }

    }
    private void onRoomSelected(BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO param, int pos) {
        // Floors use the same placeholder handling. Selecting a floor only marks it; the call
        // happens through the up or down buttons.
        if (param.getRoomName().equals("更多")) {
            visibleRooms = allRooms;
            roomAdapter.setParams(visibleRooms);
        } else {
            if (roomAdapter.getSelectedPosition() == pos) return;
            roomAdapter.setSelectedPosition(pos);
        }

    }

    private void callElevator(int direction) {
        // These indexes stay valid after expansion, because the full lists keep the shown entries
        // at the same positions.
        BuildingRoomBean.IotCardProductsDTO elevator = visibleElevatorCards.get(elevatorAdapter.getSelectedPosition());
        BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO param = visibleRooms.get(roomAdapter.getSelectedPosition());
        Map<String, Object> map = new HashMap<>();
        // Type 1 entries (common floors) are sent as type 1 with floorId; any other type becomes
        // type 2 with roomId.
        map.put("type", param.getType() == 1 ? 1 : 2);
        map.put("cardProductId", elevator.getCardProductId());
        map.put("hallCallDirection", direction);
        if(param.getType()==1){
            map.put("floorId",param.getRoomId() );
        }else{
            map.put("roomId", param.getRoomId());
        }
        // The progress dialog opened here is closed in onFinished, after either outcome.
        showProgressDialog(false);
        HttpRequest.getInstance().post("/v1/communityIoT/elevator/household/remoteByCard", map, new HttpResponse<ApiRes<BaseResponseBean>>() {
            @Override
            public void onSuccess(ApiRes<BaseResponseBean> baseResponseBeanApiRes) {
                // A non-success reply is shown as missing floor permission, with the elevator name
                // marked as failed. Transport errors only show a toast.
                if (baseResponseBeanApiRes.isSuccess()) {
                    showCallResult("呼梯成功", elevator.getVirtualDeviceName(), true);
                } else {
                    showCallResult(param.getRoomName() + "-您尚无该楼层权限",
                            elevator.getVirtualDeviceName() + "-召梯失败", false);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onFinished() {
                OutCallElevatorFragment.this.dismissDialog();
            }
        });
    }

    public void showCallResult(String title, String message, boolean isSuccess) {
        // Skips the dialog when the fragment has no live activity, for example when the reply
        // arrives after the screen was left.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        CustomDialog dialog = DialogManager.getInstance().showDoorResultDialog(
                mContext,
                title,
                message,
                isSuccess
        );

        if (isSuccess) {
            // 成功：3秒后关闭并发送成功事件
            new Handler().postDelayed(() -> {
                        dismissAndNotifySuccess(dialog);
                    }, 3000L);
                } else {
                    // 失败：3秒后关闭
                    new Handler().postDelayed(() -> {
                        dismissIfShowing(dialog);
                    }, 3000L);
                }
    }


    // 工具方法1：关闭弹窗并发送成功事件
    private static void dismissAndNotifySuccess(CustomDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Posts a "callFloorSuccess" EventUpMainDate on the default EventBus whether or not the
        // dialog was still showing.
        EventUpMainDate eventUpMainDate = new EventUpMainDate();
        eventUpMainDate.setEvent("callFloorSuccess");
        EventBus.getDefault().post(eventUpMainDate);
    }

    // 工具方法2：安全关闭弹窗（不发送事件）
    private static void dismissIfShowing(CustomDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
