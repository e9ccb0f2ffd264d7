/*
 * RecyclerView adapter that keeps its own row list and dispatches by view type. getItemViewType
 * asks the subclass's getItemType, onCreateViewHolder looks up the delegate registered for that
 * type, and onBindViewHolder looks it up again from the holder's view type. Every type getItemType
 * can return must be registered before rows of that type are shown, or building the first such
 * holder throws.
 */
package base;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with one delegate per view type: getItemType maps a row to a type, and the delegate
 * registered for that type builds and fills its holder.
 */
public abstract class BaseMultiTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemDelegate<T, VH extends RecyclerView.ViewHolder> {
        VH createViewHolder(Context context, ViewGroup parent, int viewType);

        void bindViewHolder(VH holder, int position, T itemData);
    }

    /**
     * Keyed by view type; registering a type again replaces its delegate.
     */
    private final SparseArray<ItemDelegate<T, ? extends RecyclerView.ViewHolder>> delegates = new SparseArray<>();
    private final List<T> data = new ArrayList<>();
    /**
     * Set from the parent on each onCreateViewHolder, so getContext returns null until the first
     * holder is built.
     */
    private Context context;

    protected abstract int getItemType(int position, List<? extends T> datas);

    protected void registerItemDelegate(int viewType, ItemDelegate<T, ? extends RecyclerView.ViewHolder> delegate) {
        delegates.put(viewType, delegate);
    }

    protected Context getContext() {
        return context;
    }

    public T getItemAt(int position) {
        return data.get(position);
    }

    /**
     * Replaces the rows; null clears them.
     */
    public void replaceData(List<? extends T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendData(List<? extends T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The existing size is the first new index: 3 rows plus 2 more announces rows 3 and 4.
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The live list is passed, so getItemType can also look at neighbouring rows.
        return getItemType(position, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        ItemDelegate<T, ? extends RecyclerView.ViewHolder> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalStateException("no item delegate for view type " + viewType);
        }
        return delegate.createViewHolder(context, parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because the same delegate built this holder for this view type.
        ItemDelegate<T, RecyclerView.ViewHolder> delegate =
                (ItemDelegate<T, RecyclerView.ViewHolder>) delegates.get(holder.getItemViewType());
        delegate.bindViewHolder(holder, position, data.get(position));
    }
}
