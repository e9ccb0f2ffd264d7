/*
 * Base ListView adapter: getView inflates the row layout once per row view, keeps an
 * ItemViewHolder in the view's tag, and calls bindView on every show with the item at that
 * position. The list is held by reference, so changes appear only after notifyDataSetChanged.
 */
package listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list, one row layout for every item; subclasses fill a row in bindView.
 */
public abstract class ListItemAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private final List<T> items;

    public ListItemAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    protected abstract void bindView(ItemViewHolder viewHolder, T item, int position);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row brings its holder back from the tag, so the cached lookups survive.
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Runs on every call, so bindView has to set each view it uses, because a recycled row
        // keeps the last item's values.
        bindView(holder, getItem(position), position);
        return convertView;
    }
}
