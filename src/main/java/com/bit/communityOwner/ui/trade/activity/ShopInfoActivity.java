/*
 * Shows one shop's details for the "shopID" intent extra. initViewData runs initViews,
 * initViewPager, initListeners and then loadShopInfo. The network callback stores the response in
 * shopDetail, and showShopDetail and renderCoupons fill the views from it. The image, phone,
 * location and coupon handlers all read shopDetail, and the phone and location handlers return
 * early until the first successful load. The phone prompt needs CALL_PHONE, which is requested
 * with code 1001 and finished in onRequestPermissionsResult; a returned result of 101 reloads the
 * shop.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.g0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.ShopInfoBean;
import com.bit.communityOwner.model.bean.ShopDetialBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.shop.ShopDetailAdapter;
import app.common.ConfirmDialog;
import app.shop.coupon.ShopActiveFragment;
import app.shop.coupon.ShopCouponFragment;
import permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoActivity extends BaseTextSizeActivity {
    private TagFlowLayout tagLayout;
    private TextView shopNameView;
    private TextView discountView;
    private TextView shopTagView;
    private TextView businessTimeView;
    private TextView addressView;
    private TextView recommendView;

    private LinearLayout telLayout;

    private RecyclerView imageRecyclerView;

    private LinearLayout couponLayout;

    private RelativeLayout positionLayout;

    private ShopDetailAdapter imageAdapter;

    /**
     * Read from the "shopID" extra in initViews and inserted into both request URLs.
     */
    private String shopId;
    /**
     * Null until loadShopInfo receives code 2, then replaced on each such reload.
     */
    private ShopDetialBean shopDetail;
    /**
     * Created on first use by the phone flow and reused for later prompts.
     */
    private ConfirmDialog dialog;
    /**
     * Binds the views, backs the image strip with a horizontal ShopDetailAdapter and starts the
     * detail2 request. It must run before initListeners, which attaches listeners to imageAdapter
     * and telLayout created here.
     */
    private void initViews(){
        setCusTitleBar("商户详情");
        shopId=getIntent().getStringExtra("shopID");
        tagLayout= (TagFlowLayout)findViewById(R.id.flow_layout_tag);
        positionLayout=(RelativeLayout)findViewById(R.id.rl_positon);
        shopNameView=(TextView)findViewById(R.id.tv_shop_name);
        shopTagView=(TextView)findViewById(R.id.tv_shop_tag);
        businessTimeView=(TextView)findViewById(R.id.tv_business_time);
        addressView=(TextView)findViewById(R.id.tv_shop_address);
        discountView=(TextView)findViewById(R.id.tv_youhuixin);
        recommendView=(TextView)findViewById(R.id.tv_shangjiatuijian);
        telLayout=(LinearLayout)findViewById(R.id.ll_tel);
        imageRecyclerView=(RecyclerView)findViewById(R.id.recleview_shop_image);
        couponLayout=(LinearLayout)findViewById(R.id.ll_youhuiquian);

        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter=new ShopDetailAdapter(this,1);
        imageRecyclerView.setAdapter(imageAdapter);

        // Location-row taps go to this activity's onClick.
        positionLayout.setOnClickListener(this);
        loadShopInfoDetail();
    }

    private void initListeners(){

        imageAdapter.setOnItemClickListener(new ShopDetailAdapter.OnDetailItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(mContext,ImageActivity.class);
                ArrayList<String> images=new ArrayList<>();
                // Copies the shop's picture list into an ArrayList so it can be passed as an
                // extra; position tells the viewer which image to open first.
                for(String s:shopDetail.getPicture()){
                    images.add(s);
                }
                intent.putExtra("imgUrls",images);
                intent.putExtra("pagerPosition",position);
                intent.putExtra("type","1");
                mContext.startActivity(intent);
            }
        });
        telLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the permission held, the confirm prompt is shown at once; otherwise the
                // permission is requested with code 1001, and onRequestPermissionsResult repeats
                // the same prompt after a grant.
                if (PermissionHelper.hasPermission(ShopInfoActivity.this, Manifest.permission.CALL_PHONE)) {
                    if(dialog==null){
                        dialog=new ConfirmDialog();
                    }
                    // Ignores taps made before the shop detail has loaded.
                    if(shopDetail==null){
                        return ;
                    }
                    String titl="是否拨打电话"+shopDetail.getTelPhone()+"?";
                    // An empty phone number shows a toast instead of the prompt.
                    if(StringUtils.isEmpty(shopDetail.getTelPhone())){
                        ToastUtils.showToast("商户暂未提供服务热线！");
                        return;
                    }
                    dialog.show(ShopInfoActivity.this, "", titl, "取消", "确定", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(int which) {
                            // which==1 is taken as the confirming button. The number is checked
                            // again before it is built into a tel: URI, e.g. 12345 gives
                            // tel:12345, which ACTION_DIAL opens in the dialer without placing the
                            // call.
                            if(which==1&&!StringUtils.isEmpty(shopDetail.getTelPhone())){
                                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopDetail.getTelPhone()));
                                intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intentPhone);
                            }
                        }
                    });

                } else {
                    PermissionHelper.requestPermission(ShopInfoActivity.this, "需要获取拨打电话权限", 1001, Manifest.permission.CALL_PHONE);
                }

            }
        });


        // The tag layout starts with the empty list from createEmptyTagList. Each tag is a
        // TextView inflated from tv_flow_layout_time, with tagLayout passed only for layout
        // parameters because attach is false.
        TagAdapter<String> timetagAdapter = new TagAdapter<String>(createEmptyTagList()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(ShopInfoActivity.this).inflate(R.layout.tv_flow_layout_time,
                        tagLayout, false);
                tv.setText(s);

                return tv;
            }


        };
        tagLayout.setAdapter(timetagAdapter);
    }

    /**
     * Pages the activity fragment first and the coupon fragment second, managed by the support
     * fragment manager.
     */
    private void initViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        ShopActiveFragment activeFragment=new ShopActiveFragment();
        ShopCouponFragment shopCouponFragment=new ShopCouponFragment();
        fragmentList.add(activeFragment);
        fragmentList.add(shopCouponFragment);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
    }

    /**
     * Serves the fixed fragment list given at construction: e reports its size and u returns the
     * fragment at a position, so positions run from 0 to size minus 1.
     */
    private class FragmentAdapter extends g0_2 {
        private List<Fragment> fragments; //ViewPager的数据源

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }
        @Override
        public int e() {
            return fragments.size(); //页卡数
        }

        @Override
        public Fragment u(int position) {
            return fragments.get(position); //获得相应位置上的Fragment
        }
    }

    public List<String> createEmptyTagList(){
        List<String> tags=new ArrayList<>();
        return  tags;
    }

    /**
     * Fetches the shop record from /v1/biz/shop/{shopId}/getInfo. The BaseMap gets the URL joined
     * with the current community and user IDs plus two numeric arguments. Its no-network hooks
     * retry by calling this method again and show the no-data view.
     */
    private void loadShopInfo() {
        String url="/v1/biz/shop/"+shopId+"/getInfo";
        BaseMap params = new BaseMap(url+BaseApplication.getCommunityId()+BaseApplication.getUserId(),1000L, 2592000L*1000);
        params.setNoNetParames(new ClickProxy() {
            @Override
            public void onLoadDateClick() {
                loadShopInfo();
            }

            @Override
            public void setNoNetView() {
                showNoDateViewVisiable();
            }
        });
        BaseNetUtils.getInstance().get(url, params, new DateCallBack<ShopDetialBean>() {
            @Override
            public void onSuccess(int code, ShopDetialBean o) {
                super.onSuccess(code, o);
                // Any success hides the no-network view, but only code 2 replaces shopDetail and
                // redraws; other codes leave the previous content on screen.
                showNoNetViewGone();
                if(code==2){
                    shopDetail=o;
                    showShopDetail();
                }
            }

            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
            }
        });
    }


    /**
     * Needs shopDetail and its tag list to be non-null.
     */
    private void showShopDetail(){
        shopNameView.setText(shopDetail.getName());
        StringBuffer  tags=new StringBuffer();
        List<String> tag=shopDetail.getTag();

        // Joins the tags with "|" and puts no separator before the first, e.g. [A, B, C] becomes
        // A|B|C; an empty list gives empty text.
        for(int i=0;i<tag.size();i++){
            if(i==0){
                tags.append(tag.get(i));
            }else{
                tags.append("|"+tag.get(i));
            }
        }
        shopTagView.setText(tags.toString());
        // Shows the begin and end times as returned, joined by a hyphen after the label.
        businessTimeView.setText("营业时间："+shopDetail.getServiceBeginAt()+"-"+shopDetail.getServiceEndAt());
        addressView.setText(shopDetail.getAddress());
        // Hands the whole detail to the image adapter, which feeds the horizontal strip.
        imageAdapter.setShopDetail(shopDetail);
        // The recommendation header is shown only when the goods list is non-null and non-empty.
        if(shopDetail.getGoods()==null||shopDetail.getGoods().size()==0){
            recommendView.setVisibility(View.GONE);
        }else{
            recommendView.setVisibility(View.VISIBLE);
        }
        renderCoupons();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_info;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initViews();
        initViewPager();
        initListeners();
        loadShopInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 reloads, whatever the request code. loadShopInfo then redraws the
        // coupons with fresh state.
        if (resultCode == 101) {
            BitLogUtil.e("onActivityResult"," resultCode="+resultCode);
            loadShopInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_positon:
                if(shopDetail==null){
                    return ;
                }
                // Index 0 of the location list is passed as Lat and index 1 as Lng to
                // ShopMapActivity, together with the address. An empty list does nothing.
                List<Double> lat=shopDetail.getLocal();
                if(lat.size()==0){
                    return ;
                }
                Intent intent=new Intent(this,ShopMapActivity.class);
                intent.putExtra("Lat", lat.get(0));
                intent.putExtra("Lng", lat.get(1));
                intent.putExtra("address",shopDetail.getAddress());
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001:
                // Code 1001 matches the request made by the phone row. A grant runs the same
                // prompt as a tap with the permission held, and a denial does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(dialog==null){
                        dialog=new ConfirmDialog();
                    }
                    if(shopDetail==null){
                        return ;
                    }
                    String titl="是否拨打电话"+shopDetail.getTelPhone()+"?";
                    if(StringUtils.isEmpty(shopDetail.getTelPhone())){
                        ToastUtils.showToast("商户暂未提供服务热线！");
                        return;
                    }
                    dialog.show(ShopInfoActivity.this, "", titl, "取消", "确定", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(int which) {
                            if(which==1&&!StringUtils.isEmpty(shopDetail.getTelPhone())){
                                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopDetail.getTelPhone()));
                                intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intentPhone);
                            }
                        }
                    });

                }
                break;

        }
    }

    /**
     * Rebuilds the coupon rows from shopDetail after every successful load.
     */
    public void renderCoupons(){
        // A null coupon list only hides the header and leaves couponLayout as it is.
        if(shopDetail.getCoupons()==null){
            discountView.setVisibility(View.GONE);
            return;
        }
        if(shopDetail.getCoupons().size()>0){
            discountView.setVisibility(View.VISIBLE);
        }else{
            discountView.setVisibility(View.GONE);
        }
        // Clears earlier rows so a reload does not duplicate them.
        couponLayout.removeAllViews();
        for(int i=0;i<shopDetail.getCoupons().size();i++){
            final ShopDetialBean.CouponsBean coupon=shopDetail.getCoupons().get(i);
            View couponView= LayoutInflater.from(this).inflate(R.layout.item_cou, null);
            TextView moneyView=(TextView)couponView.findViewById(R.id.tv_cou_money);
            LinearLayout llItem = couponView.findViewById(R.id.ll_item);
            final TextView nameView=(TextView)couponView.findViewById(R.id.tv_cou_name);
            TextView desView=(TextView)couponView.findViewById(R.id.tv_cou_des);
            TextView numView=(TextView)couponView.findViewById(R.id.tv_cou_get_num);
            final TextView getCouView=(TextView)couponView.findViewById(R.id.tv_cou_ge);
            ImageView couponImage=couponView.findViewById(R.id.couponID);
            GlideUtil.loadImageMiddle(mContext, coupon.getIcon(), couponImage);
            // Values are concatenated onto an empty string so that numbers become text.
            moneyView.setText(""+coupon.getMaxPrice());
            nameView.setText(""+coupon.getShopName());
            desView.setText(""+coupon.getName());
            // The received/total count, e.g. 3/10, is set only when the total is above 0;
            // otherwise the layout's own text remains.
            if(coupon.getAmount()>0) {
                numView.setText(coupon.getReceiveNum() + "/" + coupon.getAmount());
            }
            // A non-null couponToUserId means the user already holds the coupon. Use status 0
            // gives an enabled, selected button in the theme color, -1 gives a disabled expired
            // state, and any other value gives a disabled used state.
            if(coupon.getCouponToUserId()!=null){
                if (coupon.getUseStatus() == 0) {
                    getCouView.setEnabled(true);
                    getCouView.setSelected(true);
                    getCouView.setText("立即使用");
                    getCouView.setTextColor(getResources().getColor(R.color.color_theme));
                } else if (coupon.getUseStatus() == -1) {
                    getCouView.setEnabled(false);
                    getCouView.setText("已过期");
                    getCouView.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    getCouView.setEnabled(false);
                    getCouView.setText("已使用");
                    getCouView.setTextColor(Color.parseColor("#ffffff"));
                }
            }else{
                // Coupons the user does not hold are disabled when the received count equals the
                // total, which is also the case when both are 0. Otherwise they are enabled and
                // unselected for claiming.
                if(coupon.getReceiveNum()==coupon.getAmount()){
                    getCouView.setEnabled(false);
                    getCouView.setText("已领完");
                    getCouView.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    getCouView.setEnabled(true);
                    getCouView.setSelected(false);
                    getCouView.setText("免费领取");
                    getCouView.setTextColor(Color.parseColor("#ffffff"));
                }
            }

            // Tapping a row opens GetCouponActivity with the coupon id, plus getWay set to the use
            // status for held coupons. Request code 100 brings the result back to
            // onActivityResult.
            couponView.setOnClickListener(new com.bit.lib.util.ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ShopInfoActivity.this,GetCouponActivity.class);
                    intent.putExtra("couponID",coupon.getId());
                    if(coupon.getCouponToUserId()!=null){
                        intent.putExtra("getWay",coupon.getUseStatus());
                    }
                    startActivityForResult(intent,100);
                }
            }));
            couponLayout.addView(couponView);
        }


    }


    /**
     * Requests /v1/biz/shop/{shopId}/detail2 through getDate with an empty parameter map; both
     * callbacks only run DateCallBack's own handling.
     */
    public void loadShopInfoDetail() {
        String url = "/v1/biz/shop/"+shopId+"/detail2";
        BaseMap map = new BaseMap();
        BaseNetUtils.getInstance().getDate(url, map, new DateCallBack<ShopInfoBean>() {
            @Override
            public void onSuccess(int code, ShopInfoBean o) {
                super.onSuccess(code, o);

            }

            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
            }
        });
    }
}
