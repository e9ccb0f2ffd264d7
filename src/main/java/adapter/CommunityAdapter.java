/*
 * Shows a list of community records, one name and one address per row, and forwards row taps and
 * delete taps to a single registered listener. Data arrives through setCommunities, which keeps
 * the given list itself. A delete tap first reports the record to the listener, then removes it
 * from that same list and redraws. Every row except the last shows a divider.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.Community;

import java.util.List;

/**
 * 描述：社区列表适配器
 */
public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.CommunityViewHolder> {
    
    /** 社区列表数据 */
    public List<Community.RecordsBean> communities;
    /** 上下文对象 */
    private Context context;
    /** 点击回调接口 */
    private OnCommunityActionListener listener;

    /**
     * 构造函数
     * @param context 上下文
     */
    public CommunityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Binds one row. The click handlers below capture position, the index at bind time, and the
     * full refresh after a delete rebinds the rows still shown with their new indices.
     */
    @Override
    public void onBindViewHolder(CommunityViewHolder holder, final int position) {
        // 获取当前社区数据
        final Community.RecordsBean community = communities.get(position);
        // 设置社区名称和地址
        holder.nameText.setText(community.getName());
        holder.addressText.setText(community.getAddress());

        // 设置项目点击事件
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnCommunityActionListener
                // must run before any row can be tapped.
                listener.onItemClick(position, community);
            }
        });

        // 设置删除按钮点击事件
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, while the record is still in the list. Only then is
                // the row removed from the list shared with the caller of setCommunities.
                listener.onDelete(position, community);
                communities.remove(position);
                // A full refresh rebinds the remaining rows, so their captured positions and the
                // last-row divider match the shorter list. For example, deleting index 1 of 3
                // makes the old index 2 rebind as index 1 and hide its divider.
                notifyDataSetChanged();
            }
        });

        // 控制分割线显示：最后一条不显示分割线
        if (position == communities.size() - 1) {
            // INVISIBLE hides the last divider but keeps its space in the layout.
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public CommunityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建视图
        View view = LayoutInflater.from(context).inflate(R.layout.item_adapter_commutiy, parent, false);
        return new CommunityViewHolder(view);
    }

    /**
     * 设置社区列表数据
     * @param communities 社区列表
     */
    public void setCommunities(List<Community.RecordsBean> communities) {
        // Keeps a reference to the caller's list, not a copy, so later deletes change the caller's
        // list too.
        this.communities = communities;
        notifyDataSetChanged();
    }

    /**
     * 设置社区操作监听器
     * @param listener 监听器
     */
    public void setOnCommunityActionListener(OnCommunityActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list, as before setCommunities is called, counts as empty.
        return communities == null ? 0 : communities.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs, so after a delete shifts the list, an ID belongs to a different
        // record.
        return position;
    }

    /**
     * 社区操作监听接口
     */
    public interface OnCommunityActionListener {
        void onItemClick(int position, Community.RecordsBean community);
        void onDelete(int position, Community.RecordsBean community);
    }

    /**
     * 社区视图持有者
     */
    class CommunityViewHolder extends RecyclerView.ViewHolder {
        /** 社区名称文本 */
        TextView nameText;
        /** 社区地址文本 */
        TextView addressText;
        /** 删除按钮文本 */
        TextView deleteText;
        /** 分割线 */
        View divider;
        /** 项目布局 */
        LinearLayout itemLayout;

        /**
         * 构造函数
         * @param itemView 项目视图
         */
        public CommunityViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_community_name);
            addressText = (TextView) itemView.findViewById(R.id.tv_community_location);
            deleteText = (TextView) itemView.findViewById(R.id.tv_btn_delete);
            divider = itemView.findViewById(R.id.line);
            itemLayout = itemView.findViewById(R.id.ll_item);
        }
    }
}
