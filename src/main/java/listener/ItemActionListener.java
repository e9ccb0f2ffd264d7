package listener;

import android.view.View;

/**
 * Told which row was tapped and which view of it (the row or its delete button).
 */
public interface ItemActionListener {
    void onItemClick(int position, View view);
}
