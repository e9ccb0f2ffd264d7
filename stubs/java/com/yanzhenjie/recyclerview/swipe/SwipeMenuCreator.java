// Stand-in for yanzhenjie's SwipeRecyclerView (com.yanzhenjie:recyclerview-swipe, built on the
// support library, so not usable here): makes the menus of a row of the given view type.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
