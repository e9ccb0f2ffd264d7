/*
 * Handles a long press on a car row. Cars whose status is 0, 2 or -1 only get a toast explaining
 * why they cannot be unbound. Any other status asks for confirmation, and confirming calls
 * CarManageActivity.deleteCar with the car's id.
 */
package com.bit.communityOwner.ui.personal.car.activity;

import android.view.View;

import com.bit.communityOwner.model.CarInfoBean;
import com.bit.lib.util.ToastUtils;

import app.common.DialogManager;

class UnbindLongClickListener implements View.OnLongClickListener {
    final CarListAdapter adapter;

    final CarInfoBean bean;

    @Override
    public boolean onLongClick(View v) {
        if (bean.getAuditStatus() == 0) {
            ToastUtils.showToast("待审核，不能解绑该车辆！");

        } else if (bean.getAuditStatus() == 2) {
            ToastUtils.showToast("已注销，不能解绑该车辆！");

        } else if (bean.getAuditStatus() == -1) {
            ToastUtils.showToast("已拒绝，不能解绑该车辆！");

        } else {
            DialogManager.getInstance().showConfirmDialog(adapter.activity, "温馨提示", "确定解绑该车辆？",
                    () -> unbindCar(bean));
        }

        // Returns false, so the long press is not reported as consumed.
        return false;
    }

    UnbindLongClickListener(CarListAdapter adapter, CarInfoBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    private void unbindCar(final CarInfoBean carInfoBean) {
        adapter.activity.deleteCar(carInfoBean.getId());
    }
}
