/*
 * Lists Bluetooth scan results as rows showing each device's name and address. When a row view is
 * created, the adapter itself becomes its click listener. onBindViewHolder stores the row's
 * position as the view tag, so onClick can read the position back and pass it, with the view, to
 * the registered listener.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.inuker.bluetooth.library.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceAdapter extends RecyclerView.Adapter<BluetoothDeviceAdapter.BluetoothViewHolder> implements View.OnClickListener {

    /**
     * Null until setDevices is called, and getItemCount reports zero rows until then.
     */
    private List<SearchResult> devices;

    class BluetoothViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView addressText;

        public BluetoothViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.blue_name);
            addressText = (TextView) view.findViewById(R.id.blue_address);
        }
    }

    public interface BluetoothItemClickListener {
        public void onItemClick(View view, int postion);
    }

    private BluetoothItemClickListener listener = null;

    @Override
    public void onBindViewHolder(BluetoothViewHolder holder, int position) {
        holder.nameText.setText(devices.get(position).getName());
        holder.addressText.setText(devices.get(position).getAddress());
        // onClick reads this tag back as the position, so it is refreshed on every bind as views
        // are reused for other rows.
        holder.itemView.setTag(position);
    }

    @Override
    public BluetoothViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bluetooth_item, parent, false);
        BluetoothViewHolder holder = new BluetoothViewHolder(view);
        // A single listener, this adapter, serves all rows; the row is told apart by the tag set
        // in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    public void setDevices(ArrayList<SearchResult> devices) {
        this.devices = devices;
        // Redraws the whole list, since the new results may differ in size and order.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(BluetoothItemClickListener listener1) {
        listener = listener1;
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }
}
