/*
 * Callbacks an adapter gets when its items are moved or removed.
 */
package drag;

/**
 * An adapter whose items can be dragged to a new place or removed.
 */
public interface DragListener {
    void onItemMoved(int fromPosition, int toPosition);

    void onItemRemoved(int position);
}
