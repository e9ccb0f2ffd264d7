/*
 * Holds one ListView row and caches its child views by id, so a recycled row skips repeated
 * findViewById lookups.
 */
package listadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The views of one ListView row, looked up by id once and kept with the row.
 */
public class ItemViewHolder {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    /**
     * Package-private, so holders are created within this package, as ListItemAdapter does.
     */
    ItemViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        View view = views.get(id);
        if (view == null) {
            // A missing id caches null and is searched again the next time.
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public ItemViewHolder setText(int id, CharSequence text) {
        TextView view = findView(id);
        view.setText(text);
        return this;
    }
}
