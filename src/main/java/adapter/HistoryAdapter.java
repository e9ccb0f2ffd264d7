/*
 * Binds complaint records into item_tousu_history rows: the content, the creation time formatted
 * by TimeUtils with hours, minutes and seconds, and a state label whose text and color depend on
 * the status.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.TouSuHistoryBeans;
import com.bit.lib.util.TimeUtils;

import base.BaseRecyclerAdapter;
import holder.BaseViewHolder;

/**
 * 投诉记录：内容、提交时间、状态（1 待处理，2 待评价，3 已评价，与详情页一致）
 */
public class HistoryAdapter extends BaseRecyclerAdapter<TouSuHistoryBeans.RecordsBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseViewHolder(R.layout.item_tousu_history, parent);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, TouSuHistoryBeans.RecordsBean item) {
        holder.setText(R.id.tv_content, item.getContent());
        holder.setText(R.id.tv_time, TimeUtils.stampToDateWithHms(item.getCreateAt()));
        // Status 1 uses the theme color, while 2 and 3 share gray; any other value blanks the
        // label so that a recycled row shows no stale state.
        if (item.getStatus() == 1) {
            holder.setText(R.id.tv_state, "待处理");
            holder.setTextColor(R.id.tv_state, getContext().getResources().getColor(R.color.color_theme));
        } else if (item.getStatus() == 2) {
            holder.setText(R.id.tv_state, "待评价");
            holder.setTextColor(R.id.tv_state, Color.parseColor("#999999"));
        } else if (item.getStatus() == 3) {
            holder.setText(R.id.tv_state, "已评价");
            holder.setTextColor(R.id.tv_state, Color.parseColor("#999999"));
        } else {
            holder.setText(R.id.tv_state, "");
        }
    }
}
