/*
 * Adapter for a vertical list of shop activity records, each showing a title, its first image and
 * a begin–end date range. Data enters through setRecords, which swaps in the caller's list;
 * appendRecords, which adds a page and notifies only the inserted range; and addEmptyItem, which
 * adds a record with a null id. onBindViewHolder uses that null id to choose between the empty
 * layout and the content layout. Clicks on content rows go to the one listener set through
 * setOnItemClickListener.
 */
package app.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.ActiveBeanList;
import com.bit.lib.util.GlideUtil;

import app.shop2.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ActiveAdapter extends RecyclerView.Adapter<ActiveAdapter.ActiveViewHolder> {

    /**
     * Can become null through setRecords(null); getItemCount, appendRecords and addEmptyItem each
     * handle that case.
     */
    private List<ActiveBeanList.RecordsBean> records;
    private Context context;

    // 点击事件监听器
    public interface ActiveClickListener {
        void onItemClick(ActiveBeanList.RecordsBean data);
    }

    private ActiveClickListener itemClickListener;

    public ActiveAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    public void appendRecords(List<ActiveBeanList.RecordsBean> records) {
        if (this.records == null) {
            this.records = new ArrayList<>();
        }
        // The size is taken before addAll so the notified range starts at the first new row: 5
        // existing plus 3 new gives notifyItemRangeInserted(5, 3). An empty page makes addAll
        // return false, so nothing is notified.
        int oldSize = this.records.size();
        if (this.records.addAll(records)) {
            notifyItemRangeInserted(oldSize, records.size());
        }
    }

    @Override
    public ActiveViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_active, null);
        return new ActiveViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ActiveViewHolder viewHolder, int position) {
        ActiveBeanList.RecordsBean item = records.get(position);
        // A null id marks the placeholder added by addEmptyItem.
        if (item.getId() == null) {
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.emptyLayout.setVisibility(View.GONE);

            viewHolder.nameView.setText(item.getTitle());
            // Only the first image is used; the loader is still called, with an empty string, when
            // there are none.
            if (item.getImages() != null && item.getImages().size() > 0) {
                GlideUtil.loadBigImage(context, item.getImages().get(0), viewHolder.imageView);
            } else {
                GlideUtil.loadBigImage(context, "", viewHolder.imageView);
            }
            // The range is shown only when both timestamps are positive; otherwise the text is
            // cleared so a reused holder doesn't keep an earlier row's dates.
            if (item.getBeginAt() > 0 && item.getEndAt() > 0) {
                viewHolder.priceView.setText(DateUtil.formatDate(item.getBeginAt()) + "-" + DateUtil.formatDate(item.getEndAt()));
            } else {
                viewHolder.priceView.setText("");
            }
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    public void setRecords(List<ActiveBeanList.RecordsBean> records) {
        // Keeps the caller's list itself, so later appends and placeholders also change that list.
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * Appends the placeholder at the end and redraws all rows.
     */
    public void addEmptyItem() {
        ActiveBeanList.RecordsBean records = new ActiveBeanList.RecordsBean();
        records.setId(null);
        if (this.records == null) {
            this.records = new ArrayList<>();
        }
        this.records.add(records);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public void setOnItemClickListener(ActiveClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ActiveViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView imageView;
        private final TextView priceView;
        private final LinearLayout contentLayout;
        private final LinearLayout emptyLayout;

        public ActiveViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            imageView = itemView.findViewById(R.id.iv_image);
            priceView = itemView.findViewById(R.id.tv_price);
            contentLayout = itemView.findViewById(R.id.ll_item);
            emptyLayout = itemView.findViewById(R.id.ll_no_data);
        }
    }
}
