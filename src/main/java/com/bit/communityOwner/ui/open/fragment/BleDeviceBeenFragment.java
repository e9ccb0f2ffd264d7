/*
 * A fragment that lists BLE devices passed in through its arguments and forwards taps to its host
 * activity. newInstance packs the column count, the device type and the device list into a Bundle.
 * onCreate unpacks them, and onCreateView builds the list, with a linear layout for one column and
 * a grid otherwise. It shows an empty view instead when there are no items. The host must
 * implement OnDeviceClickListener, which onAttach enforces and onDetach clears.
 */
package com.bit.communityOwner.ui.open.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.BleDeviceBean;

import java.util.ArrayList;

public class BleDeviceBeenFragment extends Fragment {

    /**
     * Defaults used when no arguments were set: one column, and type -1, which leaves the subtitle
     * as the layout defines it.
     */
    private int columnCount = 1;
    private int bleType = -1;
    private LinearLayout emptyView;
    /**
     * Replaced in onCreate by the list from the arguments, which is null if the "ble-list" key is
     * absent; the adapter treats null as empty.
     */
    private ArrayList bleList = new ArrayList();
    private OnDeviceClickListener listener;
    public BleDeviceBeenFragment() {
    }

    @SuppressWarnings("unused")
    public static BleDeviceBeenFragment newInstance(int columnCount,int type,ArrayList<BleDeviceBean> bleList) {
        BleDeviceBeenFragment fragment = new BleDeviceBeenFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("ble_type", type);
        args.putParcelableArrayList("ble-list",bleList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that cannot receive device taps throws at once instead of failing
        // later on a click.
        if (context instanceof BleDeviceBeenFragment.OnDeviceClickListener) {
            listener = (BleDeviceBeenFragment.OnDeviceClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            bleType = getArguments().getInt("ble_type");
            bleList.clear();
            bleList = getArguments().getParcelableArrayList("ble-list");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bledevicebean_list, container, false);
        TextView tvTips = (TextView) view.findViewById(R.id.tv_sub_title_tips);
        emptyView = (LinearLayout)view.findViewById(R.id.ll_no_data);
        // Only types 1 and 2 change the subtitle; any other value keeps the layout's text.
        if(bleType == 1){
            tvTips.setText("可选门禁");
        } else if(bleType == 2){
            tvTips.setText("可选电梯");
        }
        // If the list id is not a RecyclerView, all list setup is skipped and both the list and
        // the empty view stay as inflated.
        if (view.findViewById(R.id.list) instanceof RecyclerView) {
            Context context = view.getContext();

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);

            // For example, columnCount 0 or 1 gives a vertical list, and 3 gives a three-column
            // grid.
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            recyclerView.setAdapter(new BleDeviceAdapter(bleList,listener));
            // The empty and list views are toggled only here, from the count at creation; later
            // changes to the data do not repeat this check.
            if(recyclerView.getAdapter().getItemCount() > 0){
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the fragment's own reference is dropped; the adapter created earlier keeps the
        // listener it was given.
        listener = null;
    }

    public interface OnDeviceClickListener {
        void onDeviceClick(BleDeviceBean item);
    }
}
