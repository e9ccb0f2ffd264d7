/*
 * Fills a list with the child entries of a community relation level. The selection is kept in each
 * bean's isSecltion flag rather than in the adapter. getView reuses row views through a holder
 * kept in the view tag and styles each row from its flag. A click sets the flag on that entry
 * alone, redraws the list and tells the listener the position. getSelectedChild reads the flags
 * back, and level, passed in with the list, decides whether the bottom divider line is shown.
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

public class ChildRelationAdapter extends BaseAdapter {

    private Context context;

    private List<CommunityRelationBean.ChildrenBean.ChildrenBean1> children;

    private ChildRelationSelectListener listener;
    /**
     * Depth supplied with setChildren; getView hides the bottom line when it is 3 or below.
     */
    private int level;


    public ChildRelationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Drops the list, so getCount returns 0 and the list shows empty.
     */
    public void clear() {
        children = null;
        notifyDataSetChanged();
    }

    /**
     * Returns the first entry whose flag is set, or null when none is; it walks children directly,
     * so a list must have been set first.
     */
    public CommunityRelationBean.ChildrenBean.ChildrenBean1 getSelectedChild() {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).isSecltion()) {
                return children.get(i);
            }
        }
        return null;
    }

    public void setChildren(List<CommunityRelationBean.ChildrenBean.ChildrenBean1> children, int level) {
        this.children = children;
        this.level = level;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return children == null ? 0 : children.size();
    }


    @Override
    public CommunityRelationBean.ChildrenBean.ChildrenBean1 getItem(int position) {
        return children.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityRelationBean.ChildrenBean.ChildrenBean1 bean = children.get(position);
        View view = null;
        ChildRelationAdapter.ChildRelationViewHolder holder = null;
        // Without a recycled view, inflates a row and caches its sub-views in a holder stored as
        // the view tag; otherwise the cached holder is taken back from the tag.
        if (convertView == null) {
            holder = new ChildRelationViewHolder();
            //加载主体界面
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_relation, parent, false);

            holder.lineTop = view.findViewById(R.id.iv_line);
            holder.lineBottom = view.findViewById(R.id.iv_line1);

            holder.nameText = (TextView) view.findViewById(R.id.tv_name);

            holder.container = (LinearLayout) view.findViewById(R.id.ll_item);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildRelationViewHolder) view.getTag();
        }
        ChildRelationViewHolder finalHolder = holder;
        // Both branches hide the top line and keep a white background; only the text colour
        // follows the selection flag.
        if (bean.isSecltion()) {
            holder.lineTop.setVisibility(View.GONE);
            holder.lineBottom.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_theme));
            holder.container.setBackgroundColor(context.getResources().getColor(com.example.lib.R.color.white));
        } else {
            holder.lineBottom.setVisibility(View.VISIBLE);
            holder.lineTop.setVisibility(View.GONE);
            holder.nameText.setTextColor(Color.parseColor("#333333"));
            holder.container.setBackgroundColor(context.getResources().getColor(com.example.lib.R.color.white));

        }
        // Overrides the bottom-line setting above: with level 3 the bottom line is hidden, and
        // with level 4 it stays visible.
        if(level <= 3){
            holder.lineBottom.setVisibility(View.GONE);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag on every other entry so only the clicked one stays selected; the
                // redraw below then restyles all rows from those flags.
                for (int i = 0; i < children.size(); i++) {
                    if (position != i) {
                        children.get(i).setSecltion(false);
                        finalHolder.lineTop.setVisibility(View.GONE);
                    } else {
                        children.get(i).setSecltion(true);
                        finalHolder.lineTop.setVisibility(View.VISIBLE);
                    }
                }

                notifyDataSetChanged();
                if (listener != null) {
                    // Called after the flags change, so getSelectedChild already returns the
                    // clicked entry inside the listener.
                    listener.onItemSelect(position);
                }
            }
        });
        holder.nameText.setText(bean.getName() + "");
        holder.container.setVisibility(View.VISIBLE);
        return view;
    }

    public void setOnItemSelectListener(ChildRelationAdapter.ChildRelationSelectListener listener) {
        this.listener = listener;
    }

    class ChildRelationViewHolder {

        TextView nameText;

        LinearLayout container;

        View lineTop;

        View lineBottom;
    }

    public interface ChildRelationSelectListener {
        void onItemSelect(int position);
    }
}
