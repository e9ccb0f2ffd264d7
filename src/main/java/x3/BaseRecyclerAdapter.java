/*
 * Renames the recycler adapter's hooks: createViewHolder calls onCreateHolder and convert calls
 * onBindItem, so subclasses here implement only those two.
 */
package x3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The list adapter of package recycler under the hook names its callers here override; a tap on a
 * row reports this adapter.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends recycler.BaseRecyclerAdapter<T, VH> {

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter<?, ?> adapter, View view, int position);
    }

    protected abstract VH onCreateHolder(Context context, ViewGroup parent, int viewType);

    protected abstract void onBindItem(VH holder, int position, T item);

    @Override
    protected VH createViewHolder(Context context, ViewGroup parent, int viewType) {
        return onCreateHolder(context, parent, viewType);
    }

    @Override
    protected void convert(VH holder, int position, T item) {
        onBindItem(holder, position, item);
    }

    public void setData(List<? extends T> list) {
        // Follows the setList rules: null clears the rows, and the list's elements are copied in.
        setList(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // This overload takes the x3 listener type and wraps it, so the listener receives this
        // adapter typed as x3.
        super.setOnItemClickListener((adapter, view, position) -> listener.onItemClick(this, view, position));
    }
}
