/*
 * Inflates the monitor list layout without a parent and wraps its root together with the refresh
 * layout and recycler view, both found by id. The lookups are unchecked, so a missing id leaves a
 * null field, and the caller must attach getRoot itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bit.communityOwner.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding of layout monitor_list.
 */
public final class MonitorListBinding implements ViewBinding {
    private final View rootView;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;

    private MonitorListBinding(View rootView, SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static MonitorListBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.monitor_list, null, false);
        // The generic findViewById results are cast to the constructor's parameter types, so if
        // refreshLayout names a view of another type, this line fails with ClassCastException.
        return new MonitorListBinding(root, root.findViewById(R.id.refreshLayout), root.findViewById(R.id.recyclerView));
    }
}
