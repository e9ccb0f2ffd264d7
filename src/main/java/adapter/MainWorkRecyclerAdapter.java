/*
 * Shows work shortcuts in a RecyclerView, each with an optional delete badge. onBindViewHolder
 * sets the title, the icon and the badge's visibility from showDelete. Each MainWorkViewHolder
 * forwards row and badge taps to the shared ItemActionListener along with its current adapter
 * position. The holder also implements DeletableHolder, which lets outside code reveal its badge
 * or redraw the whole adapter.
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
import com.bit.lib.util.ClickProxy;
import listener.DeletableHolder;
import touch.ItemActionListener;

import java.util.List;

public class MainWorkRecyclerAdapter extends RecyclerView.Adapter<MainWorkRecyclerAdapter.MainWorkViewHolder> {
    private List<MainWorkBean> works;
    private ItemActionListener listener;
    private boolean showDelete;

    public MainWorkRecyclerAdapter(ItemActionListener listener, List<MainWorkBean> works) {
        this.works = works;
        this.listener = listener;

    }

    /**
     * Replaces the list without notifying, so the view changes only after a notify call such as a
     * holder's notifyChanged.
     */
    public void setWorks(List<MainWorkBean> works) {
        this.works = works;
    }

    @Override
    public int getItemCount() {
        return works == null ? 0 : works.size();
    }

    @Override
    public void onBindViewHolder(MainWorkViewHolder holder, final int position) {
        holder.titleText.setText(works.get(position).getTitle());
        holder.iconImage.setBackgroundResource(works.get(position).getImgRes());

        // INVISIBLE rather than GONE keeps the badge's space, so items do not shift when delete
        // mode toggles.
        if (showDelete) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public MainWorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_more_work, parent, false);
        return new MainWorkViewHolder(view, listener);
    }

    /**
     * Like setWorks, this only sets the flag; rows pick it up on their next bind.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public class MainWorkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DeletableHolder {
        public RelativeLayout itemLayout;
        public TextView titleText;
        public ImageView deleteButton, iconImage;
        private ItemActionListener clickListener;

        public MainWorkViewHolder(View itemView, ItemActionListener listener) {
            super(itemView);
            this.clickListener = listener;
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            titleText = (TextView) itemView.findViewById(R.id.tv_name);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_del_add);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            // Row taps and badge taps both reach onClick, and the listener tells them apart by the
            // view it receives.
            itemLayout.setOnClickListener(this);
            // The badge tap goes through a ClickProxy built from this holder, 500L and null,
            // rather than calling onClick directly.
            deleteButton.setOnClickListener(new ClickProxy(this, 500L, null));
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getAdapterPosition gives the holder's current position, which RecyclerView
                // reports as NO_POSITION (-1) while the item is pending removal or layout.
                clickListener.onItemClick(getAdapterPosition(), view);
            }
        }

        @Override
        public void showDeleteButton() {
            // Shows only this holder's badge without changing showDelete, so the next bind resets
            // the badge from the flag.
            deleteButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void notifyChanged() {
            // Redraws every row of the enclosing adapter.
            MainWorkRecyclerAdapter.this.notifyDataSetChanged();
        }

    }
}
