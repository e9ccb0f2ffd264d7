/*
 * Lists the top level of community relation entries, with the selection stored in each bean's
 * isSecltion flag. getView reuses row views through a holder kept in the view tag and styles each
 * row from its flag. A click sets the flag on that entry only, clears the others, redraws the list
 * and passes the position to the listener. getSelectedChild finds the flagged entry by scanning
 * the list.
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

public class CommunityRelationAdapter extends BaseAdapter {

    private Context context;

    /**
     * Null until setChildren is called, and getCount returns 0 until then.
     */
    private List<CommunityRelationBean.ChildrenBean> children;

    private RelationSelectListener listener;



    public CommunityRelationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the first flagged entry, or null when none is selected; it scans children directly,
     * so it expects a list to be set.
     */
    public CommunityRelationBean.ChildrenBean getSelectedChild() {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).isSecltion()) {
                return children.get(i);
            }
        }
        return null;
    }

    public void setChildren(List<CommunityRelationBean.ChildrenBean> children) {
        this.children = children;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return children == null ? 0 : children.size();
    }


    @Override
    public CommunityRelationBean.ChildrenBean getItem(int position) {
        return children.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityRelationBean.ChildrenBean bean = children.get(position);
        View view = null;
        RelationViewHolder holder = null;
        // Inflates the row and caches its sub-views only when there is no recycled view; a
        // recycled row brings its holder back from the tag.
        if (convertView == null) {
            holder = new RelationViewHolder();
            //加载主体界面
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_relation, parent, false);

            holder.lineTop = view.findViewById(R.id.iv_line);
            holder.lineBottom = view.findViewById(R.id.iv_line1);

            holder.nameText = (TextView) view.findViewById(R.id.tv_name);

            holder.container = (LinearLayout) view.findViewById(R.id.ll_item);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RelationViewHolder) view.getTag();
        }
        RelationViewHolder finalHolder = holder;
        // The selected row shows the top line, theme-coloured text and a white background.
        // Unselected rows show the bottom line, #333333 text and a #F7F7F7 background, so the
        // chosen entry stands apart from the rest.
        if(bean.isSecltion()){
            holder.lineTop.setVisibility(View.VISIBLE);
            holder.lineBottom.setVisibility(View.GONE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_theme));
            holder.container.setBackgroundColor(context.getResources().getColor(com.example.lib.R.color.white));
        } else {
            holder.lineBottom.setVisibility(View.VISIBLE);
            holder.lineTop.setVisibility(View.GONE);
            holder.nameText.setTextColor(Color.parseColor("#333333"));
            holder.container.setBackgroundColor(Color.parseColor("#F7F7F7"));

        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves exactly one entry flagged, the clicked one, before notifyDataSetChanged
                // makes getView restyle every row from the flags.
                for(int i = 0; i< children.size(); i++){
                    if(position != i) {
                        children.get(i).setSecltion(false);
                        finalHolder.lineTop.setVisibility(View.GONE);
                    }else{
                        children.get(i).setSecltion(true);
                        finalHolder.lineTop.setVisibility(View.VISIBLE);
                    }
                }

                notifyDataSetChanged();
                // The listener is told after the flags change, so calling getSelectedChild from it
                // already returns the clicked entry.
                if (listener != null) {
                    listener.onItemSelect(position);
                }
            }
        });
        holder.nameText.setText(bean.getName() + "");
        holder.container.setVisibility(View.VISIBLE);
        return view;
    }

    public void setOnItemSelectListener(RelationSelectListener listener){
        this.listener = listener;
    }

    class RelationViewHolder {

        TextView nameText;

        LinearLayout container;

        View lineTop;

        View lineBottom;
    }

    public interface RelationSelectListener {
        void onItemSelect(int position);
    }
}
