/*
 * Shows room parameters as a single-choice row of chips labelled with each parameter's room name.
 * The chip at selectedPosition is orange with white text, and the others are gray. A small tag
 * image is shown only for parameters whose type is 1. A tap is passed to the OnParamClickListener
 * but does not change the selection, which moves only through setSelectedPosition. That call
 * rebinds every row, as setParams does after replacing the list.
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

public class RoomParamAdapter extends RecyclerView.Adapter<RoomParamAdapter.ParamViewHolder> {

    private List<BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO> params;
    /**
     * Defaults to 0, so the first parameter starts highlighted. An out-of-range value highlights
     * none.
     */
    private int selectedPosition = 0;
    private OnParamClickListener listener;

    public RoomParamAdapter(List<BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO> params) {
        this.params = params;
    }

    @Override
    public void onBindViewHolder(ParamViewHolder holder, final int position) {
        BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO param = params.get(position);
        // Both branches restyle the chip because recycled holders keep the previous row's
        // background and colour.
        if (position == selectedPosition){
            holder.nameView.setBackgroundResource(R.drawable.shape_no_touch_item_button_orange);
            holder.nameView.setTextColor(Color.WHITE);
        }else {
            holder.nameView.setBackgroundResource(R.drawable.shape_no_touch_item_button_gray);
            holder.nameView.setTextColor(Color.parseColor("#666666"));
        }
        // Only a type of 1 shows the tag. Any other value, such as 0 or 2, uses GONE, so the image
        // also takes no layout space.
        holder.tagView.setVisibility(param.getType()==1?View.VISIBLE:View.GONE);
        holder.nameView.setText(param.getRoomName());
        // Rebound on each bind so that the listener carries this row's parameter and position.
        holder.itemView.setOnClickListener(v->{
            dispatchClick(param, position, v);
        });
    }

    @Override
    public ParamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_current_floor, parent, false);
        return new ParamViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full rebind clears the old highlight and draws the new one.
        notifyDataSetChanged();
    }

    public void setParams(List<BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO> params) {
        this.params = params;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public class ParamViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView tagView;

        public ParamViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_floor);
            tagView = itemView.findViewById(R.id.iv_floor_common_tag);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return params == null ? 0 : params.size();
    }

    public void setOnParamClickListener(OnParamClickListener listener){
        this.listener =listener;
    }

    private void dispatchClick(BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO data, int position, View anchor) {
        // Taps are ignored while no listener is set.
        if (listener != null) {
            listener.onParamClick(data, position);
        }
    }

    public interface OnParamClickListener {
        void onParamClick(BuildingRoomBean.IotCardProductsDTO.RoomParamListDTO data, int position);
    }
}
