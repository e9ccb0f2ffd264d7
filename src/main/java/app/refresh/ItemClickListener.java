/*
 * Callback for a click on a list row, given its view and position.
 */
package app.refresh;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
