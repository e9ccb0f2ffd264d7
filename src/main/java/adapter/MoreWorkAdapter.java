/*
 * Shows the full set of work shortcuts in a RecyclerView, each with a corner button.
 * onBindViewHolder sets the title and icon, shows or hides the button from showDelete, and gives
 * the button the add icon on every bind. Two taps are wired to MoreWorkListener: the button
 * reports onDeleteClick and the whole row reports onAddClick, both with the bound position.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.MainWorkBean;

import java.util.List;

public class MoreWorkAdapter extends RecyclerView.Adapter<MoreWorkAdapter.MoreWorkViewHolder> {
    private List<MainWorkBean> items;
    /**
     * Read on each bind, so a change made through setShowDelete appears only when rows are
     * rebound.
     */
    private boolean showDelete;
    private MoreWorkListener listener;

    public class MoreWorkViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public TextView titleText;
        public ImageView deleteButton, iconImage;

        public MoreWorkViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            titleText = (TextView) itemView.findViewById(R.id.tv_name);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_del_add);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    /**
     * No notify is sent; callers must refresh the view themselves.
     */
    public void setItems(List<MainWorkBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(MoreWorkViewHolder holder, final int position) {
        holder.titleText.setText(items.get(position).getTitle());
        holder.iconImage.setBackgroundResource(items.get(position).getImgRes());

        // INVISIBLE keeps the button's space, so rows keep the same layout in both modes.
        if (showDelete) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }
        // The listeners capture the position given to this bind, so a row reports that index until
        // it is bound again.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });
        // The button image is set to the add icon on every bind, whatever showDelete is.
        holder.deleteButton.setImageResource(R.mipmap.icon_more_add);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick(position);
                }
            }
        });
    }

    @Override
    public MoreWorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_more_work, parent, false);
        return new MoreWorkViewHolder(view);
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setListener(MoreWorkListener listener) {
        this.listener = listener;
    }

    public interface MoreWorkListener {
        void onDeleteClick(int position);

        void onAddClick(int position);

    }
}
