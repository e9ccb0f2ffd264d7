// Stand-in for yanzhenjie's SwipeRecyclerView (com.yanzhenjie:recyclerview-swipe, built on the
// support library, so not usable here): the items of one side's menu of a row.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
