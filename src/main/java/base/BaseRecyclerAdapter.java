/*
 * Renames the hooks and helpers of recycler.BaseRecyclerAdapter. Subclasses fill rows in
 * bindViewHolder, which convert reaches. Callers read and change rows through getItemAt,
 * replaceItems and appendItems, which forward to getItem, setList and addData.
 */
package base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The list adapter of package recycler under the names its callers here use.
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
}
