/*
 * Binds RemoteActivity's door grid from the inflated view when constructed and releases it on
 * unbind; because the target is cleared first, any later unbind call finds no target and returns.
 */
package com.bit.communityOwner.ui.main.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bit.communityOwner.R;

import app.ui.click.ViewFinder;

public class RemoteActivity_ViewBinding implements Unbinder {
    private RemoteActivity target;

    public RemoteActivity_ViewBinding(RemoteActivity target, View source) {
        this.target = target;

        target.rv_list = ViewFinder.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RemoteActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.rv_list = null;
    }
}
