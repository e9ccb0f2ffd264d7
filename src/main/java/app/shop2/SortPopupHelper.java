/*
 * Shows a full-screen popup anchored under a tab, listing the ShopItemListBean's items through
 * ListItemAdapter with the checked row highlighted. The checked flags live on the item beans
 * themselves, so a later popup over the same data shows the last pick. The close listener is
 * hooked to dismissal, so it runs both after a pick and after a tap around the list.
 */
package app.shop2;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.ShopItemListBean;

import java.util.List;

import listadapter.ItemViewHolder;
import listadapter.ListItemAdapter;

/**
 * Drop-down list under a tab of the trade home (sort order, shop type): one row per item, the
 * checked one marked. Picking a row checks it alone, closes the popup and reports its index.
 */
public class SortPopupHelper {

    public interface OnItemSelectedListener {
        void onItemSelected(int index, PopupWindow popup);
    }

    public interface OnPopupClosedListener {
        void onClosed();
    }

    public PopupWindow showPopup(Activity activity, ShopItemListBean data, LinearLayout anchor,
                                 OnItemSelectedListener selectedListener, OnPopupClosedListener closeListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_sort_popup, null);
        ListView listView = view.findViewById(R.id.lv_list);
        List<ShopItemListBean.ShopItemBean> items = data.getShopItemBeans();
        listView.setAdapter(new ListItemAdapter<ShopItemListBean.ShopItemBean>(activity, R.layout.item_sort_popup, items) {
            @Override
            protected void bindView(ItemViewHolder holder, ShopItemListBean.ShopItemBean item, int position) {
                TextView name = holder.findView(R.id.tv_name);
                name.setText(item.getName());
                // The selected state restyles the name of the checked row; the check icon is made
                // INVISIBLE rather than GONE, so it keeps its space in every row.
                name.setSelected(item.isChecked());
                holder.findView(R.id.iv_check).setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // MATCH_PARENT in both directions makes the layout around the list take taps, which
        // ll_main turns into a dismiss.
        PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes input focus; outside touch is off, and the full-size
        // ll_main area does the closing instead.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(() -> {
            if (closeListener != null) closeListener.onClosed();
        });
        // A tap outside the list closes it.
        view.findViewById(R.id.ll_main).setOnClickListener(v -> popupWindow.dismiss());
        listView.setOnItemClickListener((parent, v, position, id) -> {
            for (int i = 0; i < items.size(); i++) {
                // Only the tapped row stays checked: picking row 2 of 4 clears rows 0, 1 and 3.
                items.get(i).setChecked(i == position);
            }
            popupWindow.dismiss();
            // The listener gets the index into items together with the dismissed popup.
            if (selectedListener != null) selectedListener.onItemSelected(position, popupWindow);
        });
        ShopTypeFilterPopup.showAsDropDownCompat(popupWindow, anchor, 0, 0);
        return popupWindow;
    }
}
