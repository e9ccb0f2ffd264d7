/*
 * Lists the owner's vehicles for the current community and reloads the list after additions and
 * deletions. loadCarList fetches /v1/vehicle/{communityId}/owner-car into a CarListAdapter.
 * deleteCar is called from a row's long-press dialog, requests the deletion, and then reloads. An
 * EvenBusMessage with event AddCarActivity, posted by AddCarActivity, triggers a reload as well.
 * The adapter must exist before the first load, because the no-network callback reads its count.
 */
package com.bit.communityOwner.ui.personal.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.CarInfoBean;
import com.bit.communityOwner.model.bean.EvenBusMessage;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;

import app.common.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarManageActivity extends BaseTextSizeActivity {
    private ListView carListView;

    private CommonAdapter carAdapter;

    private void initCarAdapter() {
        carAdapter = new CarListAdapter(this, this, R.layout.item_car_manage);
        carListView.setAdapter(carAdapter);


    }

    /**
     * Package-private so UnbindLongClickListener can call it through the adapter's activity field.
     * The list is reloaded only when the response code is 2.
     */
    final void deleteCar(String id) {
        // For example, id 42 becomes /v1/vehicle/deleteCarNo/42.
        String url = String.format("/v1/vehicle/deleteCarNo/%s", id);

        BaseNetUtils.getInstance().get(url, null, new DateCallBack<String>() {
            @Override
            public void onSuccess(int code, String data) {
                super.onSuccess(code, data);
                if (code == 2) {
                    ToastUtils.showToast("提交成功!");
                    loadCarList();

                }
            }

            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
                ToastUtils.showToast(e.getMsg());

            }
        });
    }

    private void loadCarList() {
        String url = String.format("/v1/vehicle/%s/owner-car", BaseApplication.getCommunityId());

        BaseMap params = new BaseMap();
        // Without a network, the no-network view appears only when the list is still empty, and
        // its retry action calls loadCarList again.
        params.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                if (carAdapter.getCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                loadCarList();
            }
        });

        BaseNetUtils.getInstance().get(url, params, new DateCallBack<List<CarInfoBean>>() {
            @Override
            public void onSuccess(int code, List<CarInfoBean> data) {
                super.onSuccess(code, data);
                showNoNetViewGone();
                // Code 2 also dismisses the progress dialog, which otherwise closes only in
                // onFailure.
                if (code == 2) {
                    dismissDialog();
                    if (data != null && data.size() > 0) {
                        carAdapter.setData(data);

                    }
                }


                // This branch runs whatever the response code. A null or empty body clears the
                // adapter and shows the no-data view, while data is shown even for codes other
                // than 2.
                if (data != null && data.size() > 0) {
                    showNoDateViewGone();
                    carAdapter.setData(data);

                } else {
                    carAdapter.setData(new ArrayList<CarInfoBean>());
                    showNoDateViewVisiable();
                }

            }

            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
                dismissDialog();
            }
        });
    }


    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the reload events are received only
        // while the activity exists.
        EventBus.getDefault().register(this);
        setCusTitleBar("车辆管理", R.mipmap.ic_add_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddCarActivity.class);
                startActivity(intent);

            }
        });

        carListView = (ListView) findViewById(R.id.lv_car);

        // The adapter is created before loadCarList, whose callbacks call carAdapter.getCount()
        // and setData.
        initCarAdapter();
        loadCarList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EvenBusMessage event) {
        // Only the event posted by AddCarActivity after a successful submission triggers a reload.
        if (event.getEvent().equals("AddCarActivity")) {
            loadCarList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_manage;
    }
}
