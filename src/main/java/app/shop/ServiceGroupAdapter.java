/*
 * Lists service groups, each row showing a heading and a nested grid of that group's services.
 * Each bind builds a fresh type-2 ServiceGridAdapter, so every service in the group is shown, and
 * forwards its clicks to this adapter's listener. setGroups replaces the whole list and redraws.
 */
package app.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.ShopLunBoBean;
import com.bit.communityOwner.ui.trade.activity.TradeMoreServiceActivity;

import java.util.ArrayList;

public class ServiceGroupAdapter extends RecyclerView.Adapter<ServiceGroupAdapter.GroupViewHolder> {

    private Context context;
    private ArrayList<TradeMoreServiceActivity.ServiceGroup> groups;

    // 点击事件监听器
    public interface ServiceGroupClickListener {
        void onItemClick(ShopLunBoBean.ConvenienceVOSBean data);
    }

    private ServiceGroupClickListener itemClickListener;

    public ServiceGroupAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<>();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service, null);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder viewHolder, int position) {
        TradeMoreServiceActivity.ServiceGroup group = groups.get(position);
        // Type 2 means no cap and no "more" cell, so the forwarded data never carries the null
        // that the "more" cell sends.
        ServiceGridAdapter gridAdapter = new ServiceGridAdapter(2, context);
        viewHolder.gridView.setAdapter(gridAdapter);
        // setItems notifies the grid adapter already attached on the line above, so the grid shows
        // the group's services.
        gridAdapter.setItems(group.getServices());
        gridAdapter.setOnItemClickListener(new ServiceGridAdapter.ServiceClickListener() {
            @Override
            public void onItemClick(ShopLunBoBean.ConvenienceVOSBean data) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(data);
                }
            }
        });
        // Type 1 and type 2 get their headings; any other type leaves the heading text unchanged.
        if (group.getType() == 1) {
            viewHolder.typeNameView.setText("生活服务");
        } else if (group.getType() == 2) {
            viewHolder.typeNameView.setText("家政服务");
        }
    }

    @Override
    public int getItemCount() {
        return groups == null? 0 : groups.size();
    }

    public void setGroups(ArrayList<TradeMoreServiceActivity.ServiceGroup> groups) {
        // Stores the caller's list and redraws every group.
        this.groups = groups;
        notifyDataSetChanged();
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private final GridView gridView;

        private final TextView typeNameView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.gridview);
            typeNameView = itemView.findViewById(R.id.tv_type_name);
        }
    }

    public void setOnItemClickListener(ServiceGroupClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
