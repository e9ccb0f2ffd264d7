/*
 * Shows a household's rooms as rows in the item_callpolice layout, each labelled with its
 * location. The adapter is set as each row's click listener when the view is created.
 * onBindViewHolder stores the position as the view tag, and onClick reads it back and passes it,
 * with the view, to the RoomClickListener if one is set.
 */
package adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.HouseholdRoomBean;

import java.util.List;

/**
 * 住户房间适配器
 */

public class HouseholdRoomAdapter extends RecyclerView.Adapter<HouseholdRoomAdapter.RoomViewHolder> implements View.OnClickListener {
    /**
     * The list given to the constructor; when it is null, getItemCount returns 0.
     */
    private List<HouseholdRoomBean> rooms;

    public interface RoomClickListener {
        void onItemClick(View view, int Model);
    }

    private RoomClickListener listener = null;

    public HouseholdRoomAdapter(List<HouseholdRoomBean> rooms) {
        this.rooms = rooms;
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, int position) {
        HouseholdRoomBean roomBean = rooms.get(position);
        // An empty or null location falls back to the label "住房".
        holder.nameText.setText(TextUtils.isEmpty(roomBean.getRoomLocation()) ? "住房" : roomBean.getRoomLocation());
        // Refreshed on every bind because recycled views change position; onClick depends on this
        // tag.
        holder.itemView.setTag(position);
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_callpolice, parent, false);
        RoomViewHolder holder = new RoomViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Casts the tag set in onBindViewHolder back to the row's position.
            listener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(RoomClickListener listener1) {
        listener = listener1;
    }


    @Override
    public int getItemCount() {
        return rooms == null ? 0 : rooms.size();
    }

    public static class RoomViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView imageView;

        public RoomViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.service_name);
            imageView = (ImageView) view.findViewById(R.id.item_iv);
        }
    }
}
