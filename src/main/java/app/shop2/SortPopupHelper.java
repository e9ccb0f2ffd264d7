package app.shop2;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.ShopItemListBean;

import java.util.List;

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
        listView.setAdapter(new ItemAdapter(items));

        PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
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
                items.get(i).setChecked(i == position);
            }
            popupWindow.dismiss();
            if (selectedListener != null) selectedListener.onItemSelected(position, popupWindow);
        });
        ShopTypeFilterPopup.showAsDropDownCompat(popupWindow, anchor, 0, 0);
        return popupWindow;
    }

    private static class ItemAdapter extends BaseAdapter {
        private final List<ShopItemListBean.ShopItemBean> items;

        ItemAdapter(List<ShopItemListBean.ShopItemBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_popup, parent, false);
            }
            ShopItemListBean.ShopItemBean item = items.get(position);
            TextView name = convertView.findViewById(R.id.tv_name);
            ImageView check = convertView.findViewById(R.id.iv_check);
            name.setText(item.getName());
            name.setSelected(item.isChecked());
            check.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
