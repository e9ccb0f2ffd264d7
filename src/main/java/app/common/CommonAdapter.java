/*
 * Backs a ListView or GridView over one row layout. getView passes convertView and layoutId to
 * ViewHolder.get and hands the holder, the item at that position and the holder's root view to
 * convert.
 */
package app.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter over one row layout; subclasses fill a row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Starts empty so getCount is 0 before setData is called.
     */
    protected List<T> mDatas = new ArrayList<>();
    private final int layoutId;

    public CommonAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    /**
     * Keeps the caller's list itself (null counts as empty), so later changes to it show after
     * notifyDataSetChanged, and refreshes the list.
     */
    public void setData(List<T> data) {
        mDatas = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId);
        // The holder and its root view are both passed, so subclasses can use either.
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position, View convertView);
}
