/*
 * Lists visit records as selectable cards. Each VisitCreateModel shows its room location, a
 * start–end date range and the fixed label "拜访权限", and a tap hands the model to the optional
 * OnViaItemClickListener. Data arrives through addItems, which appends to the current list, or
 * setItems, which replaces the list reference; both redraw the whole list.
 */
package app.visit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.shop2.DateUtil;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.VisitCreateModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VisitViaAdapter extends RecyclerView.Adapter<VisitViaAdapter.VisitViaViewHolder> {


    /**
     * Starts empty; setItems may swap in the caller's own list or null, which getItemCount treats
     * as zero rows.
     */
    private List<VisitCreateModel> items = new ArrayList<>();

    private Context context;

    private OnViaItemClickListener listener;

    public VisitViaAdapter(Context context) {
        this.context = context;
    }

    public void addItems(List<VisitCreateModel> models) {
        items.addAll(models);
        // Refreshes every row rather than only the appended range.
        notifyDataSetChanged();
    }

    @Override
    public VisitViaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_via, viewGroup, false);
        return new VisitViaViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(VisitViaViewHolder holder, int position) {
        final VisitCreateModel visitCreateModel = items.get(position);
        // timeView carries the room location and nameView the date range.
        holder.timeView.setText(visitCreateModel.getRoomLocation());
        // The range is shown only when both timestamps are present, as "yyyy/MM/dd HH:mm -
        // yyyy/MM/dd HH:mm". Otherwise the text is cleared so a recycled row shows no stale range.
        if (visitCreateModel.getStartDate() != null && visitCreateModel.getEndDate() != null) {
            String startDate = DateUtil.format(new Date(visitCreateModel.getStartDate()), "yyyy/MM/dd HH:mm");
            String endDate = DateUtil.format(new Date(visitCreateModel.getEndDate()), "yyyy/MM/dd HH:mm");
            holder.nameView.setText(startDate + " - " + endDate);
        } else {
            holder.nameView.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(visitCreateModel);
                }
            }
        });

        // The status label, the hidden state icon and the background are the same for every row.
        holder.statusView.setText("拜访权限");
        holder.stateView.setVisibility(View.GONE);
        holder.itemLayout.setBackgroundResource(R.mipmap.icon_bg_no);
    }

    public void setItems(List<VisitCreateModel> items) {
        // Keeps the given list itself, so later changes the caller makes to it affect the adapter
        // after the next notify.
        this.items = items;
        notifyDataSetChanged();
    }

    public List<VisitCreateModel> getItems() {
        // Returns the live list, not a copy.
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public void setOnItemClickListener(OnViaItemClickListener listener) {
        this.listener = listener;
    }


    public class VisitViaViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView timeView;
        private final TextView statusView;
        private final ImageView stateView;
        private final LinearLayout itemLayout;

        public VisitViaViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_via_name);
            timeView = itemView.findViewById(R.id.tv_via_time);
            statusView = itemView.findViewById(R.id.tv_status);
            stateView = itemView.findViewById(R.id.iv_state);
            itemLayout = itemView.findViewById(R.id.ll_item);
        }

    }

    public interface OnViaItemClickListener {
        void onItemSelected(VisitCreateModel visitCreateModel);
    }

}
