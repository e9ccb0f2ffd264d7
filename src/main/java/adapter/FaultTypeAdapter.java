/*
 * Shows fault categories as icon-and-text tiles. Checked tiles use the colored picture and blue
 * text, unchecked tiles the gray picture and gray text. Check flags sit in a Boolean list kept
 * parallel to the type list; the constructor builds it with only the first entry checked, and only
 * setChecked changes it. A tile tap reports just its position to the listener, which then has to
 * update the flags through setChecked.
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
import com.bit.communityOwner.model.FaultTypeBean;

import java.util.ArrayList;

/**
 * 描述：故障报修类型列表适配器
 */
public class FaultTypeAdapter extends RecyclerView.Adapter<FaultTypeAdapter.FaultTypeViewHolder> {
    
    /** 上下文对象 */
    private Context context;
    /** 布局填充器 */
    private LayoutInflater inflater = null;
    /** 故障类型数据列表 */
    private ArrayList<FaultTypeBean> types = new ArrayList<>();
    /** 选中状态列表 */
    private ArrayList<Boolean> checkedStates = new ArrayList<>();
    /** 最近绑定的类型 */
    private FaultTypeBean selectedType;
    /** 类型点击回调接口 */
    private OnFaultTypeClickListener listener;

    /**
     * 构造函数
     * @param context 上下文
     * @param types 故障类型列表
     */
    public FaultTypeAdapter(Context context, ArrayList<FaultTypeBean> types) {
        this.types = types;
        this.context = context;
        inflater = LayoutInflater.from(context);

        // 初始化选中状态，第一个默认选中
        for (int i = 0; i < types.size(); i++) {
            if (i == 0) {
                checkedStates.add(true);
            } else {
                checkedStates.add(false);
            }
        }
    }

    /**
     * selectedType is overwritten on every bind, so after a layout pass it holds whichever row was
     * bound last, not the one the user picked.
     */
    @Override
    public void onBindViewHolder(FaultTypeViewHolder holder, final int position) {
        // 获取当前类型数据
        selectedType = types.get(position);
        // 设置类型名称
        holder.nameText.setText(selectedType.getName());

        // 设置点击事件
        if (null != listener) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTypeClick(position);
                }
            });
        }

        // 根据选中状态设置图标和文本颜色
        if (checkedStates.get(position)) {
            // getPicture and getPictureGray supply the drawable resource IDs for the two states.
            holder.iconView.setImageResource(selectedType.getPicture());
            holder.nameText.setTextColor(context.getResources().getColor(R.color.blue1));
        } else {
            holder.iconView.setImageResource(selectedType.getPictureGray());
            holder.nameText.setTextColor(context.getResources().getColor(R.color.tv_gray_66));
        }
    }

    /**
     * 设置选中状态
     * @param position 位置
     * @param checked 是否选中
     */
    public void setChecked(int position, boolean checked) {
        // Only the given flag changes, so to keep a single checked tile the caller must also clear
        // the previously checked position. The index must lie within the size fixed at
        // construction.
        checkedStates.set(position, checked);
        notifyDataSetChanged();
    }

    @Override
    public FaultTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建视图
        View view = LayoutInflater.from(context).inflate(R.layout.picture_and_text_item, parent, false);
        return new FaultTypeViewHolder(view);
    }

    /**
     * 设置故障类型点击监听器
     * @param listener 监听器
     */
    public void setOnFaultTypeClickListener(OnFaultTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count comes from the type list, which must stay the same length as the flag list for
        // binding to work.
        return types.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 故障类型点击监听接口
     */
    public interface OnFaultTypeClickListener {
        void onTypeClick(int position);
    }

    /**
     * 故障类型视图持有者
     */
    public class FaultTypeViewHolder extends RecyclerView.ViewHolder {
        /** 项目布局 */
        LinearLayout itemLayout;
        /** 类型图标 */
        ImageView iconView;
        /** 类型名称 */
        TextView nameText;

        public FaultTypeViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.layout_item);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
