/*
 * Binds monitor device records into a list, showing each record's name in tv_xinghao and its
 * device id in tv_address. The base adapter holds the data and drives binding, while this class
 * fills each row and supplies its layout.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.MonitorBeanResponse;
import holder.BaseViewHolder;
import recycler.BaseRecyclerAdapter;

public class MonitorListAdapter extends BaseRecyclerAdapter<MonitorBeanResponse.RecordsBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder holder, int position, MonitorBeanResponse.RecordsBean recordsBean) {
        holder.setText(R.id.tv_xinghao, recordsBean.getName());
        holder.setText(R.id.tv_address, recordsBean.getDeviceId());

    }

    @Override
    protected BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseViewHolder(R.layout.item_monitor_list, parent);
    }
}
