/*
 * Shows one shop's detail page, for the id in the intent extra "shopID". initView looks up the
 * views and highlights the first bottom tab. loadShopDetail then fetches the shop and, when its
 * callback reports action 2, builds the four-page pager and binds name, tags, service tags,
 * images, hours and address. The fetched ShopInfoBean sits in a field read by the map and phone
 * handlers, which do nothing while it is unset. Taps on the four tab rows switch the pager page
 * and move the highlight through resetTabs. Calling needs CALL_PHONE, which is requested when
 * missing; once it is granted, the call dialog is reopened.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.ShopInfoBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.common.ConfirmDialog;
import app.shop.ShopImageAdapter;
import app.shop.coupon.ShopActiveFragment;
import app.shop.coupon.ShopCouponFragment;
import app.shop.coupon.ShopGoodsFragment;
import app.shop.coupon.ShopIntroduceFragment;
import permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailActivity extends BaseTextSizeActivity {
    /**
     * Read once in initView. It forms the request path and is passed to three pages as "shopId". A
     * missing extra leaves it null, which string concatenation turns into the text null inside the
     * path.
     */
    private String shopId;  // 商户id

    private TextView shopName;  // 商户名称
    private TextView businessHours;  // 营业时间
    private TextView address;  // 商户地址
    private TagFlowLayout tagLayout;  // 标签
    private TagFlowLayout serviceLayout;  // 服务标签
    private RecyclerView imageList;  // 商户图片列表
    private ShopImageAdapter imageAdapter;  // 商户图片列表适配器

    // 底部tab
    private TextView tabShopActivity;  // 商户活动
    private TextView tabCoupon;  //商户优惠券
    private TextView tabGoods;  //商品列表
    private TextView tabIntroduce;  //商户介绍

    private View lineActivity;  //商户活动横线
    private View lineCoupon;  //优惠券横线
    private View lineGoods;  //商品列表横线
    private View lineIntroduce;  //商户介绍横线
    private ConfirmDialog callDialog;     //电话弹窗

    private ViewPager pager;
    /**
     * Null until the detail request succeeds; the location and phone handlers check for that
     * before reading it.
     */
    private ShopInfoBean shopInfo;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_scorll;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        setCusTitleBar("商户详情");
        initView();
        prepareData();
        loadShopDetail();
    }

    /**
     * Empty; initViewData calls it between initView and loadShopDetail without any effect.
     */
    private void prepareData() {

    }

    private void initView() {
        // 获取intent数据
        shopId = getIntent().getStringExtra("shopID");

        // 初始化view
        shopName = (TextView) findViewById(R.id.tv_shop_name);
        tagLayout = (TagFlowLayout) findViewById(R.id.flow_layout_tag);
        serviceLayout = (TagFlowLayout) findViewById(R.id.flow_shop_setvice);
        businessHours = (TextView) findViewById(R.id.tv_business_time);
        address = (TextView) findViewById(R.id.tv_shop_address);

        // 初始化商户展示列表
        imageList = (RecyclerView) findViewById(R.id.recleview_shop_image);
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ShopImageAdapter(this);
        imageList.setAdapter(imageAdapter);

        // The four tab rows and the phone and location rows all route to onClick below, which
        // tells them apart by view id.
        findViewById(R.id.ll_avtive).setOnClickListener(this);
        findViewById(R.id.ll_counp).setOnClickListener(this);
        findViewById(R.id.ll_goods).setOnClickListener(this);
        findViewById(R.id.ll_shop_introduce).setOnClickListener(this);
        //tab  布局
        tabShopActivity = (TextView) findViewById(R.id.tv_huodong);
        tabCoupon = (TextView) findViewById(R.id.tv_counp);
        tabGoods = (TextView) findViewById(R.id.tv_goods);
        tabIntroduce = (TextView) findViewById(R.id.tv_shop_introduce);
        lineActivity = findViewById(R.id.view_line_active);
        lineCoupon = findViewById(R.id.view_line_counp);
        lineGoods = findViewById(R.id.view_line_goods);
        lineIntroduce = findViewById(R.id.view_line_shop_introduce);
        // viewpager相关内容
        pager = findViewById(R.id.view_pager);
        // 样式选择
        resetTabs();
        tabShopActivity.setSelected(true);
        lineActivity.setSelected(true);
        tabShopActivity.getPaint().setFakeBoldText(true);

        findViewById(R.id.ll_tel).setOnClickListener(this);
        findViewById(R.id.rl_positon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_tel:
                callShop();
                break;
            case R.id.rl_positon:
                // Taps before the detail has arrived, or for a shop without a location, are
                // ignored.
                if (shopInfo == null) return;
                ShopInfoBean.LocationBean location = shopInfo.getLocation();
                if (location == null) return;
                Intent intent = new Intent(this, ShopMapActivity.class);
                // ShopMapActivity builds LatLng(Lng, Lat), so the two go crosswise, as
                // GetCouponActivity passes them.
                intent.putExtra("Lat", location.getLng());
                intent.putExtra("Lng", location.getLat());
                intent.putExtra("address", shopInfo.getAddress());
                startActivity(intent);
                break;
            // Page indexes 0 to 3 follow the order in which setupPager adds the fragments:
            // activity, coupon, goods, introduce. Each branch clears all four tabs first, so
            // exactly one stays highlighted. The highlight changes only here, not when the pager
            // is swiped.
            case R.id.ll_avtive:
                resetTabs();
                tabShopActivity.setSelected(true);
                lineActivity.setSelected(true);
                pager.setCurrentItem(0);
                tabShopActivity.getPaint().setFakeBoldText(true);
                break;
            case R.id.ll_counp:
                pager.setCurrentItem(1);
                resetTabs();
                tabCoupon.setSelected(true);
                lineCoupon.setSelected(true);
                tabCoupon.getPaint().setFakeBoldText(true);
                break;
            case R.id.ll_goods:
                pager.setCurrentItem(2);
                resetTabs();
                tabGoods.setSelected(true);
                lineGoods.setSelected(true);
                tabGoods.getPaint().setFakeBoldText(true);
                break;
            case R.id.ll_shop_introduce:
                pager.setCurrentItem(3);
                resetTabs();
                tabIntroduce.setSelected(true);
                lineIntroduce.setSelected(true);
                tabIntroduce.getPaint().setFakeBoldText(true);
                break;
        }
    }

    /**
     * 设置viewpager 预置内容
     */
    private void setupPager() {
        // This local lookup finds the same view as the pager field, by the same id.
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        List<Fragment> pageFragments = new ArrayList<>();
        Fragment shopActive = new ShopActiveFragment();
        Fragment shopCoupon = new ShopCouponFragment();
        Fragment shopGoods = new ShopGoodsFragment();
        Fragment shopIntroduce = new ShopIntroduceFragment();

        // One Bundle object serves as the arguments of the first three pages, all of which get
        // only the shop id.
        Bundle shopBundle = new Bundle();
        shopBundle.putString("shopId", shopId);

        shopActive.setArguments(shopBundle);
        shopCoupon.setArguments(shopBundle);
        shopGoods.setArguments(shopBundle);

        // The introduce page receives the description only when the fetched shop has a non-blank
        // one; otherwise it is given no arguments at all.
        if (shopInfo != null && !StringUtils.isBlank(shopInfo.getDescription())) {
            Bundle inrtoduceBundle = new Bundle();
            inrtoduceBundle.putString("description", shopInfo.getDescription());
            shopIntroduce.setArguments(inrtoduceBundle);
        }
        pageFragments.add(shopActive);
        pageFragments.add(shopCoupon);
        pageFragments.add(shopGoods);
        pageFragments.add(shopIntroduce);

        // The list order here is the page order that the setCurrentItem calls in onClick rely on.
        FragmentPagerAdapter adapter = new ShopPagerAdapter(getSupportFragmentManager(),
                pageFragments);
        pager.setAdapter(adapter);
    }

    /**
     * 绑定商户信息
     */
    private void bindBasicInfo(final ShopInfoBean shopInfoBean) {
        shopName.setText(shopInfoBean.getName());
        bindDetails(shopInfoBean);
    }

    /**
     * 设置商户详情内容
     */
    private void bindDetails(final ShopInfoBean info) {
        // Service tags and plain tags are each shown only when their list is non-empty, and hidden
        // otherwise. Each tag view is inflated from a layout and filled from the list by position
        // rather than from the adapter's item argument.
        if (info.getServiceTags() != null && info.getServiceTags().size() > 0) {
            TagAdapter<String> serviceAdapter = new TagAdapter<String>(info.getServiceTags()) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView tv = (TextView) LayoutInflater.from(ShopDetailActivity.this).inflate(R.layout.tv_flow_layout_time, serviceLayout, false);
                    tv.setText(info.getServiceTags().get(position));
                    return tv;
                }
            };
            serviceLayout.setVisibility(View.VISIBLE);
            serviceLayout.setAdapter(serviceAdapter);

        } else {
            serviceLayout.setVisibility(View.GONE);
        }

        if (info.getTags() != null && info.getTags().size() > 0) {
            TagAdapter<String> tagAdapter = new TagAdapter<String>(info.getTags()) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {

                    TextView tv = (TextView) LayoutInflater.from(ShopDetailActivity.this).inflate(R.layout.tv_flow_shop_tag, tagLayout, false);
                    tv.setText(info.getTags().get(position));
                    return tv;
                }
            };
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setAdapter(tagAdapter);

        } else {
            tagLayout.setVisibility(View.GONE);
        }
        // The adapter takes the whole ShopInfoBean. A tap opens ImageActivity at the tapped
        // position with a fresh copy of all image URLs, so a tap on the third image starts the
        // gallery at index 2.
        if (info.getImages() != null && info.getImages().size() > 0) {
            imageAdapter.setShopInfo(info);
            imageList.setVisibility(View.VISIBLE);
            imageAdapter.setOnItemClickListener(new ShopImageAdapter.OnImageClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(ShopDetailActivity.this, ImageActivity.class);
                    intent.putExtra("pagerPosition", position);
                    intent.putExtra("type", "1");
                    ArrayList<String> urlList = new ArrayList<>();
                    for (int i = 0; i < info.getImages().size(); i++) {
                        urlList.add(info.getImages().get(i));
                    }
                    intent.putStringArrayListExtra("imgUrls", urlList);
                    startActivity(intent);
                }
            });
        } else {
            imageList.setVisibility(View.GONE);
        }
        // Opening and closing times are joined with a dash: 09:00 and 21:00 give 营业时间：09:00-21:00,
        // and a null time appears as the text null.
        businessHours.setText("营业时间：" + info.getOpenAt() + "-" + info.getCloseAt());
        address.setText(info.getAddress());
    }

    /**
     * Serves a fixed, pre-built list: getCount is its size, and getItem returns the instance at
     * that position rather than creating a new one.
     */
    private class ShopPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> pageFragments;

        public ShopPagerAdapter(FragmentManager fm, List<Fragment> pageFragments) {
            super(fm);
            this.pageFragments = pageFragments;
        }

        // 页面数量
        @Override
        public int getCount() {
            return pageFragments.size();
        }

        // 指定位置的页面
        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }
    }

    /**
     * 重置底部tab数据
     */
    public void resetTabs() {
        // Clears selection and bold text on all four tabs and underlines; each tab branch in
        // onClick calls it before selecting one.
        tabShopActivity.setSelected(false);
        tabCoupon.setSelected(false);
        tabGoods.setSelected(false);
        tabIntroduce.setSelected(false);
        lineActivity.setSelected(false);
        lineCoupon.setSelected(false);
        lineGoods.setSelected(false);
        lineIntroduce.setSelected(false);
        tabShopActivity.getPaint().setFakeBoldText(false);
        tabCoupon.getPaint().setFakeBoldText(false);
        tabGoods.getPaint().setFakeBoldText(false);
        tabIntroduce.getPaint().setFakeBoldText(false);
    }

    /**
     * 获取商户详情中的 活动列表  还有其他相关信息
     */
    public void loadShopDetail() {
        // Requests the shop's detail with an empty parameter map. The result is stored in shopInfo
        // before the action check, so the phone and map handlers see it for any successful action,
        // while pager building and binding run only for action 2. Failures are passed to the base
        // callback alone.
        BaseNetUtils.getInstance().getDate("/v1/biz/shop/" + shopId + "/detail2", new BaseMap(), new DateCallBack<ShopInfoBean>() {
            @Override
            public void onSuccess(int action, ShopInfoBean shopInfoBean) {
                shopInfo = shopInfoBean;
                super.onSuccess(action, shopInfoBean);
                if (action == 2) {
                    setupPager();
                    bindBasicInfo(shopInfoBean);
                }
            }

            @Override
            public void onFailure(int action, ServiceException e) {
                super.onFailure(action, e);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // CALL_PHONE granted after callShop asked for it (code 1001): the call is offered again.
        if (requestCode == 1001 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callShop();
        }
    }

    /**
     * 打电话控制
     */
    private void callShop() {
        // With CALL_PHONE granted, the dialog is created once and reused on later taps. Without
        // it, the permission is requested with code 1001, which onRequestPermissionsResult matches
        // in order to call back here.
        if (PermissionHelper.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            if (callDialog == null) {
                callDialog = new ConfirmDialog();
            }
            if (shopInfo == null) return;
            // A missing or empty phone list shows a toast. Otherwise only the first number is offered and
            // dialed.
            if (shopInfo.getPhone() == null || shopInfo.getPhone().size() == 0) {
                ToastUtils.showToast("商户暂未提供服务热线！");
                return;
            }
            String phoneMessage = "是否拨打电话" + shopInfo.getPhone().get(0) + "?";
            callDialog.showConfirmDialog(this, "", phoneMessage, "取消", "确定", new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onButtonClick(int type) {
                    // Only button type 1 dials. The first number is checked again because the list
                    // can hold an empty entry; ACTION_DIAL opens the dialer with the number filled
                    // in rather than placing the call.
                    if (type == 1) {
                        if (!StringUtils.isEmpty(shopInfo.getPhone().get(0))) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopInfo.getPhone().get(0)));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }
            });
        } else {
            PermissionHelper.requestPermissions(this, "需要获取拨打电话权限", 1001, Manifest.permission.CALL_PHONE);
        }

    }
}
