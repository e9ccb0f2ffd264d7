/*
 * Shows a single-choice list of building rooms, with the row whose position equals
 * selectedPosition drawn with a selected icon and darker text and every other row with a plain
 * radio icon and lighter text. Each row passes its tap to the OnRoomClickListener through
 * dispatchClick, but a tap does not move the selection. The caller has to call
 * setSelectedPosition, which rebinds every row. setRooms replaces the backing list and rebinds
 * every row as well.
 */
package adapter2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.notouch.BuildingRoomBean;

import java.util.List;

public class BuildingRoomAdapter extends RecyclerView.Adapter<BuildingRoomAdapter.RoomViewHolder> {

    private List<BuildingRoomBean> rooms;
    /**
     * Starts at 0, so the first room looks selected before any call to setSelectedPosition. A
     * value outside 0 to size-1 leaves no row marked.
     */
    private int selectedPosition =0;
    private OnRoomClickListener listener;

    public BuildingRoomAdapter(List<BuildingRoomBean> rooms) {
        this.rooms = rooms;
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, final int position) {
        BuildingRoomBean room = rooms.get(position);
        // Both branches set the icon and the text colour because a recycled holder keeps whatever
        // its previous binding set.
        if (position == selectedPosition){
            holder.icon.setImageResource(R.mipmap.icon_select_jubao);
            holder.nameView.setTextColor(Color.parseColor("#333333"));
        }else {
            holder.icon.setImageResource(R.drawable.radio_button);
            holder.nameView.setTextColor(Color.parseColor("#666666"));
        }
        holder.nameView.setText(room.getBuildName());
        // A new listener is attached on each bind so that it carries this row's room and position.
        holder.itemView.setOnClickListener(v->{
            dispatchClick(room, position, v);
        });
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_common_select_line, parent, false);
        return new RoomViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is rebound because both the old and the new selected rows have to be redrawn.
        notifyDataSetChanged();
    }

    public void setRooms(List<BuildingRoomBean> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public class RoomViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nameView;

        public RoomViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_image);
            nameView = itemView.findViewById(R.id.select_name);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return rooms == null ? 0 : rooms.size();
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        this.listener = listener;
    }

    private void dispatchClick(BuildingRoomBean data, int position, View anchor) {
        // Taps are dropped while no listener is set.
        if (listener != null) {
            listener.onRoomClick(data, position);
        }
    }

    public interface OnRoomClickListener {
        void onRoomClick(BuildingRoomBean data, int position);
    }
}
