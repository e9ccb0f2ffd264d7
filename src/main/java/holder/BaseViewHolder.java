/*
 * RecyclerView holder built from a layout id. It finds child views by id once and caches them, and
 * its chainable setters for text, color, visibility, images, backgrounds and clicks all go through
 * that cache.
 */
package holder;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for the list adapters: inflates its layout into the parent and caches the views it
 * looks up by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(int layoutId, ViewGroup parent) {
        // Inflated against the parent to get layout params but not attached, since RecyclerView
        // adds the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // A null result is stored too, so an id missing from the layout is searched again on each
        // call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: the caller's target type decides, and a view of another type fails with
        // ClassCastException at the assignment.
        return (V) view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int id, int color) {
        TextView view = getView(id);
        view.setTextColor(color);
        return this;
    }

    /**
     * true shows the view, false hides it (GONE).
     */
    public BaseViewHolder setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int id, int resId) {
        getView(id).setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }
}
