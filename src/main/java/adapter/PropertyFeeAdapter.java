/*
 * Lists property fee records, each row showing a name, a room location and the total price with a
 * ¥ prefix. setRecords replaces the list and redraws. onBindViewHolder fills the row and attaches
 * two click paths: the pay label reports onPayClick and the whole row reports onItemClick, both
 * with the bound record. Holders are marked non-recyclable when they are created.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.PropertyFeeListBean;
import app.common.MoneyUtils;

import java.util.List;

public class PropertyFeeAdapter extends RecyclerView.Adapter<PropertyFeeAdapter.PropertyFeeViewHolder> {
    private Context context;
    /**
     * Null means empty, and a null entry leaves its row without data or click handlers.
     */
    private List<PropertyFeeListBean.RecordsBean> records;
    private PropertyFeeListener listener;

    public class PropertyFeeViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText, moneyText, payText, addressText;

        public PropertyFeeViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            payText = (TextView) itemView.findViewById(R.id.tv_pay);
        }
    }

    public PropertyFeeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public void onBindViewHolder(PropertyFeeViewHolder holder, final int position) {
        final PropertyFeeListBean.RecordsBean record = records.get(position);
        if (record != null) {
            String str = record.getName();

            // A null or empty name leaves the date view with whatever text it already shows.
            if (!TextUtils.isEmpty(str)) {
                holder.dateText.setText("" + str);
            }

            // MoneyUtils formats the total price before the ¥ sign is prepended.
            String price = MoneyUtils.format(record.getTotalPrice());
            holder.moneyText.setText("¥" + price);

            // The listener field is read at click time, so calling setListener after binding still
            // takes effect.
            holder.payText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPayClick(record);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(record);
                    }
                }
            });
        }

        if (record != null) {
            holder.addressText.setText(record.getRoomLocation());
        }
    }

    @Override
    public PropertyFeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_property_pay, parent, false);
        PropertyFeeViewHolder holder = new PropertyFeeViewHolder(view);
        // Marks each holder non-recyclable, so RecyclerView does not return it to its pool for
        // reuse.
        holder.setIsRecyclable(false);
        return holder;
    }

    public void setRecords(List<PropertyFeeListBean.RecordsBean> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public void setListener(PropertyFeeListener listener) {
        this.listener = listener;
    }

    public interface PropertyFeeListener {
        void onPayClick(PropertyFeeListBean.RecordsBean record);

        void onItemClick(PropertyFeeListBean.RecordsBean record);
    }
}
