/*
 * Shows the frequent devices with the same row layout and Holder as DeviceAdapter, but its action
 * icon is a delete icon. The row and the icon share one listener, which passes the position and
 * the tapped view to ItemActionListener, and that listener tells the two apart by the view.
 * setDevices and setEditMode only store their values, so callers notify afterwards.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.BleDeviceBean;

import java.util.ArrayList;
import java.util.List;

import r2.ItemActionListener;

/**
 * The frequent devices. A tap on a row or on its delete icon (shown in edit mode) goes to the
 * listener with the tapped view.
 */
public class OftenDeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.Holder> {
    private final ItemActionListener listener;
    private List<BleDeviceBean> devices;
    private boolean editMode;

    public OftenDeviceAdapter(ItemActionListener listener, List<BleDeviceBean> devices) {
        this.listener = listener;
        // Null becomes an empty list so getItemCount never fails.
        this.devices = devices == null ? new ArrayList<>() : devices;
    }

    public void setDevices(List<BleDeviceBean> devices) {
        this.devices = devices == null ? new ArrayList<>() : devices;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public DeviceAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_open_device, parent, false));
    }

    @Override
    public void onBindViewHolder(final DeviceAdapter.Holder holder, int position) {
        BleDeviceBean device = devices.get(position);
        holder.name.setText(device.getName());
        holder.icon.setImageResource(device.getDeviceType() == 0 ? R.drawable.ic_device_door : R.drawable.ic_device_elevator);
        holder.action.setImageResource(R.drawable.ic_device_del);
        // Visibility is set on every bind, so recycled rows follow the current mode.
        holder.action.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // One listener serves both targets, and the receiver can compare v with the row to tell a
        // delete apart; listener is called without a null check, so the constructor needs a
        // non-null one.
        View.OnClickListener click = v -> listener.onItemAction(holder.getAdapterPosition(), v);
        holder.action.setOnClickListener(click);
        holder.itemView.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}
