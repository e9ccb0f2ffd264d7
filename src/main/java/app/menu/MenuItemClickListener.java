/*
 * Base click listener that logs each click, then passes the MenuItem given at construction (null
 * with the no-argument constructor) to the subclass's handleClick.
 */
package app.menu;

import android.util.Log;
import android.view.View;

import com.bit.communityOwner.model.bean.MenuItem;

public abstract class MenuItemClickListener implements View.OnClickListener {

    private MenuItem menuItem;

    public MenuItemClickListener() {
    }

    public MenuItemClickListener(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        Log.i("MenuItemOnClickListener", "onClick: ");
        handleClick(v, menuItem);
    }

    public abstract void handleClick(View v, MenuItem item);
}
