// Stand-in for yanzhenjie's SwipeRecyclerView (com.yanzhenjie:recyclerview-swipe, built on the
// support library, so not usable here): a tap on a menu button of the row at adapterPosition
// (headers not counted).
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
