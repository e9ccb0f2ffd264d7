/*
 * Callbacks for one drag: a start when an item is picked up, a move for each position change, and
 * an end when the item is released, each with holders and adapter positions.
 */
package dragcallback;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag progress on a list set up by dragsort.RecyclerBuilder.
 */
public interface OnItemActionListener {
    void onItemDragStart(RecyclerView.ViewHolder holder, int position);

    void onItemMoved(RecyclerView.ViewHolder sourceHolder, int sourcePosition,
                     RecyclerView.ViewHolder targetHolder, int targetPosition);

    void onItemDragEnd(RecyclerView.ViewHolder holder, int position);
}
