/*
 * Shows a scrolling shop page: a header with an auto-scrolling banner, a grid of convenience
 * services and two featured cards (first hot shop, first nearby coupon), followed by a paged list
 * of nearby shops that can be narrowed by shop type or by tag. initViewAndData wires the views,
 * then requestHeaderData hands four cache descriptors to the base class, whose network callback
 * runs loadFirstPage to fire every request through one ShopNetUtils instance. Each response
 * callback stores its data in fields and sets a per-section empty flag; updateEmptyState swaps in
 * the no-data layout when all five flags are set. The sort, type and filter tabs exist twice, once
 * pinned above the list and once as a row inside it; a tab click scrolls that row to the top, pads
 * the list footer so the scroll is possible, then opens a popup whose selection resets paging and
 * reloads the list. A community-change event from EventBus blanks the header cards and forgets the
 * list's paging state.
 */
package com.bit.communityOwner.ui.trade.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.CouponBeanList;
import com.bit.communityOwner.model.bean.ShopItemListBean;
import com.bit.communityOwner.model.bean.ShopLunBoBean;
import com.bit.communityOwner.model.bean.ShopResponce;
import com.bit.communityOwner.model.bean.ShopTypeBean;
import com.bit.communityOwner.ui.trade.activity.HotShopActivity;
import com.bit.communityOwner.ui.trade.activity.NearYouHuiShopActivity;
import com.bit.communityOwner.ui.trade.activity.ShopDetailActivity;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.bit.communityOwner.ui.trade.activity.TradeMoreServiceActivity;
import com.bit.communityOwner.widget.ScrollSmallViewPager;
import com.bit.lib.net.BaseMap;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.shop.ServiceGridAdapter;
import app.shop.ShopListAdapter;
import app.common.ConfirmDialog;
import app.shop2.ShopNetUtils;
import app.shop2.ShopTypeFilterPopup;
import app.shop2.SortPopupHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every tab, header card and button, so onClick dispatches by
 * view id. View fields come from three sources: ButterKnife bindings for the pinned tab row,
 * lookups on the inflated header, and views the list adapter hands over when it binds its tab and
 * footer rows.
 */
public class TradeFragment extends PageTrackingFragment implements View.OnClickListener {
    /**
     * The fields whose names end in _h, together with tv_zhonghe, tv_saixuan and tv_all_shop,
     * belong to the pinned tab row; their counterparts inside the list are captured in onTabBind.
     */
    @BindView(R.id.iv_arrow_saixuan_h)
    ImageView iv_arrow_saixuan_h;

    /**
     * Pinned tab row above the list; the scroll listener shows it once the first visible position
     * passes 1 and hides it again near the top, so one tab row is visible at a time.
     */
    @BindView(R.id.ll_title_tab)
    LinearLayout ll_title_tab;

    @BindView(R.id.iv_arrow_shop_h)
    ImageView iv_arrow_shop_h;

    @BindView(R.id.iv_arrow_zhonghe_h)
    ImageView iv_arrow_zhonghe_h;

    @BindView(R.id.tv_zhonghe)
    TextView tv_zhonghe;

    @BindView(R.id.tv_saixuan)
    TextView tv_saixuan;

    @BindView(R.id.tv_all_shop)
    TextView tv_all_shop;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    /**
     * Shown in place of ll_content when every section has reported empty; see updateEmptyState.
     */
    @BindView(R.id.ll_nodate)
    LinearLayout ll_nodate;

    //综合排名
    @BindView(R.id.ll_zhonghepaiming)
    LinearLayout ll_zhonghepaiming;//下拉菜单

    @BindView(R.id.ll_saixuan)
    LinearLayout ll_saixuan;

    //全部商家
    @BindView(R.id.ll_all_shop)
    LinearLayout ll_all_shop;
    /**
     * Grid inside the list header holding the convenience service entries; hidden when the
     * response has none.
     */
    private GridView convenienceGrid;


    /**
     * Banner at the top of the header; it receives only photo URLs, so onSlideClick maps a clicked
     * position back to lunBoBean's slides.
     */
    private ScrollSmallViewPager bannerPager;
    private ServiceGridAdapter convenienceAdapter;


    private ShopListAdapter shopAdapter;
    /**
     * typeCode and filterTag are the two list filters sent with each page request. The type popup
     * sets typeCode and clears filterTag, the filter popup does the reverse, and loadFirstPage
     * clears both, so after any of these at most one of them is non-null.
     */
    private String typeCode;
    private String filterTag;

    /**
     * Page number of the latest list request; recomputed in loadShopList and also appended to two
     * of the cache keys built in requestHeaderData.
     */
    private  int pageNo = 1;
    /**
     * Shop types from the server; the three popups refuse to open while this is null, and entry i
     * here matches entry i + 1 of allShopItems.
     */
    private  List<ShopTypeBean> shopTypes;
    /**
     * true makes the next list response replace the adapter's records, false makes it append them;
     * callers set it before calling loadShopList.
     */
    private  boolean isRefresh = true;
    /**
     * Footer row shown when the list is empty; handed over in onFootBind and null until then,
     * hence the null checks before use.
     */
    private LinearLayout loadingView;
    private LinearLayout leftShopLayout;
    private LinearLayout rightShopLayout;
    private  TextView zongheLabel;
    private  TextView allShopLabel;
    private  TextView saixuanLabel;

    /**
     * Window returned by SortPopupHelper for the type menu and the sort menu alike; because both
     * share it, neither opens while the other is showing.
     */
    private  PopupWindow popupWindow;
    private ShopTypeFilterPopup saixuanPopupHelper;

    /**
     * Latest list response taken in the records branch; its current and total page numbers drive
     * load-more, and null means no page has been taken yet.
     */
    private  ShopResponce shopListResponce;
    /**
     * Menu model for the type popup: a leading all-shops entry followed by one entry per shop
     * type, built in setShopTypeData.
     */
    private  ShopItemListBean allShopItems;
    /**
     * Latest banner-and-service response; onSlideClick and the more-services entry both read it.
     */
    private  ShopLunBoBean lunBoBean;

    private  ConfirmDialog contactDialog;
    private  SortPopupHelper popupHelper;


    @BindView(R.id.recycleview)
    XRecyclerView recyclerView;


