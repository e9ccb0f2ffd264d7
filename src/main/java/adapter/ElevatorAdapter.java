/*
 * Lists elevator records by name, each with an icon showing whether it is checked, and passes a
 * tapped row's record to an optional listener. The records live inside one ElevatorListBean set by
 * setData. addData appends further records to that same list. checkRecordByName rewrites the check
 * flags so the rows whose name matches show the checked icon. Each of these changes ends in a full
 * refresh.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.ElevatorListBean;

/**
 * 描述：电梯列表适配器
 */
public class ElevatorAdapter extends RecyclerView.Adapter<ElevatorAdapter.ElevatorViewHolder> {
    
    /** 电梯数据对象 */
    private ElevatorListBean elevatorData;
    /** 上下文对象 */
    private Context context;
    /** 点击回调接口 */
    private OnElevatorClickListener listener;

    /**
     * 构造函数
     * @param context 上下文
     */
    public ElevatorAdapter(Context context) {
        this.context = context;
    }

    /**
     * 添加数据
     * @param data 要添加的数据
     */
    public void addData(ElevatorListBean data) {
        if (data != null) {
            // Appends into the record list of the bean from setData, so setData with a non-null
            // bean and record list must come first. A null argument is ignored.
            elevatorData.getRecords().addAll(data.getRecords());
            notifyDataSetChanged();
        }
    }

    /**
     * Reads the record from elevatorData on each bind, so the icon follows the check flag as last
     * set by checkRecordByName.
     */
    @Override
    public void onBindViewHolder(ElevatorViewHolder holder, final int position) {
        // 设置电梯名称
        holder.nameText.setText(elevatorData.getRecords().get(position).getName());
        
        // 根据选中状态设置图标
        if (elevatorData.getRecords().get(position).isCheck()) {
            holder.statusIcon.setBackgroundResource(R.mipmap.ic_ys);
        } else {
            holder.statusIcon.setBackgroundResource(R.mipmap.ic_ws);
        }

        // 控制分割线显示
        if (position != getItemCount() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // 设置点击事件
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set. The record is looked up at tap time,
                // using the position captured during binding.
                if (listener != null) {
                    listener.onItemClick(elevatorData.getRecords().get(position));
                }
            }
        });
    }

    @Override
    public ElevatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_adapter_fault_type, parent, false);
        return new ElevatorViewHolder(view);
    }

    /**
     * 设置数据
     * @param data 电梯数据
     */
    public void setData(ElevatorListBean data) {
        // Replaces the whole bean, including its record list, and redraws.
        elevatorData = data;
        notifyDataSetChanged();
    }

    /**
     * 根据名称选中记录
     * @param name 电梯名称
     */
    public void checkRecordByName(String name) {
        // Single choice by name: each record whose name equals the argument is checked and all
        // others are cleared. A name that matches nothing leaves every row unchecked, and
        // duplicate names are all checked.
        if (elevatorData != null && elevatorData.getRecords() != null && elevatorData.getRecords().size() > 0) {
            for (int i = 0; i < elevatorData.getRecords().size(); i++) {
                if (elevatorData.getRecords().get(i).getName().equals(name)) {
                    elevatorData.getRecords().get(i).setCheck(true);
                } else {
                    elevatorData.getRecords().get(i).setCheck(false);
                }
            }
        }
        // Refreshes even when there was no data to update.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (elevatorData != null && elevatorData.getRecords() != null) {
            return elevatorData.getRecords().size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same ID, 0.
        return 0;
    }

    /**
     * 电梯点击监听接口
     */
    public interface OnElevatorClickListener {
        void onItemClick(ElevatorListBean.RecordsBean record);
    }

    /**
     * 设置电梯点击监听器
     * @param listener 监听器
     */
    public void setOnElevatorClickListener(OnElevatorClickListener listener) {
        this.listener = listener;
    }

    /**
     * 电梯视图持有者
     */
    public class ElevatorViewHolder extends RecyclerView.ViewHolder {
        /** 电梯名称文本 */
        public TextView nameText;
        /** 分割线 */
        public View divider;
        /** 状态图标 */
        public ImageView statusIcon;
        /** 项目布局 */
        public LinearLayout itemLayout;

        public ElevatorViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            divider = itemView.findViewById(R.id.line);
            statusIcon = itemView.findViewById(R.id.iv_yiban);
            itemLayout = itemView.findViewById(R.id.ll_item);
        }
    }
}
