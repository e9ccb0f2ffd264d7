/*
 * A RecyclerView adapter that shows each BleDeviceBean by its name and reports taps to the
 * listener that BleDeviceBeenFragment hands in. Each bind stores the bean in the holder, and the
 * click handler reads holder.device when the tap happens. A holder that has been rebound therefore
 * reports the device it currently shows.
 */
package com.bit.communityOwner.ui.open.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.BleDeviceBean;

import java.util.List;

public class BleDeviceAdapter extends RecyclerView.Adapter<BleDeviceAdapter.BleDeviceViewHolder> {

    /**
     * Held by reference as given and may be null, in which case getItemCount returns 0 and no rows
     * are drawn.
     */
    private final List<BleDeviceBean> items;
    private final BleDeviceBeenFragment.OnDeviceClickListener listener;

    public BleDeviceAdapter(List<BleDeviceBean> items, BleDeviceBeenFragment.OnDeviceClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public BleDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_bledevicelist, parent, false);
        return new BleDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BleDeviceViewHolder holder, int position) {
        holder.device = items.get(position);
        holder.numberView.setText(items.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (null != listener) {

                    listener.onDeviceClick(holder.device);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if(null != items){
            return items.size();
        }
        return 0;
    }

    /**
     * Keeps one row's root view, its name text and the bound device; toString returns that
     * device's MAC.
     */
    public class BleDeviceViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView numberView;
        public BleDeviceBean device;

        public BleDeviceViewHolder(View view) {
            super(view);
            itemView = view;
            numberView = (TextView) view.findViewById(R.id.item_number);
        }

        @Override
        public String toString() {
            return device.getMac();
        }
    }
}
