/*
 * Assigns four views found by id in a given view tree to fields of HouseManagerActivity and later
 * nulls them; the constructor must run before unbind, and unbind succeeds only once.
 */
package com.bit.communityOwner.ui.personal.house.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bit.communityOwner.R;
import com.bit.communityOwner.widget.titlebar.LayoutTitleBar;

import app.ui.click.ViewFinder;

public class HouseManagerActivity_ViewBinding implements Unbinder {
	private HouseManagerActivity target;

	public HouseManagerActivity_ViewBinding(HouseManagerActivity target, View source) {
		this.target = target;

		target.title_bar = ViewFinder.findViewAsType(source, R.id.title_bar , "field 'title_bar'" , LayoutTitleBar.class);
		target.listView = ViewFinder.findViewAsType(source, R.id.listView , "field 'listView'" , SwipeMenuListView.class);
		target.ll_nodate =ViewFinder.findViewAsType(source, R.id.ll_no_data , "field 'll_nodate'" , LinearLayout.class);
		target.ll_nohouse=ViewFinder.findViewAsType(source, R.id.ll_nohouse , "field 'll_nohouse'" , LinearLayout.class);
	}

	@Override
	public void unbind() {
		HouseManagerActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Clearing the target reference is what makes a repeated unbind hit the exception above;
		// the view fields are then nulled so the activity no longer holds them.
		this.target = null;

		target.title_bar = null;
		target.listView = null;
		target.ll_nodate = null;
		target.ll_nohouse=null;
	}
}
