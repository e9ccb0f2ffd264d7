package base;

import android.content.Context;

import java.util.List;

/**
 * The list adapter of package adapter under the names its callers here use.
 */
public abstract class BaseListAdapter<T> extends adapter.BaseListAdapter<T> {

    public BaseListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setDataList(List<T> list) {
        setData(list);
    }

    public void addAll(List<T> list) {
        addData(list);
    }
}
