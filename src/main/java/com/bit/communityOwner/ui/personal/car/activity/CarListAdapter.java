/*
 * Renders each CarInfoBean row of CarManageActivity's list: the plate with a space inserted after
 * its second character, and an audit-status badge whose text and background follow
 * getAuditStatus(). Each row also gets an UnbindLongClickListener, which reaches back through the
 * activity field to call CarManageActivity.deleteCar.
 */
package com.bit.communityOwner.ui.personal.car.activity;

import android.content.Context;
import android.view.View;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.CarInfoBean;

import app.common.CommonAdapter;
import app.common.ViewHolder;

class CarListAdapter extends CommonAdapter<CarInfoBean> {
    final CarManageActivity activity;

    @Override
    public void convert(ViewHolder holder, CarInfoBean carInfoBean, int position, View view) {
        holder.setVisible(R.id.auditStatus, true);

        String carNo = carInfoBean.getCarNo();
        // For example, AB12345 is shown as AB 12345. A plate shorter than two characters makes
        // insert throw StringIndexOutOfBoundsException, and a null plate fails in the
        // StringBuilder constructor.
        StringBuilder carNoBuilder = new StringBuilder(carNo);
        carNoBuilder.insert(2, " ");
        holder.setText(R.id.tv_car_no, carNoBuilder.toString());
        holder.setVisible(R.id.iv_image, false);

        // The background is set to reg_not before the status branches, so a status outside 0, 1,
        // -1 and 2 keeps reg_not while its text is left unchanged.
        holder.setBackgroundRes(R.id.auditStatus, R.mipmap.reg_not);

        if (carInfoBean.getAuditStatus() == 0) {
            holder.setText(R.id.auditStatus, "待审核");
            holder.setBackgroundRes(R.id.auditStatus, R.mipmap.reg_not);

        } else if (carInfoBean.getAuditStatus() == 1) {
            // 认证状态
            holder.setText(R.id.auditStatus, "已认证");
            holder.setBackgroundRes(R.id.auditStatus, R.mipmap.reg_ok);

        } else if (carInfoBean.getAuditStatus() == -1) {
            holder.setText(R.id.auditStatus, "已拒绝");
            holder.setBackgroundRes(R.id.auditStatus, R.mipmap.ic_not_grey);

        } else if (carInfoBean.getAuditStatus() == 2) {
            holder.setText(R.id.auditStatus, "已注销");
            holder.setBackgroundRes(R.id.auditStatus, R.mipmap.ic_not_grey);

        }

        // Every row gets a listener, whatever its status. The listener itself decides whether
        // unbinding is allowed.
        holder.setOnLongClickListener(R.id.ll_item, new UnbindLongClickListener(this, carInfoBean));
    }

    CarListAdapter(CarManageActivity activity, Context pContext, int pLayoutResId) {
        super(pContext, pLayoutResId);
        this.activity = activity;
    }
}
