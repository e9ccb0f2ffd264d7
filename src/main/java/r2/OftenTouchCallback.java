/*
 * An ItemTouchHelper callback whose edit-mode flag gates both long-press drag and the allowed drag
 * directions; swipes are never enabled. Each move step goes to the listener as a pair of adapter
 * positions and is accepted at once.
 */
package r2;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder for the frequent-device grid, active only in edit mode (long press starts the
 * drag). Moves are reported to the listener, which reorders its list.
 */
public class OftenTouchCallback extends ItemTouchHelper.Callback {
    private final ItemActionListener listener;
    /**
     * False at start, so nothing can be dragged until setEditMode(true) is called.
     */
    private boolean editMode;

    public OftenTouchCallback(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return editMode;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Outside edit mode the drag flags are 0, so no drag can run even if one is started
        // another way. The swipe flags are always 0.
        return makeMovementFlags(editMode ? drag : 0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move is done, so the listener must reorder its
        // data and notify the adapter for the row to follow. recycler.BaseRecyclerAdapter.moveItem
        // ignores positions out of range, such as -1.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
