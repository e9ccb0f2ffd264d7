/*
 * Lists devices with their name and type icon, plus an action icon that appears only in edit mode.
 * Taps on that icon and taps on the row both go to Callback with the holder's position at tap
 * time. setEditMode and setCallback only store their values, so rows already on screen change only
 * after the caller notifies. Holder is also used by OftenDeviceAdapter for the same row layout.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.BleDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Door or elevator devices of the all-devices screen. A tap opens the device; in edit mode each
 * row shows an add icon that puts the device on the frequent list.
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.Holder> {

    public interface Callback {
        void onAddClick(int position);

        void onItemClick(int position);
    }

    private List<BleDeviceBean> devices = new ArrayList<>();
    private boolean editMode;
    private Callback callback;

    public void setDevices(List<BleDeviceBean> devices) {
        // Keeps the caller's list itself; null becomes an empty list so getItemCount never fails.
        this.devices = devices == null ? new ArrayList<>() : devices;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        // Only rows bound after this call see the new mode, because nothing is notified here.
        this.editMode = editMode;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_open_device, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        BleDeviceBean device = devices.get(position);
        holder.name.setText(device.getName());
        // Type 0 gets the door icon, and every other type gets the elevator icon.
        holder.icon.setImageResource(device.getDeviceType() == 0 ? R.drawable.ic_device_door : R.drawable.ic_device_elevator);
        holder.action.setImageResource(R.drawable.ic_device_add);
        // Visibility is set on every bind, so a recycled row always matches the current mode.
        holder.action.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Both listeners are recreated on every bind and look up the position only when tapped.
        holder.action.setOnClickListener(v -> {
            if (callback != null) {
                callback.onAddClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Package-visible so that OftenDeviceAdapter can build the same row; action is the add or
     * delete icon (iv_del_add), and its image is set by each adapter.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final ImageView action;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_device_icon);
            action = view.findViewById(R.id.iv_del_add);
            name = view.findViewById(R.id.tv_device_name);
        }
    }
}
