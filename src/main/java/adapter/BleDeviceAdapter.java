/*
 * Feeds a GridView through BaseAdapter with devices, each cell showing the device name and an icon
 * chosen by device type.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.BleDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The frequent devices shown in the grid of the open-door tab; a tap opens the device.
 */
public class BleDeviceAdapter extends BaseAdapter {
    private final Context context;
    private List<BleDeviceBean> devices = new ArrayList<>();

    public BleDeviceAdapter(Context context) {
        this.context = context;
    }

    public void setDevices(List<BleDeviceBean> devices) {
        // Keeps the caller's list itself and replaces null with an empty list, so getCount never
        // meets null.
        this.devices = devices == null ? new ArrayList<>() : devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public BleDeviceBean getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when one is given; the views are looked up again on every call
        // because no holder is cached.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_ble_device_grid, parent, false);
        BleDeviceBean device = devices.get(position);
        ((TextView) view.findViewById(R.id.tv_device_name)).setText(device.getName());
        ((ImageView) view.findViewById(R.id.iv_device_icon)).setImageResource(
                device.getDeviceType() == 0 ? R.drawable.ic_device_door : R.drawable.ic_device_elevator);
        return view;
    }
}
