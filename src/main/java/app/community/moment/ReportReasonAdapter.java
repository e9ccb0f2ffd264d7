/*
 * Lists report reasons, each with a selectable icon and a label. The selection shown comes from
 * each item's selected flag, and a tap reports only the position to the ReportSelectListener. The
 * caller must update the flags and pass the list again through setItems, which calls
 * notifyDataSetChanged, before the change appears. Row views are recycled through a tagged
 * ReportViewHolder.
 */
package app.community.moment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.ui.dynamic.activity.JuBaoActivity;

import java.util.ArrayList;

public class ReportReasonAdapter extends BaseAdapter {
    private ReportSelectListener listener;

    public interface ReportSelectListener{
        void onReasonSelected(int position);
    }

    /**
     * Starts empty. setItems replaces it by reference and may set it to null, which getCount
     * reports as zero rows.
     */
    private ArrayList<JuBaoActivity.ReportItem> items = new ArrayList<>();
    private Context context;

    public ReportReasonAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<JuBaoActivity.ReportItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public JuBaoActivity.ReportItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ReportViewHolder holder = null;
        // Inflates the row and caches its five child views in the tag the first time. Recycled
        // rows reuse those references.
        if (view == null) {
            holder = new ReportViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_jubao, null);
            holder.selectIcon = (ImageView) view.findViewById(R.id.ivSelect);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            holder.topDivider = view.findViewById(butterknife.R.id.line1);
            holder.bottomDivider = view.findViewById(R.id.line2);
            view.setTag(holder);
        } else {
            holder = (ReportViewHolder) view.getTag();
        }

        // Both branches set the icon state, so a recycled row never keeps the selection of the
        // reason it showed before.
        if (items.get(position).selected) {
            holder.selectIcon.setSelected(true);
        } else {
            holder.selectIcon.setSelected(false);
        }
        holder.nameText.setText(items.get(position).getText());
        // Set on every bind, so the handler captures this row's final position parameter rather
        // than a stale one.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onReasonSelected(position);
                }
            }
        });

        // Only the last row shows line1 and hides line2, and every other row does the reverse. For
        // example, with four reasons only position 3 shows line1.
        if (position == items.size()-1) {
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void setReportSelectListener(ReportSelectListener listener) {
        this.listener = listener;
    }

    public class ReportViewHolder {
        public ImageView selectIcon;
        public TextView nameText;
        public LinearLayout itemLayout;
        public View topDivider;
        public View bottomDivider;
    }
}
