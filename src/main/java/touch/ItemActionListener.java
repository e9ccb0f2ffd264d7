package touch;

/**
 * Told of a tap on a tile (the tile or its badge) and of a tile dragged from one slot to another.
 */
public interface ItemActionListener extends listener.ItemActionListener {
    void onItemMoved(int fromPosition, int toPosition);
}
