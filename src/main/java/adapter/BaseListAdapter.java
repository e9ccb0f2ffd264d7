/*
 * Keeps its own copy of the rows and binds each one through the subclass's convert, inflating
 * every row from the single layout given to the constructor. setData and addData copy the caller's
 * list into the internal list and then refresh the whole list. setDataList and addAll only forward
 * to them.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import holder.BaseViewHolder;

/**
 * One-layout list adapter: every row inflates layoutId and is filled by convert.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    private final int layoutId;
    private final List<T> data = new ArrayList<>();

    public BaseListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void convert(BaseViewHolder holder, int position, T item);

    /**
     * Replaces the rows; null clears them.
     */
    public void setData(List<T> list) {
        // Passing getData()'s own list would clear it before copying from it, so that case keeps
        // the rows and only refreshes.
        if (list != data) {
            data.clear();
            if (list != null) {
                data.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so edits made through it skip the notify calls.
     */
    public List<T> getData() {
        return data;
    }

    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setDataList(List<T> list) {
        setData(list);
    }

    public void addAll(List<T> list) {
        addData(list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(layoutId, parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // position indexes the internal list directly, so it has to stay below getItemCount.
        convert(holder, position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