    /**
     * Replaced by a new instance on each loadFirstPage; loadShopList uses it too, so loadFirstPage
     * has to run before the first list request.
     */
    private ShopNetUtils dataLoader;

    // 各区域数据为空的标记
    private boolean shopListEmpty = false;
    /**
     * Each empty flag is true when its section had nothing to show; this one is also set when
     * slides exist but none of them has a photo URL.
     */
    private boolean lunBoEmpty = false;
    private boolean convenienceEmpty = false;
    private  boolean hotShopEmpty = false;
    private  boolean couponEmpty = false;

    /**
     * The LinearLayoutManager set in initViews, cast back for scrollToPositionWithOffset and
     * findFirstVisibleItemPosition.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Views of the tab row inside the list, captured in onTabBind and null until the adapter binds
     * that row.
     */
    private LinearLayout zongheTab;
    private LinearLayout allShopTab;
    private  LinearLayout saixuanTab;
    private  LinearLayout nearbyDiscountLayout;
    private LinearLayout hotShopLayout;
    private  TextView hotShopName;

    private  TextView nearbyCouponName;
    private  TextView nearbyCouponDiscount;
    private  TextView hotShopDiscount;
    private  TextView nearbyCouponDiscountAlt;
    private  TextView leftShopName;
    private  TextView rightShopName;

    private ImageView allShopIcon;
    private ImageView saixuanIcon;
    private ImageView zongheIcon;

    private  ImageView hotShopImage;
    private  ImageView nearbyCouponImage;
    private ImageView leftShopImage;
    private  ImageView ivShopRightLogo;
    /**
     * Footer container whose height setListHeight changes so that the tab row can scroll to the
     * top even when few shops are listed.
     */
    private  LinearLayout shopListContainer;
    /**
     * Pixels available below the tab row, computed once in calculateListHeight.
     */
    private  int listHeight;
    /**
     * screenRealHeight and screenHeight are written by hasNavigationBar and read by
     * calculateListHeight right after it.
     */
    private   int screenRealHeight;
    private   int screenHeight;
    /**
     * Height taken for one shop row, 116dp converted to pixels; with count shops the rows fill
     * count * itemHeight.
     */
    private   int itemHeight;

    /**
     * The left-card click reads the first of these records.
     */
    private ShopResponce hotShopResponse;  // 保存热门商家数据用于点击跳转
    private  CouponBeanList couponResponse;  // 保存优惠券数据用于点击跳转

    /**
     * Kept by the scroll listener; onClick drops every click while this is false, that is while
     * the list is dragged or settling.
     */
    private  boolean scrollIdle = true;
    /**
     * Set by a tab click so that the next list response scrolls to the tab row once more and then
     * clears it.
     */
    private boolean scrollPending;

