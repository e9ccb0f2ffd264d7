/*
 * Shows a focusable full-screen popup below an anchor view that lists shop types in an expandable
 * list, where each type opens into one row holding a grid of its tags. Expanding a type collapses
 * every other one, and the arrow icons track the clicked group through selectedGroupPosition.
 * Tapping a tag clears the checked flag and selected tag index on every ShopTypeBean in the
 * caller's list, then marks the tapped type and tag. It then dismisses the popup and reports the
 * type and tag indices. Because that state lives on the beans, showing the popup again with the
 * same list highlights the earlier choice.
 */
package app.shop2;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.ShopTypeBean;
import com.bit.lib.util.BitLogUtil;

import java.util.List;

public class ShopTypeFilterPopup {

    /**
     * Replaced on each showFilterPopup call; the listeners created there dismiss whichever popup
     * this field holds at that moment.
     */
    private PopupWindow popupWindow;

    /**
     * Not reset when showFilterPopup runs again, so it carries over between shows; e.g. clicking
     * group 2 sets 2, clicking 2 again sets -1, then clicking 1 sets 1.
     */
    protected int selectedGroupPosition = -1; // 记录选中的二级分类位置（未选中时：-1）

     /**
      * On API 24 and above, the height is set to the screen height minus the bottom of the
      * anchor's visible rectangle, e.g. 1920 - 300 = 1620 pixels, so the popup fills the space
      * below the anchor. Below 24 it keeps whatever height it was created with.
      */
     public static void showAsDropDownCompat(PopupWindow popupWindow, View anchor, int x, int y) {

        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor, x, y);
        }else{
            popupWindow.showAsDropDown(anchor, x, y);
        }
    }


    /**
     * closeListener is called without a null check and must be non-null. A null
     * typeSelectedListener makes tag taps do nothing at all.
     */
    public void showFilterPopup(final Context context, final List<ShopTypeBean> shopTypes ,View parentView, final OnTypeSelectedListener typeSelectedListener ,final OnPopupClosedListener closeListener) {

        //获取弹出菜单布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_type_saixuanlist, null);
        final ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.lv_list);
        LinearLayout ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        //取消二级类别小箭头
        listView.setGroupIndicator(null);
        // The adapter holds the caller's list itself, so the expand and selection code below index
        // the same objects the adapter draws.
        final ShopTypeExpandAdapter shopTypeExpandAdapter = new ShopTypeExpandAdapter(context, shopTypes);
        listView.setAdapter(shopTypeExpandAdapter);

        BitLogUtil.e("width","width=="+parentView.getWidth()) ;

        //创建弹出框
        popupWindow = new PopupWindow(view, (int) WindowManager.LayoutParams.MATCH_PARENT, (int) WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出框获取焦点
        popupWindow.setFocusable(true);
        //设置弹出框是否可以外部触摸
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置触摸
        popupWindow.setTouchable(true);

        // Tapping the outer layout calls onClosed and then dismiss, and the dismiss listener calls
        // onClosed again, so closeListener must cope with two calls for one close.
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeListener.onClosed();
                popupWindow.dismiss();
            }
        });

        /* 展开二级项目组的时候折叠不是自己的项目组 */
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Leaves at most one group expanded; indices match groups only because shopTypes
                // is the adapter's list.
                for (int i = 0; i < shopTypes.size(); i++) {
                    if (groupPosition != i) {
                        listView.collapseGroup(i);
                    }
                }
            }
        });

        /* 点击group时变换箭头方向 */
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //点开一个组就改变其箭头方向
                ShopTypeExpandAdapter.GroupViewHolder groupViewHolder = (ShopTypeExpandAdapter.GroupViewHolder) v.getTag();

                // The arrows flip here at once; getGroupView sets them again from isExpanded when
                // the list redraws.
                if (selectedGroupPosition != groupPosition) {
                    groupViewHolder.arrowRight.setVisibility(View.GONE);
                    groupViewHolder.arrowDown.setVisibility(View.VISIBLE);

                    selectedGroupPosition = groupPosition;
                } else {
                    groupViewHolder.arrowRight.setVisibility(View.VISIBLE);
                    groupViewHolder.arrowDown.setVisibility(View.GONE);

                    selectedGroupPosition = -1;
                }

                return false;   //false:交由默认处理展开/折叠
            }
        });
        //弹出框关闭时通知回调
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeListener.onClosed();
            }
        });
        shopTypeExpandAdapter.setChildClickListener(new OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(int typeIndex, int tagIndex) {
                // Without a selection listener the beans are not updated and the popup stays open.
                if (typeSelectedListener != null){
                    // Clears every type so that only one carries checked and a tag index; this
                    // changes the caller's beans.
                    for (int i=0;i<shopTypes.size();i++){
                        shopTypes.get(i).setChecked(false);
                        shopTypes.get(i).setPositonSelcet(0);

                    }
                    shopTypes.get(typeIndex).setChecked(true);
                    shopTypes.get(typeIndex).setPositonSelcet(tagIndex);
                    // As with the outer tap, onClosed runs here and again from the dismiss
                    // listener, and the selection is reported only after the popup is gone.
                    closeListener.onClosed();
                    popupWindow.dismiss();
                    typeSelectedListener.onTypeSelected(typeIndex,tagIndex);}
            }
        });
        BitLogUtil.e("setOrderPopType",  "setOrderPopType  height= " +parentView.getHeight());

        //设置弹出框显示方式
        showAsDropDownCompat(popupWindow, parentView,  0, 0);


    }
    /**
     * Groups are the types in list order. Each group has a single child row showing a grid of that
     * type's tags, and grid taps go to childClickListener with the group and grid positions.
     */
    public class ShopTypeExpandAdapter extends BaseExpandableListAdapter {



        private List<ShopTypeBean> types ;
        private Context context;
        private OnGroupExpandedListener groupExpandListener;
        private OnTypeSelectedListener childClickListener;

        public ShopTypeExpandAdapter(Context context, List<ShopTypeBean> list) {
            this.context = context;
            this.types = list;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // With one child per group, childPosition is always 0, so this returns the type's
            // first tag.
            return types.get(groupPosition).getTag().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Always one child: the whole tag set is shown as a single grid rather than one child
            // per tag.
            return 1;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;

            if (convertView == null) {

                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_child, parent, false);

                childViewHolder = new ChildViewHolder();
                childViewHolder.gridView = (GridView) convertView.findViewById(R.id.fl_content);

                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }

            // A new grid adapter is made on each bind, so the grid reflects the type's current
            // checked state.
            final TagGridAdapter tagGridAdapter = new TagGridAdapter(context, types.get(groupPosition));
            childViewHolder.gridView.setAdapter(tagGridAdapter);
            childViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (childClickListener!=null){
                        // groupPosition is the type index and position is the grid cell, i.e. the
                        // tag index.
                        childClickListener.onTypeSelected(groupPosition,position);
                    }
                }
            });

            return convertView;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return types.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return types.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;

            if (convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_group_normal, parent, false);

                groupViewHolder = new GroupViewHolder();
                groupViewHolder.labelText = (TextView) convertView.findViewById(R.id.label_group_normal);
                groupViewHolder.arrowRight = (ImageView) convertView.findViewById(R.id.icon_next_right);
                groupViewHolder.arrowDown = (ImageView) convertView.findViewById(R.id.icon_next_down);

                convertView.setTag(groupViewHolder);
            }else{
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }

            groupViewHolder.labelText.setText(types.get(groupPosition).getName());
            // Arrows are set from isExpanded on every bind so a recycled view does not keep
            // another group's arrows.
            if (isExpanded){
                groupViewHolder.arrowDown.setVisibility(View.VISIBLE);
                groupViewHolder.arrowRight.setVisibility(View.GONE);

            }else{
                groupViewHolder.arrowDown.setVisibility(View.GONE);
                groupViewHolder.arrowRight.setVisibility(View.VISIBLE);

            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are the positions themselves (see getGroupId and getChildId).
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            BitLogUtil.d("NormalExpandableListAda", "onGroupCollapsed() called with: groupPosition = ["
                    + groupPosition + "]");
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            BitLogUtil.d("NormalExpandableListAda", "onGroupExpanded() called with: groupPosition = ["
                    + groupPosition + "]");

            // Forwarded only when groupExpandListener is non-null.
            if (groupExpandListener != null) {
                groupExpandListener.onGroupExpanded(groupPosition);
            }
        }

        /**
         * Sets a {@link OnTypeSelectedListener} that is notified when a tag in a child grid is clicked.
         *
         * @param listener A {@link OnTypeSelectedListener} instance.
         */
        public void setChildClickListener(OnTypeSelectedListener listener) {
            childClickListener = listener;
        }
        private class GroupViewHolder {
            TextView labelText;
            ImageView arrowRight;
            ImageView arrowDown;
        }

        private class ChildViewHolder {
            GridView gridView;
        }
    }
    /**
     * OnGroupExpandedListener callback definition.
     */
    public interface OnGroupExpandedListener {
        void onGroupExpanded(int groupPosition);
    }
    /**
     * OnTypeSelectedListener callback definition.
     */
    public interface OnTypeSelectedListener {
        void onTypeSelected(int typeIndex,int tagIndex);
    }
    /**
     * OnPopupClosedListener callback definition.
     */
    public interface OnPopupClosedListener {
        void onClosed();
    }

    /**
     * Binds one type's tags into grid cells and highlights the cell matching the type's checked
     * flag and selected index.
     */
    public class TagGridAdapter extends BaseAdapter {

        private ShopTypeBean shopType;
        private Context context;

        public TagGridAdapter(Context context, ShopTypeBean shopType) {
            this.context = context;
            this.shopType = shopType;
        }

        @Override
        public int getCount() {
            // A null type gives an empty grid.
            if (shopType == null) {
                return 0;
            }
            return shopType.getTag().size();

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TagViewHolder tagViewHolder;

            if (convertView == null){
                tagViewHolder = new TagViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.search_label_tv, null);
                tagViewHolder.tagText = (TextView) convertView.findViewById(butterknife.R.id.text);

                convertView.setTag(tagViewHolder);
            }else{
                tagViewHolder = (TagViewHolder) convertView.getTag();
            }

            // Each tag entry is cast to CharSequence, so the tag list must hold strings or other
            // CharSequences.
            tagViewHolder.tagText.setText((CharSequence) shopType.getTag().get(position));
            //默认选中状态处理
            if (shopType.isChecked()) {
                // Selected only when the type is checked and the position equals positonSelcet,
                // e.g. checked with positonSelcet 2 highlights the third cell.
                if (position == shopType.getPositonSelcet()) {
                    tagViewHolder.tagText.setSelected(true);
                } else {
                    tagViewHolder.tagText.setSelected(false);
                }
            } else {
                // Explicitly cleared because a recycled cell may still be marked selected from an
                // earlier bind.
                tagViewHolder.tagText.setSelected(false);
            }

            return convertView;
        }

        public class TagViewHolder{
            TextView tagText;
        }
   }
}
