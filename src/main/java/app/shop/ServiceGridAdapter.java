/*
 * Fills a grid with convenience-service cells, each showing a name and an icon. Type 1 caps the
 * grid at 8 cells; when there are more than 8 items, the eighth cell becomes a fixed "更多服务" entry
 * that reports null to the listener. Any other type shows every item. getView reuses convertView
 * with a holder stored in its tag, and bindItem fills a cell from items and wires its click.
 */
package app.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.ShopLunBoBean;
import com.bit.lib.util.GlideUtil;

import java.util.List;

public class ServiceGridAdapter extends BaseAdapter {

    private Context context;
    // 要展示的服务列表内容
    private List<ShopLunBoBean.ConvenienceVOSBean> items;

    // 类型：
    // 1-首页便民服务
    // 2-便民服务更多页面
    private int type;

    // 点击事件监听器
    public interface ServiceClickListener {
        void onItemClick(ShopLunBoBean.ConvenienceVOSBean data);
    }

    private ServiceClickListener clickListener;

    public ServiceGridAdapter(int type, Context context) {
        this.type = type;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }

        if (type == 1) {
            // For example, 12 items give 8 cells and 5 items give 5.
            return items.size() > 8 ? 8 : items.size();
        }

        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Both return fixed values; nothing here looks items up through them.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder viewHolder;
        // A new view is inflated only when there is none to reuse; a reused view's holder comes
        // back from its tag.
        if (convertView == null) {
            viewHolder = new ServiceViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_business_fuwu, null);
            viewHolder.iconView = convertView.findViewById(R.id.iv_icon);
            viewHolder.nameView = convertView.findViewById(R.id.tv_name);
            viewHolder.itemLayout = convertView.findViewById(R.id.ll_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ServiceViewHolder) convertView.getTag();
        }
        if (type == 1) {
            // With more than 8 items, positions 0–6 show items 0–6 and position 7 is the "more"
            // cell. getCount stops at 8, so items from index 7 onward are not shown in this grid.
            if (items.size() <= 8) {
                bindItem(position, viewHolder);
            } else {
                if (position <= 6) {
                    bindItem(position, viewHolder);
                } else if (position == 7) {
                    viewHolder.iconView.setImageResource(R.mipmap.ic_gdfw);
                    viewHolder.nameView.setText("更多服务");
                    viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                // A null argument is how the listener tells the "more" cell from a
                                // real service.
                                clickListener.onItemClick(null);
                            }
                        }
                    });
                }
            }
        } else {
            bindItem(position, viewHolder);
        }
        return convertView;
    }

    private void bindItem(int position, ServiceViewHolder viewHolder) {
        ShopLunBoBean.ConvenienceVOSBean item = items.get(position);
        // A null or empty name clears the text so a reused cell doesn't keep the previous name.
        if (item.getName() != null && item.getName().length() > 0) {
            viewHolder.nameView.setText(item.getName());
        } else {
            viewHolder.nameView.setText("");
        }
        GlideUtil.loadImageMiddle(context,item.getIcon(), viewHolder.iconView);
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
    }

    public void setItems(List<ShopLunBoBean.ConvenienceVOSBean> items) {
        // Keeps the caller's list and redraws the grid.
        this.items = items;
        notifyDataSetChanged();
    }

    public class ServiceViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public LinearLayout itemLayout;
    }

    public void setOnItemClickListener(ServiceClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
