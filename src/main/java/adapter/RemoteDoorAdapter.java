/*
 * Lists remote doors by name in draggable rows and applies drag results to its data. As a
 * DragListener it either removes an item from the base adapter's data and announces that single
 * removal, or moves an item through the base class's moveItem.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.RemoteDoorBean;
import holder.BaseViewHolder;
import recycler.BaseRecyclerAdapter;
import drag.DragListener;

public class RemoteDoorAdapter extends BaseRecyclerAdapter<RemoteDoorBean, BaseViewHolder> implements DragListener {

    @Override
    protected void convert(BaseViewHolder holder, int position, RemoteDoorBean t) {
        // A null bean leaves the row as it already was.
        if (t == null) {
            return;
        }
        holder.setText(R.id.tv_name, t.getName());

    }

    @Override
    protected BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseViewHolder(R.layout.item_draggable_view, parent);
    }

    @Override
    public void onItemRemoved(int position) {
        // The data is changed before notifyItemRemoved so that the adapter's count already matches
        // when RecyclerView animates the removal.
        getData().remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        moveItem(fromPosition, toPosition);
    }
}
