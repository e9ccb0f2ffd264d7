/*
 * Renames the two hooks of recycler.BaseRecyclerAdapter: subclasses implement
 * onCreateItemViewHolder and onBindItem, and the parent's createViewHolder and convert calls reach
 * them with their arguments passed straight through.
 */
package app.recycler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list adapter of package recycler under the hook names its callers here override.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends recycler.BaseRecyclerAdapter<T, VH> {

    protected abstract VH onCreateItemViewHolder(Context context, ViewGroup parent, int viewType);

    /**
     * position is the row index and item that row's data, exactly as handed to convert.
     */
    protected abstract void onBindItem(VH holder, int position, T item);

    @Override
    protected VH createViewHolder(Context context, ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(context, parent, viewType);
    }

    @Override
    protected void convert(VH holder, int position, T item) {
        onBindItem(holder, position, item);
    }
}