    @Override
    protected void initViewAndData() {
        // Views come first because the requests started from requestHeaderData write into the
        // header views and the adapter.
        initViews();
        requestHeaderData();

    }
    /**
     * Requests one page of 10 shops with the current filters. The page starts from the last
     * response's current page, then refresh forces 1 and append adds 1: with a stored current page
     * of 3, isRefresh false requests page 4 and isRefresh true requests page 1.
     */
    public  void loadShopList()
    {
        // Without a stored response pageNo keeps whatever value it last had; refresh overwrites it
        // anyway.
        if(shopListResponce!=null){
            pageNo=shopListResponce.getCurrentPage();
        }
        if(isRefresh)
        {
            pageNo=1;
        }
        else
        {
            pageNo++;
        }

        // The callback's first argument picks the branch in onShopListLoaded: 1 is handled as
        // records received, 2 as an empty result, and other values do nothing.
        dataLoader.getNearbyShops(pageNo, 10, typeCode, filterTag,
                (pageNo, responce) -> onShopListLoaded(pageNo, responce));
    }
    /**
     * Branch 1 keeps the response, fills or extends the adapter, sizes the footer and repeats a
     * pending scroll; branch 2 marks the list empty, clears the adapter and shows the no-data
     * footer row.
     */
    private void onShopListLoaded(int pageNo, ShopResponce responce) {
        switch (pageNo) {

            case 1:
                // Stored first so that the next loadShopList and onLoadMore page from this
                // response.
                shopListResponce=responce;
                if(isRefresh)
                {
                    shopAdapter.setRecords(responce.getRecords());
                }
                else
                {
                    shopAdapter.addRecords(responce.getRecords());
                }

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // The adapter count is treated as two rows more than the shops, so count - 2 is
                // the shop count. With listHeight 1600 and itemHeight 348: 3 shops leave 1600 -
                // 1044 = 556, so the footer takes the gap; 5 shops give 1600 - 1740 < 0, so it
                // shrinks to 1px.
                if (shopAdapter.getItemCount() > 2) {
                    int count = shopAdapter.getItemCount();
                    int totol = listHeight - ((count - 2) * itemHeight);
                    if (totol > 0) {
                        // 不满一屏，使用实际高度
                        setListHeight(count - 2);
                    } else {
                        // 超过一屏，占位高度设为1
                        setListHeight(-1);
                    }
                }
                // Repeats the scroll to the tab row, at position 2, now that the rows and footer
                // height have changed since the click.
                if (scrollPending) {
                    scrollPending = false;
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(
                            2, 0
                    );
                }
                // Clears the list's empty flag and re-evaluates the page-wide no-data layout.
                shopListEmpty = false;
                updateEmptyState();
                // Restores the footer texts that the empty branch blanks out.
                recyclerView.setFootViewText(getString(R.string.main_isLoding_data),
                        getString(R.string.main_no_more_data));
                recyclerView.refreshComplete();
                break;

            case 2:
                shopListEmpty = true;
                updateEmptyState();
                // The no-more text is left empty for an empty list.
                recyclerView.setFootViewText(getString(R.string.main_isLoding_data), "");
                recyclerView.refreshComplete();
                // 清空列表
                shopAdapter.setRecords(null);

                // The no-data row lives in the footer, so it stays inside the scrolling list.
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                // 设置列表高度：若列表为空，高度至少写成可容纳loadingView的高度
                if (shopAdapter.getItemCount() == 2) {
                    // Mode 0 gives the footer listHeight minus 300dp, enough room for the no-data
                    // row.
                    setListHeight(0);
                }
                // Same pending scroll as in the records branch, so the tab row stays on top after
                // an empty filter result.
                if (scrollPending) {
                    scrollPending = false;
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(
                            2, 0
                    );
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both the scroll-to-tab and the delayed popup rely on the list settling, so clicks during
        // a scroll are ignored.
        if(!scrollIdle) {
            return;
        }

        // Each tab has two ids, one for the pinned row and one for the row in the list, and both
        // ids take the same path.
        switch (v.getId()) {
            // 综合排名、所有商家、筛选按钮：先滚动到商店列表，再弹出对应的下拉菜单
            case R.id.ll_zhonghepaiming:
            case R.id.ll_zhonghepaiming1:
                // Set before scrolling so the next list response repeats the scroll after its rows
                // change.
                scrollPending = true;
                // The pinned row is shown at once instead of waiting for the scroll listener to
                // reveal it.
                ll_title_tab.setVisibility(View.VISIBLE);
                // 设置当前列表高度
                if (shopAdapter.getItemCount() > 2) {
                    // Only grows the footer when the shops don't fill the space; unlike
                    // onShopListLoaded it never shrinks it to 1px here.
                    int count = shopAdapter.getItemCount();
                    int totol = listHeight - ((count - 2) * itemHeight);
                    if (totol > 0) {
                        setListHeight(count - 2);
                    }
                }

                // 滚动到二级分栏位置
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(2, 0);

                // 延迟显示对应的popup
                new Handler().postDelayed(() -> showZongheSortPopup(), 100);
                // The popup is posted 100 ms later on this thread's Handler, after the scroll
                // request has been issued.
                break;

            case R.id.ll_saixuan1:
            case R.id.ll_saixuan:
                // Same sequence as the sort tab, ending in the filter popup.
                scrollPending = true;
                ll_title_tab.setVisibility(View.VISIBLE);
                if (shopAdapter.getItemCount() > 2) {
                    int count = shopAdapter.getItemCount();
                    int totol = listHeight - ((count - 2) * itemHeight);
                    if (totol > 0) {
                        setListHeight(count - 2);
                    }
                }
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(2, 0);
                new Handler().postDelayed(() -> showSaixuanPopup(), 100);
                break;

            case R.id.ll_all_shop1:
            case R.id.ll_all_shop:
                // Same sequence as the sort tab, ending in the type popup.
                scrollPending = true;
                ll_title_tab.setVisibility(View.VISIBLE);
                if (shopAdapter.getItemCount() > 2) {
                    int count = shopAdapter.getItemCount();
                    int totol = listHeight - ((count - 2) * itemHeight);
                    if (totol > 0) {
                        setListHeight(count - 2);
                    }
                }
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(2, 0);
                new Handler().postDelayed(() -> showAllShopPopup(), 100);
                break;

            // 周边优惠
            case R.id.rl_zhoubianyouhui:
                // Opens the nearby-coupon shop list.
                Intent intent = new Intent(getActivity(), NearYouHuiShopActivity.class);
                startActivity(intent);
                break;

            // 热门商家
            case R.id.ll_remenshagnjia:
                // Opens the hot-shop list.
                Intent hotShopIntent = new Intent(getActivity(), HotShopActivity.class);
                startActivity(hotShopIntent);
                break;

            // 左侧商家
            case R.id.ll_shop_left:
                // Opens the first hot shop's detail; nothing happens until a hot-shop response
                // with records has arrived.
                if (hotShopResponse != null && hotShopResponse.getRecords() != null && hotShopResponse.getRecords().size() > 0) {
                    // 获取第一个热门商家的ID
                    String shopId = hotShopResponse.getRecords().get(0).getId();

                    Intent shopDetailIntent = new Intent(getActivity(), ShopDetailActivity.class);
                    shopDetailIntent.putExtra("shopID", shopId);
                    startActivity(shopDetailIntent);
                }
                break;

            // 右侧商家
            case R.id.ll_shop_right:
                // Opens the shop given by the first shop id of the first coupon; nothing happens
                // without coupon records.
                if (couponResponse != null && couponResponse.getRecords() != null && couponResponse.getRecords().size() > 0) {
                    // 获取第一个优惠券的商家ID
                    String shopId = couponResponse.getRecords().get(0).getShopIds().get(0);

                    Intent shopDetailIntent = new Intent(getActivity(), ShopDetailActivity.class);
                    shopDetailIntent.putExtra("shopID", shopId);
                    startActivity(shopDetailIntent);
                }
                break;
        }
    }

    /**
     * Highlights the type tab orange in both rows, greys the other two tabs and opens
     * SortPopupHelper's menu over allShopItems, anchored on the in-list allShopTab. The label
     * calls need onTabBind to have run first, since allShopLabel, saixuanLabel and zongheLabel
     * come from it.
     */
    public void showAllShopPopup() {
        // 1. 数据校验
        if (shopTypes == null) {
            ToastUtils.showToast("没有获取的商店类别数据");
            return;
        }

        // 2. 初始化辅助类
        if (popupHelper == null) {
            popupHelper = new SortPopupHelper();
        }

        // 3. 防止重复显示
        if (popupWindow != null && popupWindow.isShowing()) {
            // A second tap while the shared popup is open does nothing, whether it is this menu or
            // the sort menu.
            return;
        }

        // 4. 更新按钮状态（显示为选中状态）
        // 修改文字颜色
        iv_arrow_shop_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_up1));
        tv_all_shop.setTextColor(Color.parseColor("#fd9152"));
        allShopLabel.setTextColor(Color.parseColor("#fd9152")); // 如果有二级标题

        // 重置其他按钮
        tv_saixuan.setTextColor(Color.parseColor("#333333"));
        saixuanLabel.setTextColor(Color.parseColor("#333333"));

        tv_zhonghe.setTextColor(Color.parseColor("#333333"));
        zongheLabel.setTextColor(Color.parseColor("#333333"));

        // 5. 显示Popup
        popupWindow = popupHelper.showPopup(
                getActivity(),
                allShopItems,  // 复用之前创建的数据结构
                allShopTab,   // 锚点设为"全部商家"按钮
                // 选中回调
                (index, popup) -> onAllShopSelected(index, popup),
                // 关闭回调
                () -> resetAllShopTab()
        );
    }

