/*
 * Lists pass codes as cards in the item_via layout. Each card shows the community name, a validity
 * period, and a status icon and background chosen by release status. The item list starts empty;
 * addAll appends to it and setItems replaces it, both followed by a full redraw, and getItems
 * returns that same list. A click on a card hands its bean to the PassCodeClickListener if one is
 * set.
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
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.request.PassCodeBean;
import com.bit.lib.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PassCodeAdapter extends RecyclerView.Adapter<PassCodeAdapter.PassCodeViewHolder> {

    /**
     * Starts as an empty list so addAll can append before any setItems call.
     */
    private List<PassCodeBean> items = new ArrayList<>();

    private Context context;

    private PassCodeClickListener listener;

    public PassCodeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the current list; after setItems this is the list the caller passed in, so that
     * list grows too.
     */
    public void addAll(List<PassCodeBean> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PassCodeViewHolder holder, int position) {
        PassCodeBean bean = items.get(position);
        // The community name is read from BaseApplication on every bind and followed by a fixed
        // suffix.
        holder.nameText.setText(BaseApplication.getCommunity().getName() + "放行条");
        new SimpleDateFormat("MM/dd HH:mm");

        // Both ends are converted with Long.valueOf and formatted by TimeUtils, giving text of the
        // form 有效期 start 至 end.
        holder.timeText.setText("有效期" + TimeUtils.stampToMonthDayWithHm(Long.valueOf(bean.getBeginAt())) + "至" + TimeUtils.stampToMonthDayWithHm(Long.valueOf(bean.getEndAt())));


        // The bean is captured at bind time, so a click reports the bean this row last showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });
        holder.titleText.setText("放行条");
        // Status -1 and status 1 use the icon_bg_no background and status 0 uses icon_bg_ok, each
        // with its own icon. Any other value sets neither, so a reused row keeps what it showed
        // before.
        switch (bean.getReleaseStatus()) {
            case -1:
                holder.statusIcon.setBackgroundResource(R.mipmap.ic_yqm);
                holder.container.setBackgroundResource(R.mipmap.icon_bg_no);
                break;
            case 0:
                holder.statusIcon.setBackgroundResource(R.mipmap.icon_no_use);
                holder.container.setBackgroundResource(R.mipmap.icon_bg_ok);
                break;
            case 1:
                holder.statusIcon.setBackgroundResource(R.mipmap.ic_fxt1);
                holder.container.setBackgroundResource(R.mipmap.icon_bg_no);
                break;
        }
    }

    @Override
    public PassCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_via, parent, false);
        return new PassCodeViewHolder(view);
    }

    /**
     * Keeps the passed list itself and redraws every row.
     */
    public void setItems(List<PassCodeBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<PassCodeBean> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class PassCodeViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;

        private final TextView timeText;

        private final TextView titleText;

        private final ImageView statusIcon;

        private final LinearLayout container;


        public PassCodeViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_via_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_via_time);
            titleText = (TextView) itemView.findViewById(R.id.tv_status);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_state);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    public void setOnItemClickListener(PassCodeClickListener listener) {
        this.listener = listener;
    }

    public interface PassCodeClickListener {
        void onItemClick(PassCodeBean bean);
    }
}
