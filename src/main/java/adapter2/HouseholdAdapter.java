/*
 * Lists household names and reports taps by position. The adapter itself is the click listener,
 * attached once to each row view when that view is created. onBindViewHolder stores the row's
 * position in the view's tag, and onClick reads the tag back and passes it to the
 * OnItemClickListener if one is set.
 */
package adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.main.HouseholdListBean;

import java.util.List;

public class HouseholdAdapter extends RecyclerView.Adapter<HouseholdAdapter.HouseholdViewHolder> implements View.OnClickListener {

    private List<HouseholdListBean> households;
    private OnItemClickListener listener = null;

    public HouseholdAdapter(List<HouseholdListBean> households) {
        this.households = households;
    }

    @Override
    public void onBindViewHolder(HouseholdViewHolder holder, final int position) {
        holder.nameView.setText(households.get(position).getName());
        // The position is read back from the tag in onClick
        holder.itemView.setTag(position);
    }

    @Override
    public HouseholdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_call_elevator, parent, false);
        HouseholdViewHolder householdViewHolder = new HouseholdViewHolder(view);
        // Set once per created view rather than on each bind, because the tag written in
        // onBindViewHolder is what tells the rows apart.
        view.setOnClickListener(this);
        return householdViewHolder;
    }

    public static class HouseholdViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public HouseholdViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.service_name);
        }

    }


    @Override
    public void onClick(View v) {
        if (listener != null){
            // The tag holds the Integer boxed from the bound position, so the cast unboxes it.
            // This works only if the row was bound before it was clicked.
            listener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return households == null ? 0 : households.size();
    }

}
