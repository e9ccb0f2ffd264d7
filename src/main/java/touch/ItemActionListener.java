/*
 * Callback pair for tiles: a tap with the tapped view, and a move between positions.
 */
package touch;

import android.view.View;

/**
 * Told of a tap on a tile (the tile or its badge) and of a tile dragged from one slot to another.
 */
public interface ItemActionListener {
    void onItemClick(int position, View view);

    void onItemMoved(int fromPosition, int toPosition);
}
