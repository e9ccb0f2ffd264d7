/*
 * Hands the given adapter to LRecyclerViewAdapter unchanged and adds no behaviour of its own.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

/**
 * Wraps a list adapter for an LRecyclerView (paging list).
 */
public class LoadMoreAdapter extends LRecyclerViewAdapter {
    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
