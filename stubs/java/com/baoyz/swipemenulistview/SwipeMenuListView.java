// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, jcenter only, not served). The app
// only finds it in a layout and uses it as a list, so it is a plain ListView here.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
