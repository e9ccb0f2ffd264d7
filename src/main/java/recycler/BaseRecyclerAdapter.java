/*
 * Keeps its own list of rows, changed through setList, addData and moveItem, each of which
 * notifies the RecyclerView. Subclasses supply createViewHolder and convert. onCreateViewHolder
 * attaches a click handler to each row holder, and onBindViewHolder passes the row's item to
 * convert. When an empty layout is set and the list is empty, the count becomes 1, and that row
 * uses its own view type, which both hooks treat apart.
 */
package recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List adapter base: holds the rows, builds holders through createViewHolder and fills them through
 * convert. With an empty view set, an empty list shows that one layout instead of rows.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A view type distinct from the 0 returned by the default getItemViewType, used only for the
     * empty row.
     */
    private static final int TYPE_EMPTY = -0x100;

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter<?, ?> adapter, View view, int position);
    }

    /**
     * Owned by the adapter: setList copies the given elements in, so later changes to the caller's
     * list do not show.
     */
    protected List<T> data = new ArrayList<>();
    /**
     * Null until setEmptyView or the first onCreateViewHolder sets it.
     */
    private Context context;
    private int emptyLayoutId;
    private OnItemClickListener itemClickListener;

    protected abstract VH createViewHolder(Context context, ViewGroup parent, int viewType);

    protected abstract void convert(VH holder, int position, T item);

    protected Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * null when position is outside the list.
     */
    public T getItemOrNull(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * Replaces the rows; null clears them.
     */
    public void setList(List<? extends T> list) {
        // The clear is skipped when the caller passes data itself; clearing first would empty the
        // source before addAll and lose every row.
        if (list != data) {
            data.clear();
            if (list != null) {
                data.addAll(list);
            }
        }
        // Notifies even when nothing changed.
        notifyDataSetChanged();
    }

    public void setNewData(List<? extends T> list) {
        setList(list);
    }

    public void addData(List<? extends T> list) {
        // Null or empty input changes nothing and triggers no redraw.
        if (list == null || list.isEmpty()) {
            return;
        }
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Moves one row, as a drag does.
     */
    public void moveItem(int from, int to) {
        // Any position out of range leaves both the list and the view untouched.
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return;
        }
        // Adjacent swaps shift the rows between the two slots by one place. E.g. moving from 0 to
        // 2 on [A,B,C] gives [B,A,C] and then [B,C,A], which is exactly what notifyItemMoved
        // describes.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setEmptyView(Context context, int layoutId) {
        this.context = context;
        this.emptyLayoutId = layoutId;
        notifyDataSetChanged();
    }

    private boolean showsEmpty() {
        // A layout id of 0 means there is no empty view.
        return emptyLayoutId != 0 && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmpty() ? TYPE_EMPTY : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces any context set by setEmptyView.
        context = parent.getContext();
        if (viewType == TYPE_EMPTY) {
            View empty = LayoutInflater.from(context).inflate(emptyLayoutId, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated layout.
            // This holder gets no click handler.
            return new RecyclerView.ViewHolder(empty) { };
        }
        final VH holder = createViewHolder(context, parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, so a row that has moved reports where it is now.
            // NO_POSITION, as during a removal, is ignored.
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty row has no item to pass to convert.
        if (getItemViewType(position) != TYPE_EMPTY) {
            convert((VH) holder, position, data.get(position));
        }
    }
}
