/*
 * Shows a list of rows from a generic item list, each drawn in the item_base_string layout through
 * SpinnerViewHolder, and keeps a single selected index. onBindViewHolder colours the selected row
 * blue and every other row grey. Its click handler moves the selection, redraws only the old and
 * new rows, then reports the item to whichever listeners are set. setItems and setSelectedPosition
 * only store their values, so the caller decides when the list is refreshed.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;

import listener.ItemSelectListener;
import listener.OnItemSelectedListener;

import java.util.List;

/**
 * 下拉列表适配器
 */
public class BaseSpinnerAdapter<T> extends RecyclerView.Adapter<SpinnerViewHolder> {

    private Context context;



    protected List<T> items;

    /**
     * Index of the highlighted row; -1 means no row has been selected yet.
     */
    private int selectedPosition = -1;

    private ItemSelectListener itemClickListener;

    private OnItemSelectedListener selectedListener;

    public BaseSpinnerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(SpinnerViewHolder holder, int position) {
        if(selectedPosition == position ){
            holder.textView.setTextColor(context.getResources().getColor(R.color.common_bg_blue));
        }else{
            holder.textView.setTextColor(context.getResources().getColor(R.color.bs_grary2));
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already selected does nothing; otherwise, moving from
                // row 2 to row 5 redraws row 2 grey and row 5 blue.
                if(selectedPosition != position){
                    int lastP = selectedPosition;
                    selectedPosition = position;
                    // Skips redrawing an old row when nothing was selected before (-1).
                    if(lastP >= 0){
                        notifyItemChanged(lastP);
                    }
                    notifyItemChanged(position);
                    if(selectedListener != null){
                        selectedListener.onItemSelected(items.get(position));
                    }
                    if(itemClickListener != null){
                        itemClickListener.onItemSelected(position,items.get(position));
                    }
                }

            }
        });
    }

    @Override
    public SpinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_string, parent, false);
        return new SpinnerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Only stores the index; no row is redrawn here.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Replaces the list reference without notifying the view; getItemCount reads it, and a null
     * list counts as zero rows.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setOnItemClickListener(ItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
