/*
 * Renders fault reports as cards showing a type icon and label, a state text and color, the
 * description, address and time, with two callbacks: one for tapping the card and one for the
 * bottom buttons. The fault item code picks the icon and type name, and the fault type picks a
 * resident or public prefix. The fault status picks the state label and which bottom buttons show;
 * for status 4 the item code and evaluation flag also count. Records start as an empty list, are
 * replaced by setRecords or extended by addRecords, and each change is followed by a full refresh.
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
import com.bit.communityOwner.model.FaultManagementBean;
import com.bit.lib.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：报障记录列表适配器
 */
public class FaultRecordAdapter extends RecyclerView.Adapter<FaultRecordAdapter.FaultViewHolder> {
    
    /** 上下文对象 */
    private Context context;
    /** 故障记录列表数据 */
    private List<FaultManagementBean.RecordsBean> faultRecords = new ArrayList<>();
    /** 查看模式 */
    private int mode;
    /** 点击回调接口 */
    private OnFaultActionListener listener;

    /**
     * 构造函数
     * @param context 上下文
     * @param mode 查看模式
     */
    public FaultRecordAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public FaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_repaies, parent, false);
        return new FaultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FaultViewHolder holder, int position) {
        FaultManagementBean.RecordsBean item = faultRecords.get(position);
        // Default type name, kept for item code 9 and for any code not listed below.
        String faultTypeName = "其他故障";

        // 设置故障描述
        holder.descText.setText(item.getFaultContent());
        // 设置故障地址
        holder.addressText.setText(item.getFaultAddress() + "");

        // 根据故障类型设置不同的图标和名称
        if (item.getFaultItem() == 1) {
            holder.typeIcon.setBackgroundResource(R.mipmap.icon_repaer_sdlm);
            faultTypeName = "水电燃气";
        } else if (item.getFaultItem() == 2) {
            holder.typeIcon.setBackgroundResource(R.mipmap.icon_repaer_fwjg);
            faultTypeName = "房屋结构";
        } else if (item.getFaultItem() == 3) {
            holder.typeIcon.setBackgroundResource(R.mipmap.icon_repaie_xiaofagn);
            faultTypeName = "安防消防";
        } else if (item.getFaultItem() == 9) {
            holder.typeIcon.setBackgroundResource(R.mipmap.icon_other);
        } else if (item.getFaultItem() == 10) {
            holder.typeIcon.setBackgroundResource(R.mipmap.icon_repare_dianti);
            faultTypeName = "电梯故障";
        } else if (item.getFaultItem() == 11) {
            holder.typeIcon.setBackgroundResource(R.mipmap.icon_door_open);
            faultTypeName = "门禁故障";
        } else {
            holder.typeIcon.setBackgroundResource(R.mipmap.icon_other);
        }

        // 根据报障类型设置名称前缀
        if (item.getFaultType() == 1) {
            holder.typeName.setText("住户 " + faultTypeName);
        } else {
            holder.typeName.setText("公共 " + faultTypeName);
        }

        // 根据报障状态设置状态文本和样式
        if (item.getFaultStatus() == 0) {
            holder.stateText.setText("已取消");
            holder.stateText.setTextColor(context.getResources().getColor(R.color.bs_grary4));
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.actionButton.setText("删除");
            holder.evaluateButton.setVisibility(View.GONE);
        } else if (item.getFaultStatus() == 1) {
            holder.stateText.setText("待受理");
            holder.stateText.setTextColor(context.getResources().getColor(R.color.color_theme));
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setText("取消申报");
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.evaluateButton.setVisibility(View.GONE);
        } else if (item.getFaultStatus() == 2) {
            holder.stateText.setText("待分派");
            holder.stateText.setTextColor(context.getResources().getColor(R.color.color_theme));
            holder.actionButton.setVisibility(View.INVISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
        } else if (item.getFaultStatus() == 3) {
            holder.stateText.setText("待检修");
            holder.stateText.setTextColor(context.getResources().getColor(R.color.color_theme));
            holder.actionButton.setVisibility(View.INVISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
        } else if (item.getFaultStatus() == 4) {
            // For status 4, an elevator fault (item 10) only shows that maintenance was notified,
            // with no evaluation step.
            if (item.getFaultItem() == 10) {
                holder.stateText.setText("已通知维保");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.color_theme));
                holder.bottomLayout.setVisibility(View.GONE);
            } else {
                // An evaluate value of "0" swaps the action button for the evaluate button. Any
                // other value shows the completed label with a delete action.
                if (item.getEvaluate().equals("0")) {
                    holder.stateText.setText("待评价");
                    holder.stateText.setTextColor(context.getResources().getColor(R.color.color_theme));
                    holder.actionButton.setVisibility(View.GONE);
                    holder.evaluateButton.setVisibility(View.VISIBLE);
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.stateText.setText("已完成");
                    holder.stateText.setTextColor(context.getResources().getColor(R.color.bs_grary4));
                    holder.actionButton.setVisibility(View.INVISIBLE);
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.evaluateButton.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                    holder.actionButton.setText("删除");
                }
            }
        } else if (item.getFaultStatus() == -1) {
            // Rejected reports, like cancelled ones, offer only the delete action.
            holder.stateText.setText("被驳回");
            holder.stateText.setTextColor(context.getResources().getColor(R.color.bs_grary4));
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.actionButton.setText("删除");
            holder.evaluateButton.setVisibility(View.GONE);
        }

        // 设置时间显示
        holder.timeText.setText(TimeUtils.dateTo(item.getPlayTime()));

        // 添加各种点击事件监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The callbacks capture the bound item itself rather than its position, so
                    // they still refer to that record if the list shifts.
                    listener.onItemClick(item);
                }
            }
        });

        // The action button reads as delete or as cancel report depending on status, but both go
        // to onAction, so the listener must decide from the item's status.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(item);
                }
            }
        });

        // The evaluate button also goes to onAction, not to a callback of its own.
        holder.evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(item);
                }
            }
        });
    }

    /**
     * 添加记录
     * @param records 要添加的记录列表
     */
    public void addRecords(List<FaultManagementBean.RecordsBean> records) {
        // Appends to the current list. After setRecords that is the caller's own list, so the
        // caller's list grows as well.
        faultRecords.addAll(records);
        notifyDataSetChanged();
    }

    /**
     * 设置记录列表
     * @param records 记录列表
     */
    public void setRecords(List<FaultManagementBean.RecordsBean> records) {
        // Stores the given list without copying. A null list shows as empty.
        faultRecords = records;
        notifyDataSetChanged();
    }

    /**
     * 获取记录列表
     * @return 记录列表
     */
    public List<FaultManagementBean.RecordsBean> getRecords() {
        // Returns the live list, so changes made through it show only after a refresh.
        return faultRecords;
    }

    @Override
    public int getItemCount() {
        return faultRecords == null ? 0 : faultRecords.size();
    }

    /**
     * 故障操作监听接口
     */
    public interface OnFaultActionListener {
        void onItemClick(FaultManagementBean.RecordsBean item);
        void onAction(FaultManagementBean.RecordsBean item);
    }

    /**
     * 设置故障操作监听器
     * @param listener 监听器
     */
    public void setOnFaultActionListener(OnFaultActionListener listener) {
        this.listener = listener;
    }

    /**
     * 故障视图持有者
     */
    public class FaultViewHolder extends RecyclerView.ViewHolder {
        private final ImageView typeIcon;
        private final TextView typeName;
        private final TextView stateText;
        private final TextView descText;
        private final TextView addressText;
        private final TextView timeText;
        private final TextView actionButton;
        private final TextView evaluateButton;
        private final LinearLayout itemLayout;
        private final LinearLayout bottomLayout;

        public FaultViewHolder(View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.iv_type);
            typeName = itemView.findViewById(R.id.tv_type_name);
            stateText = itemView.findViewById(R.id.tv_state);
            descText = itemView.findViewById(R.id.tv_desc);
            addressText = itemView.findViewById(R.id.tv_address);
            timeText = itemView.findViewById(R.id.tv_time_use);
            actionButton = itemView.findViewById(R.id.tv_do);
            evaluateButton = itemView.findViewById(R.id.tv_evaluation);
            itemLayout = itemView.findViewById(R.id.ll_item);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);
        }
    }
}
