package base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The list adapter of package recycler under the names its callers here use. N, r, P and g are the
 * short names the home page calls (set click listener, item at, replace list, append).
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends recycler.BaseRecyclerAdapter<T, VH> {

    protected abstract void bindViewHolder(VH holder, int position, T item);

    @Override
    protected void convert(VH holder, int position, T item) {
        bindViewHolder(holder, position, item);
    }

    public T getItemAt(int position) {
        return getItem(position);
    }

    public void replaceItems(List<? extends T> list) {
        setList(list);
    }

    public void appendItems(List<? extends T> list) {
        addData(list);
    }

    public void N(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    /**
     * null when position is outside the list.
     */
    public T r(int position) {
        return getItemOrNull(position);
    }

    public void P(List<? extends T> list) {
        setList(list);
    }

    public void g(List<? extends T> list) {
        addData(list);
    }
}
