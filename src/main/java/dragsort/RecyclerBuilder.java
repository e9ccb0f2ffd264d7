/*
 * Sets a RecyclerView up as a grid and attaches an ItemTouchHelper whose callback drags items in
 * any direction, never swipes them, and reports each step. spanCount is read only when
 * attachRecyclerView runs, while adapter and listener are read on each touch event, so those two
 * may be set before or after attaching. A drag produces onItemDragStart, then onItemMoved for each
 * position change, then onItemDragEnd.
 */
package dragsort;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import drag.DragListener;
import dragcallback.OnItemActionListener;

/**
 * Lays a RecyclerView out as a grid and lets its items be reordered by long-press drag. Each move
 * goes to the adapter (DragListener.onItemMoved) and then to the action listener.
 */
public class RecyclerBuilder {
    /**
     * Defaults to one column; setSpanCount has to come before attachRecyclerView, the only place
     * the value is read.
     */
    private int spanCount = 1;
    private DragListener adapter;
    private OnItemActionListener listener;

    public RecyclerBuilder setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public RecyclerBuilder attachRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        // ItemTouchHelper starts a drag on long press by default, and this callback leaves
        // isLongPressDragEnabled as it is.
        new ItemTouchHelper(new Callback()).attachToRecyclerView(recyclerView);
        return this;
    }

    public RecyclerBuilder setAdapter(DragListener adapter) {
        this.adapter = adapter;
        return this;
    }

    public RecyclerBuilder setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
        return this;
    }

    private class Callback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // The swipe flags are 0, so onSwiped is never called.
            return makeMovementFlags(drag, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (adapter != null) {
                adapter.onItemMoved(from, to);
            }
            if (listener != null) {
                listener.onItemMoved(source, from, target, to);
            }
            // Always accepts the move; for example, dragging the item at 2 over the one at 3
            // passes (2, 3) to the adapter first and then to the listener.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Only the pick-up is reported here; when the drag finishes, the state turns idle with
            // a null holder, and clearView covers that case.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && listener != null && viewHolder != null) {
                listener.onItemDragStart(viewHolder, viewHolder.getAdapterPosition());
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (listener != null) {
                // Called once the released item has settled, so the position reflects whatever
                // moves the adapter applied.
                listener.onItemDragEnd(viewHolder, viewHolder.getAdapterPosition());
            }
        }
    }
}
