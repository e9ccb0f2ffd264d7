/*
 * Callback pair for the frequent-device list: a tap with its view, and a drag between two
 * positions.
 */
package r2;

import android.view.View;

/**
 * Actions on the frequent-device list: a tap on a row or its icon, and a drag from one slot to
 * another.
 */
public interface ItemActionListener {
    void onItemAction(int position, View view);

    void onItemMove(int fromPosition, int toPosition);
}
