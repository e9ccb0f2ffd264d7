/*
 * Extends the recycler package's adapter so that subclasses build holders through
 * onCreateViewHolder(context, parent, viewType) and can register tap listeners by view id.
 * createViewHolder first gets the holder from the subclass and then wires each registered id it
 * finds in the new row. Listeners therefore have to be registered before rows are created. setData
 * only forwards to the base class's setList.
 */
package adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The list adapter of package recycler with the holder hook its callers here override, plus
 * clicks on one child view of a row.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends recycler.BaseRecyclerAdapter<T, VH> {

    public interface OnChildClickListener {
        void onChildClick(BaseRecyclerAdapter<?, ?> adapter, View view, int position);
    }

    /**
     * Keyed by view id, so a second listener for the same id replaces the first.
     */
    private final SparseArray<OnChildClickListener> childClickListeners = new SparseArray<>();

    protected abstract VH onCreateViewHolder(Context context, ViewGroup parent, int viewType);

    @Override
    protected VH createViewHolder(Context context, ViewGroup parent, int viewType) {
        final VH holder = onCreateViewHolder(context, parent, viewType);
        // Runs once for each created holder, so rows made before a listener was added never get
        // that listener.
        for (int i = 0; i < childClickListeners.size(); i++) {
            final OnChildClickListener listener = childClickListeners.valueAt(i);
            View child = holder.itemView.findViewById(childClickListeners.keyAt(i));
            // Rows whose layout lacks the id are skipped without error.
            if (child != null) {
                child.setOnClickListener(v -> {
                    // The position is read at tap time rather than at creation, because the holder
                    // is reused for other positions; a tap is dropped while it is NO_POSITION.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onChildClick(this, v, position);
                    }
                });
            }
        }
        return holder;
    }

    /**
     * Set before the rows are created; a tap on the view with this id reports the row.
     */
    public void setOnChildClickListener(int viewId, OnChildClickListener listener) {
        childClickListeners.put(viewId, listener);
    }

    public void setData(List<? extends T> list) {
        setList(list);
    }
}
