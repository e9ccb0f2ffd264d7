/*
 * Assigns the title bar and five LinearLayout rows, found by id in a view tree, to fields of
 * ReplenishDataActivity, and unbind nulls the same six fields again; unbind succeeds only once per
 * binding.
 */
package com.bit.communityOwner.ui.personal.house.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.bit.communityOwner.R;
import com.bit.communityOwner.widget.titlebar.LayoutTitleBar;

import app.ui.click.ViewFinder;

/**
 * 补充资料Activity的视图绑定
 */
public class ReplenishDataActivity_ViewBinding implements Unbinder {
	private ReplenishDataActivity target;

	public ReplenishDataActivity_ViewBinding(ReplenishDataActivity target, View source) {
		this.target = target;

		// Each lookup passes the id, a label naming the target field and the expected view class,
		// so field, id and type must stay in step with the layout and the activity; note that
		// field it_idCard reads id it_idcard.
		target.title_bar = ViewFinder.findViewAsType(source, R.id.title_bar , "field 'title_bar'" , LayoutTitleBar.class);
		target.it_house=ViewFinder.findViewAsType(source,R.id.it_house,"field 'it_house'",LinearLayout.class);
		target.it_identity=ViewFinder.findViewAsType(source,R.id.it_identity,"field 'it_identity'",LinearLayout.class);
		target.it_name=ViewFinder.findViewAsType(source,R.id.it_name,"field 'it_name'",LinearLayout.class);
		target.it_sex=ViewFinder.findViewAsType(source,R.id.it_sex,"field 'it_sex'",LinearLayout.class);
		target.it_idCard=ViewFinder.findViewAsType(source,R.id.it_idcard,"field 'it_idCard'",LinearLayout.class);
	}

	@Override
	public void unbind() {
		ReplenishDataActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Nulling the target before the fields means a second call throws instead of repeating the
		// cleanup.
		this.target = null;

		target.title_bar = null;
		target.it_house=null;
		target.it_identity=null;
		target.it_name=null;
		target.it_sex=null;
		target.it_idCard=null;
	}
}