    /**
     * Index 0 is the all-shops entry and clears typeCode; index i > 0 maps to shopTypes[i - 1]
     * because of that leading entry, so index 3 sends shopTypes.get(2)'s code. The filter popup's
     * selection marks on shopTypes are cleared first.
     */
    private void onAllShopSelected(int index, PopupWindow popup) {
        // 1. 重置所有商家选中状态
        for (int i = 0; i < shopTypes.size(); i++) {
            shopTypes.get(i).setPositonSelcet(0);
            shopTypes.get(i).setChecked(false);
        }

        // 2. 更新UI
        shopAdapter.setRecords(null);
        // Resets the text colour and shows the chosen entry's name on both tab rows.
        tv_all_shop.setTextColor(Color.parseColor("#333333"));
        allShopLabel.setTextColor(Color.parseColor("#333333"));
        tv_all_shop.setText(allShopItems.getShopItemBeans().get(index).getName());
        allShopLabel.setText(allShopItems.getShopItemBeans().get(index).getName());

        // 3. 更新查询条件
        if (index > 0) {
            typeCode = shopTypes.get(index - 1).getCode() + "";
            filterTag = null;
            isRefresh = true;
            // isRefresh true so page 1 replaces the records cleared just above.
            loadShopList();
        } else {
            typeCode = null;
            filterTag = null;
            isRefresh = true;
            loadShopList();
        }
    }

