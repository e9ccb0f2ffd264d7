/*
 * Always reports one row. Subclasses build its holder in createViewHolder and fill it in convert
 * with the current item, which is null until setItem is called.
 */
package recycler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of exactly one row (a page header) bound to one item, which may be null.
 */
public abstract class HeaderRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private T item;
    /**
     * Taken from the parent when the holder is created; null before that.
     */
    private Context context;

    protected abstract VH createViewHolder(Context context, ViewGroup parent, int viewType);

    protected abstract void convert(VH holder, T item);

    protected Context getContext() {
        return context;
    }

    /**
     * Sets the header's item and redraws the row.
     */
    public void setItem(T item) {
        this.item = item;
        // Only row 0 exists, so only that row is redrawn.
        notifyItemChanged(0);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return createViewHolder(context, parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, item);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
