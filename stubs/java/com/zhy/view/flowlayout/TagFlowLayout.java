// Stand-in for hongyang's flowlayout TagFlowLayout (com.zhy.view.flowlayout, not served): a flow
// layout filled with one view per tag of its adapter.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            @SuppressWarnings("unchecked")
            android.view.View view = adapter.getView(this, i, adapter.getItem(i));
            addView(view);
        }
    }
}
