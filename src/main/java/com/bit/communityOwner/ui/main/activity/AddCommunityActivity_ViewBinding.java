/*
 * Connects the activity's four @BindView fields to views found in the given source view when the
 * binding is constructed, and sets them back to null in unbind. findRequiredViewAsType fails if a
 * view is missing or has another type. unbind may run only once, because a second call finds
 * target null and throws IllegalStateException.
 */
package com.bit.communityOwner.ui.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bit.communityOwner.R;
import com.bit.communityOwner.widget.titlebar.LayoutTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AddCommunityActivity_ViewBinding implements Unbinder {
    private AddCommunityActivity target;

    public AddCommunityActivity_ViewBinding(AddCommunityActivity target, View source) {
        this.target = target;
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", LayoutTitleBar.class);
        target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
        target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is set to null, which is
        // what marks the bindings as cleared.
        AddCommunityActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_bar = null;
        target.tv_location = null;
        target.refresh_layout = null;
        target.recycler_view = null;
    }
}
