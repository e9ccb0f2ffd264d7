/*
 * Reuses OftenTouchCallback's edit-mode drag handling. It wraps this package's listener in an
 * r2.ItemActionListener that forwards onItemAction to onItemClick and onItemMove to onItemMoved.
 * setEditMode(true) is still needed before tiles can be dragged.
 */
package touch;

import android.view.View;

import r2.OftenTouchCallback;

/**
 * Drag-to-reorder in edit mode, as for the frequent devices (r2.OftenTouchCallback), reported to an
 * ItemActionListener of this package.
 */
public class ItemTouchCallback extends OftenTouchCallback {

    public ItemTouchCallback(ItemActionListener listener) {
        super(new r2.ItemActionListener() {
            @Override
            public void onItemAction(int position, View view) {
                listener.onItemClick(position, view);
            }

            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                listener.onItemMoved(fromPosition, toPosition);
            }
        });
    }
}
