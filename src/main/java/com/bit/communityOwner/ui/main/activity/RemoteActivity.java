/*
 * Shows the doors the signed-in household may open remotely in a three-column grid that can be
 * reordered by dragging, and opens a door when its tile is tapped. On start the door list is
 * fetched with the community and stored key, then ordered by the id list kept in the token's
 * attach JSON. Tapping a door of a listed brand posts an open request; success plays a short
 * animation and records a local history entry. Whenever the screen stops, the adapter's current id
 * order is sent to the server and, once accepted, written to the stored token.
 */
package com.bit.communityOwner.ui.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import adapter.RemoteDoorAdapter;
import app.common.CustomDialog;
import app.common.DialogManager;
import device.cache.DoorOpenHistoryManager;
import dragcallback.OnItemActionListener;
import dragsort.RecyclerBuilder;
import recycler.BaseRecyclerAdapter;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.AttachDateBean;
import com.bit.communityOwner.model.bean.DoorOpenHistoryRequst;
import com.bit.communityOwner.model.bean.RemoteDoorBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.network.bean.ApiListRes;
import com.bit.communityOwner.network.bean.ApiRes;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RemoteActivity extends BaseTextSizeActivity {

    /**
     * Assigned by RemoteActivity_ViewBinding and set back to null when that binding is unbound.
     */
    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    /**
     * Created in initView; loadDoorList fills it and onStop reads its order, so initView must run
     * before both.
     */
    private RemoteDoorAdapter doorAdapter;

    /**
     * A null bean sends the request with no id parameter. The progress dialog shown here is closed
     * in onFinished, which runs after either success or error.
     */
    private void openDoor(final RemoteDoorBean bean) {
        Map<String, Object> params = new HashMap<>();
        if (null != bean) {
            params.put("id", bean.getId());
        }
        showProgressDialog();
        HttpRequest.getInstance().post("/v1/communityIoT/door/remoteOpenDoor", params, new HttpResponse<ApiRes<String>>() {
            @Override
            public void onSuccess(ApiRes<String> mData) {
                // Only a successful reply plays the animation and logs a record with success code
                // 1; a failed reply just shows the server message and logs nothing.
                if (mData.isSuccess()) {
                    showOpenAnimation(bean.getName());
                    saveOpenRecord(bean, 1);
                } else {
                    ToastUtils.showToast(mData.getMessage());
                }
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

    /**
     * Reorders the list in place by each door's position in the saved doorSortArray and returns
     * the same list. With no token, no parsable attach or an empty array, the server's order is
     * kept.
     */
    private List<RemoteDoorBean> sortDoors(List<RemoteDoorBean> list) {
        TokenBean tokenBean = BaseApplication.getTokenBean();
        if (null == tokenBean) {
            return list;
        }
        AttachDateBean attachDateBean = new Gson().fromJson(tokenBean.getAttach(), AttachDateBean.class);
        if (null == attachDateBean || null == attachDateBean.getDoorSortArray() || attachDateBean.getDoorSortArray().isEmpty()) {

        } else {
            //自定义排序
            final List<String> order = attachDateBean.getDoorSortArray();
            // Doors missing from the saved array get index -1 and so come first, and ties keep
            // their relative order because Collections.sort is stable. Example: order [b, a] and
            // doors [a, c, b] give indices 1, -1, 0, so the result is [c, b, a].
            Collections.sort(list, (bean1, bean2) -> {
                // 按保存的门顺序排序
                return Integer.compare(order.indexOf(bean1.getId()), order.indexOf(bean2.getId()));
            });
        }
        return list;
    }

    /**
     * One adapter is wired to both the RecyclerView and the drag-sort builder with three columns,
     * so dragged tiles and tapped tiles refer to the same data.
     */
    private void initView() {
        doorAdapter = new RemoteDoorAdapter();
        rv_list.setAdapter(doorAdapter);
        new RecyclerBuilder()
                .setSpanCount(3)
                .attachRecyclerView(rv_list)
                .setAdapter(doorAdapter)
                .setOnItemActionListener(new OnItemActionListener() {
                    @Override
                    public void onItemDragEnd(RecyclerView.ViewHolder holder, int position) {
                        // Redraws the whole grid once a drag ends so every tile is rebound in its
                        // final place.
                        doorAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemDragStart(RecyclerView.ViewHolder holder, int position) {

                    }

                    @Override
                    public void onItemMoved(RecyclerView.ViewHolder sourceHolder, int sourcePosition, RecyclerView.ViewHolder targetHolder, int targetPosition) {

                    }
                });
        doorAdapter.setOnItemClickListener(this::onDoorItemClick);
    }

    /**
     * Dismisses only a dialog that is still showing, so the delayed call does nothing if it was
     * already closed.
     */
    private static void dismissAnimDialog(CustomDialog dialog) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Only brands numbered 2, 5 or 6 trigger a remote open; taps on any other door, or on a null
     * item, do nothing.
     */
    private void onDoorItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        RemoteDoorBean bean = (RemoteDoorBean) adapter.getItem(position);
        if (null == bean) {
            return;
        }
        Set<Integer> set = new HashSet<>(Arrays.asList(2, 5, 6));
        if (set.contains(bean.getBrandNo())) {
            openDoor(bean);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remote;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // The grid is built before loading so the request's success handler has an adapter to
        // fill.
        initView();
        loadDoorList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ids are collected in the order the adapter holds them after any drags; an empty grid
        // sends nothing, so a stored order is not replaced by an empty one.
        List<RemoteDoorBean> doors = doorAdapter.getData();
        List<String> ids = new ArrayList<>();
        for (RemoteDoorBean doorBean : doors) {
            ids.add(doorBean.getId());
        }
        if (!ids.isEmpty()) {
            saveDoorOrder(ids);
        }
    }

    public void showOpenAnimation(String name) {
        // The open reply can arrive after the screen is destroyed, and then no animation is shown;
        // otherwise the dialog is dismissed after 1.5 seconds.
        if (isDestroyed()) {
            return;
        }
        final CustomDialog dialog = DialogManager.getInstance().showLoadingAnim(mContext, R.drawable.anim_open_doors, name);
        new Handler().postDelayed(() -> {
            dismissAnimDialog(dialog);
        }, 1500L);
    }

    /**
     * The community id and key are added only when present, and keyType 1 always goes with keyNo.
     * An empty or missing list leaves the grid as it was rather than clearing it.
     */
    public void loadDoorList() {
        Map<String, Object> params = new HashMap<>();
        if (null != BaseApplication.getCommunityId()) {
            params.put("communityId", BaseApplication.getCommunityId());
        }
        String key = SPUtils.getInstance().getString("UserKeyNO", "000000000000");
        if (null != key) {
            params.put("keyNo", key);
            params.put("keyType", 1);
        }
        showProgressDialog();
        HttpRequest.getInstance().post("/v1/communityIoT/household/door/remote/auth/list", params, new HttpResponse<ApiListRes<RemoteDoorBean>>() {
            @Override
            public void onSuccess(ApiListRes<RemoteDoorBean> mData) {
                if (mData.isSuccess()) {
                    if (mData.getData() != null && !mData.getData().isEmpty()) {
                        doorAdapter.setNewData(sortDoors(mData.getData()));
                    }
                } else {
                    ToastUtils.showToast(mData.getMessage());
                }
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

    /**
     * Returns without saving when there is no token, no network or no parsable attach.
     */
    public void saveDoorOrder(List<String> ids) {
        final TokenBean tokenBean = BaseApplication.getTokenBean();
        if (null == tokenBean) {
            return;
        }
        final AttachDateBean attachDateBean = new Gson().fromJson(tokenBean.getAttach(), AttachDateBean.class);
        if (!AppUtil.isNetworkAvailable(BaseApplication.getInstance())) {
            return;
        }
        if (null == attachDateBean) {
            return;
        }
        // The whole attach object is sent with the new order; the stored token is updated only
        // after the server accepts it, so a rejected or failed save leaves the local order
        // unchanged.
        attachDateBean.setDoorSortArray(ids);
        Map<String, Object> params = new HashMap<>();
        params.put("attach", new Gson().toJson(attachDateBean));
        HttpRequest.getInstance().post("/v1/user/editAttach", params, new HttpResponse<ApiRes<String>>() {

            @Override
            public void onSuccess(ApiRes<String> mData) {
                if (mData.isSuccess()) {
                    tokenBean.setAttach(new Gson().toJson(attachDateBean));
                    BaseApplication.saveTokenBean(tokenBean);
                } else {
                    ToastUtils.showToast(mData.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Builds a local open-history record for the door and hands it to DoorOpenHistoryManager;
     * success 1 gives result code 1 and the success text, any other value gives code 0 and the
     * failure text. The time is the current epoch milliseconds as a string.
     */
    public void saveOpenRecord(RemoteDoorBean bean, int success) {
        if (null == bean) {
            return;
        }
        DoorOpenHistoryRequst.RecordsBean recordsBean = new DoorOpenHistoryRequst.RecordsBean();
        recordsBean.setCommunityId(BaseApplication.getCommunityId());
        recordsBean.setUserId("" + BaseApplication.getUid());
        String key = SPUtils.getInstance().getString("UserKeyNO", "000000000000");
        recordsBean.setKeyNo(key);
        recordsBean.setTime("" + System.currentTimeMillis());
        recordsBean.setResult(success == 1 ? "开门成功" : "开门失败 ");
        recordsBean.setUseStyle("2");
        recordsBean.setResultCode(success == 1 ? 1 : 0);
        recordsBean.setUserStatus("1");
        recordsBean.setDoorId(bean.getId());
        DoorOpenHistoryManager.getInstance().addOpenHistory(recordsBean);
    }
}
