/*
 * Lists the third-level children of a CommunityRelationBean as single-select rows. setItems or
 * clearItems replaces the list and redraws it, and getView styles each row from its bean's
 * selection flag. A row tap sets that flag on the tapped bean, clears it on the others, redraws,
 * and then reports the tapped position to the OnItemSelectListener. The selection state lives in
 * the beans themselves, so it survives redraws and is shared with any other holder of the same
 * list.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.CommunityRelationBean;

import java.util.List;

public class CommunityRelationAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Backing list, where null means empty; each row's selection state is read from and written to
     * these beans.
     */
    private List<CommunityRelationBean.ChildrenBean.ChildrenBean1.ChildrenBean2> items;
    private OnItemSelectListener listener;

    /**
     * Callback for a row tap, given the tapped index after the selection flags have been updated.
     */
    public interface OnItemSelectListener {

        void onItemSelected(int position);
    }

    public CommunityRelationAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Drops the list so getCount returns 0, then redraws.
     */
    public void clearItems() {
        items = null;
        notifyDataSetChanged();
    }

    /**
     * 设置数据并刷新视图
     *
     * @param items 列表数据
     */
    public void setItems(List<CommunityRelationBean.ChildrenBean.ChildrenBean1.ChildrenBean2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CommunityRelationBean.ChildrenBean.ChildrenBean1.ChildrenBean2 getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelationViewHolder holder;
        // Reads the bean before any inflation, so position must be inside the current list.
        final CommunityRelationBean.ChildrenBean.ChildrenBean1.ChildrenBean2 bean = items.get(position);
        // The child views are looked up once per inflated row and cached in a holder in the row's
        // tag; recycled rows reuse that holder.
        if (null == convertView) {
            holder = new RelationViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_relation, parent, false);
            holder.lineTop = convertView.findViewById(R.id.iv_line);
            holder.lineBottom = convertView.findViewById(R.id.iv_line1);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (RelationViewHolder) convertView.getTag();
        }


        // A selected row hides both lines and uses the theme colour for its name, while an
        // unselected row shows only the bottom line with dark grey text. Both branches set every
        // styled view, so a recycled row keeps nothing from its previous bean.
        if (bean.isSecltion()) {
            holder.lineTop.setVisibility(View.GONE);
            holder.lineBottom.setVisibility(View.GONE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_theme));
            holder.itemLayout.setBackgroundColor(Color.parseColor("#FCF5F0"));

        } else {
            holder.lineBottom.setVisibility(View.VISIBLE);
            holder.lineTop.setVisibility(View.GONE);
            holder.nameText.setTextColor(Color.parseColor("#333333"));
            holder.itemLayout.setBackgroundColor(Color.parseColor("#FCF5F0"));
        }

        // The holder is copied into a final local so the anonymous listener can use it.
        final RelationViewHolder captured = holder;
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks exactly one bean selected. For a list of 3 and a tap at position 1, items
                // 0 and 2 get false and item 1 gets true. The lineTop changes here touch only the
                // tapped row's views, and notifyDataSetChanged then rebinds every row from the
                // flags.
                for (int i = 0; i < items.size(); i++) {
                    if (position != i) {
                        items.get(i).setSecltion(false);
                        captured.lineTop.setVisibility(View.GONE);
                    } else {
                        items.get(i).setSecltion(true);
                        captured.lineTop.setVisibility(View.VISIBLE);
                    }
                }
                notifyDataSetChanged();
                // The listener is called after the redraw is requested; without a listener the
                // selection still changes.
                if (listener != null) listener.onItemSelected(position);
            }
        });

        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        holder.nameText.setText("" + bean.getName());
        holder.itemLayout.setVisibility(View.VISIBLE);


        return convertView;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Per-row view cache stored in the row's tag.
     */
    class RelationViewHolder {
        View lineTop, lineBottom;
        TextView nameText;
        LinearLayout itemLayout;
    }
}