    /**
     * Dismiss callback: restores the pinned arrow and the grey text; the in-list arrow icons are
     * not changed here.
     */
    private void resetAllShopTab() {
        // 恢复默认状态
        iv_arrow_shop_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_bottom));
        tv_all_shop.setTextColor(Color.parseColor("#333333"));
        allShopLabel.setTextColor(Color.parseColor("#333333"));
    }



    /**
     * Opens ShopTypeFilterPopup, a two-level list of shop types and their tags, anchored on
     * saixuanTab. Its window is not kept in popupWindow, so the open-popup check used by the other
     * two menus does not apply to it.
     */
    private void showSaixuanPopup() {
        if (shopTypes == null) {
            ToastUtils.showToast("没有获取的商店类别数据");
            return;
        }

        if (saixuanPopupHelper == null) {
            saixuanPopupHelper = new ShopTypeFilterPopup();
        }

        // 更新按钮状态
        iv_arrow_saixuan_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_up1));
        tv_saixuan.setTextColor(Color.parseColor("#fd9152"));
        saixuanLabel.setTextColor(Color.parseColor("#fd9152")); // 二级标题设为橙色

        // 重置其他按钮
        tv_all_shop.setTextColor(Color.parseColor("#333333"));
        allShopLabel.setTextColor(Color.parseColor("#333333"));

        tv_zhonghe.setTextColor(Color.parseColor("#333333"));
        zongheLabel.setTextColor(Color.parseColor("#333333"));

        // 显示筛选弹窗
        saixuanPopupHelper.showFilterPopup(
                getActivity(),
                shopTypes,
                saixuanTab,  // 锚点设为筛选按钮
                (groupIndex, childIndex) -> onSaixuanSelected(groupIndex, childIndex), // 处理一级和二级
                () -> resetSaixuanTab()
        );
    }

    /**
     * Unchecks every entry of the type menu, then filters by the tag at
     * shopTypes[groupIndex].tag[childIndex] with typeCode cleared; group 1, child 0 selects the
     * first tag of the second shop type.
     */
    private void onSaixuanSelected(int groupIndex, int childIndex) {
        // 1. 重置所有商家选中状态
        for (int i = 0; i < allShopItems.getShopItemBeans().size(); i++) {
            allShopItems.getShopItemBeans().get(i).setChecked(false);
        }

        // 2. 更新UI
        shopAdapter.setRecords(null);
        iv_arrow_saixuan_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_bottom));
        tv_saixuan.setTextColor(Color.parseColor("#333333"));
        saixuanLabel.setTextColor(Color.parseColor("#333333"));

        // typeCode is cleared so a tag filter and a type filter are never sent together.
        typeCode = null;
        filterTag = shopTypes.get(groupIndex).getTag().get(childIndex);
        isRefresh = true;
        loadShopList();
    }

    /**
     * Dismiss callback: restores the pinned filter arrow and the grey text.
     */
    private void resetSaixuanTab() {
        // 恢复默认状态
        iv_arrow_saixuan_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_bottom));
        tv_saixuan.setTextColor(Color.parseColor("#333333"));
        saixuanLabel.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * 显示综合排序弹窗
     */
    private void showZongheSortPopup() {
        // Builds a one-entry menu, checked and named 综合排序, and shows it through the same helper
        // and the same anchor as the type menu. Picking it only rewrites the tab labels; filters
        // and list stay as they are.
        if (shopTypes == null) {
            ToastUtils.showToast("没有获取的商店类别数据");
            return;
        }

        // 1. 初始化辅助类
        if (popupHelper == null) {
            popupHelper = new SortPopupHelper();
        }

        // 2. 防止重复显示
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        // 3. 更新按钮状态（选中状态）
        iv_arrow_zhonghe_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_up1));

        // 更新文字颜色
        tv_zhonghe.setTextColor(Color.parseColor("#fd9152"));
        // zongheLabel comes from onTabBind, so the in-list tab row must already be bound.
        zongheLabel.setTextColor(Color.parseColor("#fd9152")); // 如果有二级标题

        // 重置其他按钮
        tv_saixuan.setTextColor(Color.parseColor("#333333"));
        saixuanLabel.setTextColor(Color.parseColor("#333333"));

        tv_all_shop.setTextColor(Color.parseColor("#333333"));
        allShopLabel.setTextColor(Color.parseColor("#333333"));

        // 4. 准备排序数据（当前选中“综合排序”）
        ShopItemListBean menuData = new ShopItemListBean();
        ShopItemListBean.ShopItemBean comprehensiveSort = new ShopItemListBean.ShopItemBean();
        comprehensiveSort.setChecked(true);
        comprehensiveSort.setName("综合排序");
        menuData.getShopItemBeans().add(comprehensiveSort);

        // 5. 显示排序弹窗
        popupWindow = popupHelper.showPopup(
                getActivity(),
                menuData,
                allShopTab,  // 锚点
                // 选中回调 (int index, PopupWindow popup)
                (index, popup) -> onZongheSelected(menuData, index, popup),
                // 关闭回调
                () -> resetZongheTab()
        );
    }

    /**
     * 综合排序选中回调
     */
    private void onZongheSelected(ShopItemListBean menuData, int index, PopupWindow popup) {
        // 更新UI
        tv_zhonghe.setTextColor(Color.parseColor("#333333"));
        zongheLabel.setTextColor(Color.parseColor("#333333"));
        // menuData has one entry, so index 0 is the only one that can be read.
        tv_zhonghe.setText(menuData.getShopItemBeans().get(index).getName());
        zongheLabel.setText(menuData.getShopItemBeans().get(index).getName());
    }

    /**
     * 重置综合排名按钮状态
     */
    private void resetZongheTab() {
        // 恢复默认状态
        iv_arrow_zhonghe_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_bottom));

        // Dismiss callback: restores the pinned sort arrow and the grey text.
        tv_zhonghe.setTextColor(Color.parseColor("#333333"));
        zongheLabel.setTextColor(Color.parseColor("#333333"));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventUpMainDate eventUpMainDate) {
        String event = eventUpMainDate.getEvent();
        if (event.equals("changeCommunity")) {
            // 清空周边优惠信息
            nearbyCouponName.setText("");
            // The coupon and hot-shop cards are hidden rather than removed, so the header keeps
            // its layout until new data arrives.
            nearbyCouponName.setVisibility(View.INVISIBLE);
            nearbyCouponImage.setVisibility(View.INVISIBLE);
            nearbyCouponDiscount.setText("");

            // 清空轮播图
            bannerPager.setDate(null);

            // 清空热门商家信息
            hotShopName.setText("");
            hotShopName.setVisibility(View.INVISIBLE);
            hotShopImage.setVisibility(View.INVISIBLE);

            // With no stored response, onLoadMore ends at once until a new list response is taken.
            shopListResponce = null;

            // 重新请求头部数据
            if (getActivity()!=null && isDetached()) {
                requestHeaderData();
                isRefresh=true;


            }
        }
    }
    private void initViews() {
        // Order matters: the layout manager precedes the header, the header creates the adapter
        // that initListeners attaches to, and listHeight is computed before any list response can
        // need it.
        RecyclerView.LayoutManager viewManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(viewManager);
        recyclerView.setRefreshProgressStyle(22);
        // Reads back the same manager into the field used for scrolling.
        layoutManager=recyclerView.getLayoutManager();
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(2);
        recyclerView.setFootViewText(getString(R.string.main_isLoding_data),
                getString(R.string.main_no_more_data));
        // Padding is in raw pixels, not dp.
        recyclerView.getFootView().setPadding(0, 12, 0, 12);
        ll_zhonghepaiming.setOnClickListener(this);
        ll_saixuan.setOnClickListener(this);
        ll_all_shop.setOnClickListener(this);

        initHeaderView();
        initListeners();
        calculateListHeight();

        // 注册EventBus
        EventBus.getDefault().register(this);
    }
    private void initHeaderView() {
        // The header is added as an XRecyclerView header, so it scrolls as part of the list and
        // counts toward its positions.
        View headiView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_business_header, null);

        // 头部视图控件初始化
        bannerPager = headiView.findViewById(R.id.scroll_viewpager);
        // Turns on the banner's automatic scrolling.
        bannerPager.setAutoScroll(true);

        convenienceGrid = headiView.findViewById(R.id.gridview);
        nearbyDiscountLayout = headiView.findViewById(R.id.rl_zhoubianyouhui);
        hotShopLayout = headiView.findViewById(R.id.ll_remenshagnjia);

        hotShopName=headiView.findViewById(R.id.tv_hot_shop_name);
        nearbyCouponName=headiView.findViewById(R.id.tv_near_shop_youhui);
        nearbyCouponDiscount=headiView.findViewById(R.id.tv_near_shop_youhui_daze);
        hotShopDiscount=headiView.findViewById(R.id.tv_hot_shop_dazhe);
        nearbyCouponDiscountAlt=headiView.findViewById(R.id.tv_near_shop_youhui_daze);
        leftShopLayout=headiView.findViewById(R.id.ll_shop_left);
        rightShopLayout=headiView.findViewById(R.id.ll_shop_right);

        hotShopImage=headiView.findViewById(R.id.iv_hot_shop);
        nearbyCouponImage=headiView.findViewById(R.id.iv_youhui);
        leftShopImage=headiView.findViewById(R.id.iv_shop_left);
        leftShopName=headiView.findViewById(R.id.tv_shop_left);
        ivShopRightLogo=headiView.findViewById(R.id.iv_shop_right);
        rightShopName=headiView.findViewById(R.id.tv_shop_right);
        // 设置点击事件
        nearbyDiscountLayout.setOnClickListener(this);
        hotShopLayout.setOnClickListener(this);

        // Added before the adapter is set.
        recyclerView.addHeaderView(headiView);
        shopAdapter = new ShopListAdapter(getActivity());
        recyclerView.setAdapter(shopAdapter);

        // The left and right cards send clicks to onClick's ll_shop_left and ll_shop_right cases.
        leftShopLayout.setOnClickListener(this);
        rightShopLayout.setOnClickListener(this);

        // 设置GridView适配器
        convenienceAdapter = new ServiceGridAdapter(1, getActivity());
        convenienceGrid.setAdapter(convenienceAdapter);

        // 添加滚动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state re-enables clicks; dragging and settling both disable them.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollIdle = true;
                } else {
                    scrollIdle = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Positions 0 and 1 cover the top of the list; the existing comment explains
                // which.
                int pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                // 当第一个可见 item 的位置大于 1 时（即滑过了 Banner=0 和 功能分类=1），
                // 显示上面紧贴的 ll_title_tab
                if (pos > 1) {
                    ll_title_tab.setVisibility(View.VISIBLE);
                } else {
                    // 回到顶部或功能分类区域，显示 RecyclerView 中 Adapter 的 Tab
                    if (allShopTab != null) {
                        allShopTab.setOnClickListener(TradeFragment.this);

                        // 滚回顶部时隐藏顶部的 ll_title_tab，只露出 Adapter 的 Tab
                        ll_title_tab.setVisibility(View.INVISIBLE);

                        // 重置状态
                        iv_arrow_shop_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_bottom));
                        iv_arrow_zhonghe_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_bottom));
                        iv_arrow_saixuan_h.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_bottom));
                    }
                }
            }
        });
    }



    /**
     * onFootBind and onTabBind are how the fragment reaches rows owned by the adapter; the stored
     * views are replaced each time the adapter binds those rows again.
     */
    private void initListeners() {

        shopAdapter.setListener(new ShopListAdapter.ShopListListener() {
            @Override
            public void onItemClick(ShopResponce.RecordsBean item) {
                Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                // Shop detail screens take the shop id under the key shopID everywhere in this
                // class.
                intent.putExtra("shopID", item.getId());
                startActivity(intent);
            }

            @Override
            public void onFootBind(ShopListAdapter.FootViewHolder footViewHolder) {
                shopListContainer = footViewHolder.llFoot;
                loadingView = footViewHolder.llFootNoData;
            }

            @Override
            public void onTabBind(ShopListAdapter.TabViewHolder tabViewHolder) {
                zongheTab = tabViewHolder.llZhonghePaiming;
                allShopTab = tabViewHolder.llAllShop;
                saixuanTab = tabViewHolder.llSaixuan;
                allShopIcon =  tabViewHolder.ivArrowShop;
                saixuanIcon = tabViewHolder.ivArrowSaixuan;
                zongheIcon =  tabViewHolder.ivArrowZonghe;
                zongheLabel = tabViewHolder.tvZonghe;
                saixuanLabel = tabViewHolder.tvSaixuan;
                allShopLabel = tabViewHolder.tvAllShop;
                zongheTab.setOnClickListener(TradeFragment.this);
                saixuanTab.setOnClickListener(TradeFragment.this);
                allShopTab.setOnClickListener(TradeFragment.this);
            }
        });


        // The grid item, possibly null, goes straight to onConvenienceClick.
        convenienceAdapter.setOnItemClickListener(convenience -> onConvenienceClick(convenience));


        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // No page taken yet, so load-more finishes without requesting anything.
                if (shopListResponce == null) {
                    recyclerView.loadMoreComplete();
                    return;
                }
                // Current page 2 of 5 requests page 3; page 5 of 5 ends load-more and marks the
                // list as complete.
                if (shopListResponce.getCurrentPage() < shopListResponce.getTotalPage()) {
                    isRefresh = false;
                    BitLogUtil.e("TradeFragment", "shopListLocateResponce.getTotalPage()==" + shopListResponce.getCurrentPage());
                    loadShopList();
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                }
            }

            @Override
            public void onRefresh() {
                // 下拉刷新：重新加载第一页
                isRefresh = true;
                // Pull-to-refresh repeats all header requests too, and loadFirstPage clears both
                // filters.
                loadFirstPage();
            }
        });

        // 图片轮播点击回调
        bannerPager.setOnImageItemCLickLisner(position -> onSlideClick(position));


    }

    /**
     * 便民服务项点击处理
     */
    private void onConvenienceClick(ShopLunBoBean.ConvenienceVOSBean convenience) {
        // A null item is handled as the more-services entry, which opens TradeMoreServiceActivity
        // with the whole lunBoBean.
        if (convenience != null) {
            // 页面跳转
            if (convenience.getServiceWay() != 1) {
                if (convenience.getUrl() != null && convenience.getUrl().length() > 0) {

                        Intent intent = new Intent(getActivity(), ShopServiceWebActivity.class);
                        intent.putExtra("url", convenience.getUrl());
                    startActivity(intent);
                }
            } else {
                // 电话联系
                showContactDialog(convenience);
            }
        } else {
            // 更多服务
            if (lunBoBean != null) {
                Intent intent = new Intent(getActivity(), TradeMoreServiceActivity.class);
                intent.putExtra("shopLunBoBean", lunBoBean);
                startActivity(intent);
            }
        }
    }
    // 显示联系电话确认对话框
    private void showContactDialog(ShopLunBoBean.ConvenienceVOSBean convenience) {
        // Blank or missing contact text shows no dialog.
        if (convenience.getContact() == null || convenience.getContact().trim().length() == 0) {
            return;
        }

        // One dialog instance is created lazily and reused for later contacts.
        if (contactDialog == null) {
            contactDialog = new ConfirmDialog();
        }

        contactDialog.showConfirmDialog(getActivity(), "", "联系" + convenience.getContact(),
                "取消", "确定", choice -> dialPhone(convenience, choice));
    }
    private void dialPhone(ShopLunBoBean.ConvenienceVOSBean convenience, int choice) {
        // Only choice 1 dials; ACTION_DIAL opens the dialer with the number filled in and does not
        // place the call itself.
        if (choice == 1) {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:" + convenience.getContact()));
            startActivity(phoneIntent);
        }
    }
    /**
     * 轮播图点击处理
     */
    private void onSlideClick(int position) {
        // gotoType 1 opens a shop detail by shopId; other values open href in the web screen, and
        // a missing target shows a toast instead.
        ShopLunBoBean.SlideVOSBean slide = lunBoBean.getSlideVOS().get(position);
        if (slide != null) {
            if (slide.getGotoType() != 1) {
                if (slide.getHref() != null) {
                    Intent intent = new Intent(getActivity(), ShopServiceWebActivity.class);
                    intent.putExtra("url", slide.getHref());
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("链接暂时无效，无法跳转详情页");
                }
            } else {
                // 跳转到商家详情
                if (slide.getShopId() != null) {
                    Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                    intent.putExtra("shopID", slide.getShopId());
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("暂无详情信息");
                }
            }
        }
    }
    public  void  updateEmptyState()
    {
        // The no-data layout needs all five sections empty; any one with content shows the normal
        // page.
        if(shopListEmpty && convenienceEmpty && lunBoEmpty
                && hotShopEmpty && couponEmpty)
        {
            ll_nodate.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        }
        else
        {
            ll_nodate.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Builds four BaseMap cache descriptors, each a key plus a fresh-cache time and an offline
     * validity in milliseconds, and passes them to setOnNoNetLayoutVisiable. Data loads only when
     * its callback reports a network.
     */
    private void requestHeaderData() {
        // 配置缓存的数据对象
        ArrayList<BaseMap> list = new ArrayList<>();
        String url1 = "/v1/biz/{communityId}/getTopSlideAndService";
        // The community id goes into the path and the user id is appended to form the cache key.
        url1 = url1.replace("{communityId}",BaseApplication.getCommunityId());
        BaseMap<String> baseMap1 = new BaseMap<>(url1 + BaseApplication.getUid(),
                // 缓存时长：5分钟内再次调用此接口，将获取本地缓存
                60 * 1000 * 5,
                // 网络访问失败时，本地缓存的有效期
                30 * 24 * 3600 * 1000L);

        url1 = "/v1/biz/shop/type/list";
        // The cache key appends the community id and user id to the path, so each value of them
        // keeps its own cached type list, kept 360 days for failed requests.
        BaseMap<String> baseMap2 = new BaseMap<>(url1 + BaseApplication.getCommunityId() + BaseApplication.getUid(),
                // 缓存时长：5分钟内再次调用此接口，将获取本地缓存
                60 * 1000 * 5,
                // 网络访问失败时，本地缓存的有效期
                360* 24 * 3600 * 1000L);


        url1 = "/v1/biz/shop/nearby";
        // The key also carries pageNo and typeCode; a null typeCode adds the text null. Its
        // fresh-cache window is 500 ms.
        BaseMap<String> baseMap3 = new BaseMap<>(url1 + BaseApplication.getCommunityId() + BaseApplication.getUid() + pageNo + typeCode,
                // 缓存时长（毫秒）
                500,
                // 网络访问失败时，本地缓存的有效期
                30 * 24 * 3600 * 1000L);
        url1 = "/v1/biz/shop/coupon/periphery";
        BaseMap<String> baseMap4 = new BaseMap<String>(url1 + BaseApplication.getCommunityId() + BaseApplication.getUid() +pageNo +typeCode ,
                // 缓存时长（毫秒）
                500,
                // 网络访问失败时，本地缓存的有效期
                30 * 24 * 3600 * 1000L);
        list.add(baseMap1);
        list.add(baseMap2);
        list.add(baseMap3);
        list.add(baseMap4);

        // On a network callback the no-net view is hidden and the first page of everything is
        // loaded; without network nothing is requested here.
        setOnNoNetLayoutVisiable(list, new ClickNetProxy() {
            @Override
            public void onLoadDateClick(boolean isNet) {
                if (isNet) {
                    showNoNetViewGone();
                    loadFirstPage();
                }
            }
        });


    }
    private void loadFirstPage() {
        // A new loader each time, so loadShopList uses the one from the latest refresh.
        dataLoader = new ShopNetUtils(getActivity());

        // 获取背景轮播图和便民服务
        dataLoader.getTopSlideAndService(lunBoDat -> setLunBoData(lunBoDat));

        // 获取商店类别
        dataLoader.getShopTypes((pageNo, dataList) -> setShopTypeData(pageNo, dataList));

        // 获取热门商家
        dataLoader.getNearbyShopList(1, 10, null, null,
                (pageNo, responce) -> setHotShopData(pageNo, responce));

        // 获取优惠券信息
        dataLoader.getPeripheryCoupons(1, 10, "0", null,
                (pageNo, dataList) -> setCouponData(pageNo, dataList));
        // Both filters are cleared before the list request, so the first page is unfiltered.
        typeCode=null;
        filterTag=null;
        loadShopList();
    }

    private void setLunBoData(ShopLunBoBean lunBoDat) {
           // Stored even when null, so onSlideClick and the more-services entry read the latest
           // response.
           lunBoBean = lunBoDat;
        if (lunBoBean != null) {
            // 处理轮播图
            if(lunBoBean.getSlideVOS() !=null && lunBoBean.getSlideVOS().size()>0) {
                ArrayList<String> imageUrls = new ArrayList<>();
                for (int i = 0; i < lunBoBean.getSlideVOS().size(); i++) {
                    // Slides without a photo are left out of the banner.
                    if (!StringUtils.isEmpty(lunBoBean.getSlideVOS().get(i).getPhoto())) {
                        imageUrls.add(lunBoBean.getSlideVOS().get(i).getPhoto());
                    }
                }
                if (imageUrls.size() > 0) {
                    lunBoEmpty = false;
                    bannerPager.setDate(imageUrls);
                } else {
                    lunBoEmpty = true;
                    bannerPager.setDate(null);
                    // No usable photo: the banner is hidden and counted as empty.
                    bannerPager.setVisibility(View.GONE);

                }
            }
            else
            {
                lunBoEmpty = true;
                bannerPager.setDate(null);
                bannerPager.setVisibility(View.GONE);
            }

            // 处理便民服务
            if(lunBoBean.getConvenienceVOS() !=null && lunBoBean.getConvenienceVOS().size()>0) {
                    // The grid is shown only when the response has service entries.
                    convenienceEmpty = false;
                    convenienceGrid.setVisibility(View.VISIBLE);
                    convenienceAdapter.setItems(lunBoBean.getConvenienceVOS());
                } else {
                    convenienceGrid.setVisibility(View.GONE);
                    convenienceEmpty = true;
                }

        } else {
            // 轮播图为空
            convenienceGrid.setVisibility(View.GONE);
            bannerPager.setDate(null);
            bannerPager.setVisibility(View.GONE);

            lunBoEmpty = true;
            convenienceEmpty = true;
        }
    }
    private void setShopTypeData(int pageNo, List<ShopTypeBean> dataList) {
        // The shop-type menu is built only when the callback's first argument is 1.
        if (pageNo == 1) {
            // 处理商店类别
            shopTypes = dataList;
            // Types [A, B] give menu entries [all shops, A, B]; picking entry 2 later selects
            // shopTypes[1], which is B.
            allShopItems = new ShopItemListBean();
            ShopItemListBean.ShopItemBean shopItemBean = new ShopItemListBean.ShopItemBean();
            shopItemBean.setChecked(true);
            shopItemBean.setName("全部商家");
            allShopItems.getShopItemBeans().add(shopItemBean);
            tv_all_shop.setText("全部商家");

            // allShopLabel is null until the in-list tab row has been bound.
            if (allShopLabel != null) {
                allShopLabel.setText("全部商家");
            }
            for (int i = 0; i < dataList.size(); i++) {
                shopItemBean = new ShopItemListBean.ShopItemBean();
                shopItemBean.setChecked(false);
                shopItemBean.setName(dataList.get(i).getName());
                allShopItems.getShopItemBeans().add(shopItemBean);
            }
        }
    }
    private void setHotShopData(int pageNo, ShopResponce responce) {
        // Stored before any checks so the left-card click sees the latest response.
        hotShopResponse = responce;
        if(pageNo==1) {
            if (responce != null) {
                // The first record fills both the hot-shop card and the left card.
                if (responce.getRecords().size() > 0) {
                    hotShopEmpty = false;
                    hotShopImage.setVisibility(View.VISIBLE);
                    hotShopName.setText(responce.getRecords().get(0).getName());
                    hotShopName.setVisibility(View.VISIBLE);
                    // Both cards load the same logo.
                    GlideUtil.loadImageMiddle(mContext, responce.getRecords().get(0).getLogo(), hotShopImage);
                    GlideUtil.loadImageMiddle(mContext, responce.getRecords().get(0).getLogo(), leftShopImage);
                    leftShopName.setVisibility(View.VISIBLE);
                    leftShopName.setText(responce.getRecords().get(0).getName());
                } else {

                    hotShopEmpty = true;
                    hotShopName.setText("");
                    hotShopName.setVisibility(View.INVISIBLE);

                    hotShopImage.setVisibility(View.INVISIBLE);

                }
            } else {
                hotShopEmpty = true;


                hotShopName.setText("");
                hotShopName.setVisibility(View.INVISIBLE);

                hotShopImage.setVisibility(View.INVISIBLE);

            }
        }
        else {
            // Any first argument other than 1 counts as empty for this card.
            hotShopEmpty = true;
            hotShopName.setText("");
            hotShopName.setVisibility(View.INVISIBLE);
            hotShopImage.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 设置周边优惠券数据
     */
    private void setCouponData(int pageNo, CouponBeanList dataList) {
        // Stored first for the right-card click; the first coupon's name and icon fill both the
        // coupon card and the right card.
        couponResponse = dataList;
        if(pageNo==1) {

            if (dataList != null) {
                if(dataList.getRecords().size()>0) {
                    nearbyCouponImage.setVisibility(View.VISIBLE);

                    if(dataList.getRecords().get(0)!=null)
                    {
                        nearbyCouponName.setText(dataList.getRecords().get(0).getName());

                        rightShopName.setText(dataList.getRecords().get(0).getName());
                        nearbyCouponName.setVisibility(View.VISIBLE);
                    }

                    // Cleared here so updateEmptyState sees the coupon section as filled.
                    couponEmpty = false;
                    GlideUtil.loadImageMiddle(mContext, dataList.getRecords().get(0).getIcon(), nearbyCouponImage);
                    GlideUtil.loadImageMiddle(mContext, dataList.getRecords().get(0).getIcon(), ivShopRightLogo);
                }
                else
                {
                    couponEmpty = true;
                    nearbyCouponName.setText("");
                    nearbyCouponName.setVisibility(View.INVISIBLE);
                    nearbyCouponImage.setVisibility(View.INVISIBLE);

                }
            } else {
                couponEmpty = true;

                nearbyCouponName.setText("");
                nearbyCouponName.setVisibility(View.INVISIBLE);
                nearbyCouponImage.setVisibility(View.INVISIBLE);

            }
        }
        else {
            // Any first argument other than 1 counts as empty for this card.
            couponEmpty = true;
            nearbyCouponName.setText("");
            nearbyCouponName.setVisibility(View.INVISIBLE);
            nearbyCouponImage.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 设置列表高度
     */
    private void setListHeight(int itemCount) {
        // Does nothing until onFootBind has supplied the footer container.
        if (shopListContainer == null) return;

        ViewGroup.LayoutParams layoutParams = shopListContainer.getLayoutParams();
        // Three modes: 0 leaves listHeight minus 300dp, -1 gives 1px, and n shops give listHeight
        // - n * itemHeight; with listHeight 1600 and itemHeight 348, n = 2 yields 904.
        if (itemCount == 0) {
            layoutParams.height = listHeight - AppUtil.dp2px(getContext(), 300);
        } else if (itemCount == -1) {
            layoutParams.height = 1;
        } else {
            layoutParams.height = listHeight - (itemCount * itemHeight);
        }
        shopListContainer.setLayoutParams(layoutParams);
    }
    /**
     * 计算列表高度
     */
    private void calculateListHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Starts from the display height that getMetrics reports.
        listHeight = dm.heightPixels;

        // 判断虚拟导航键栏高度
        boolean hasNav = hasNavigationBar(getActivity().getWindowManager());
        if (hasNav) {
            // hasNavigationBar has just filled both heights, so the difference is ready here; with
            // 2400 real and 2256 reported pixels, 144 is subtracted.
            listHeight -= (screenRealHeight - screenHeight);
        }

        int tabHeight = AppUtil.dp2px(getContext(), 48);
        int titleHeight = AppUtil.dp2px(getContext(), 50);
        int headerPadding = AppUtil.dp2px(getContext(), 45);
        // At density 3, 116dp is 348px.
        itemHeight = AppUtil.dp2px(getContext(), 116);

        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // At density 3 the tab, title and padding come to 143dp, 429px; continuing the example,
        // 2256 - 144 - 429 = 1683.
        listHeight = listHeight - tabHeight - titleHeight - headerPadding;

    }
    @TargetApi(17)
    private boolean hasNavigationBar(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);
        screenRealHeight = realDisplayMetrics.heightPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;


        return screenRealHeight - screenHeight > 0;
    }

    @Override
    protected int getLayoutId() {
        // Layout resource returned to the base class.
        return R.layout.activity_shop;
    }

    @Override
    public void onDestroy() {
        // Balances the EventBus registration done in initViews.
        super.onDestroy();

        // 注销EventBus
        EventBus.getDefault().unregister(this);
    }
}
