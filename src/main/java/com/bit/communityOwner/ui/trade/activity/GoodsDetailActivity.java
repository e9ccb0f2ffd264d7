/*
 * Shows one goods item fetched by the id in the "goodId" extra. initViewData wires the views,
 * reading that id, and then requests the item's detail. On result code 2, bindGoodsDetail fills in
 * the name, description and price, and shows the image pager only when there are images.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.GoodDetailBean;
import com.bit.communityOwner.widget.GoodsViewPager;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;

public class GoodsDetailActivity extends BaseTextSizeActivity {
    private String goodId;
    private TextView tv_content, tv_price, tv_name;
    private GoodsViewPager view_pager_goods;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
        loadGoodsDetail();

    }

    private void initView() {
        setCusTitleBar("商品详情");

        // Read in initView, which must run before loadGoodsDetail because the id is part of the
        // request URL.
        goodId = getIntent().getStringExtra("goodId");

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_name = (TextView) findViewById(R.id.tv_name);

        view_pager_goods = (GoodsViewPager) findViewById(R.id.view_pager_goods);
    }

    private void bindGoodsDetail(GoodDetailBean bean) {
        tv_name.setText(bean.getName());
        tv_content.setText(bean.getDescription());
        // Concatenating with "" turns the price into text using Java's default string form.
        tv_price.setText("" + bean.getPrice());
        // getImages() must not be null; an empty list hides the pager.
        if (bean.getImages().size() > 0) {
            view_pager_goods.setVisibility(View.VISIBLE);
            view_pager_goods.setDate(bean.getImages());
        } else
            view_pager_goods.setVisibility(View.GONE);
    }

    private void loadGoodsDetail() {

        // Only result code 2 binds data; other codes and failures leave the views as laid out.
        BaseNetUtils.getInstance().get("/v1/biz/goods/" + goodId + "/detail2", new BaseMap<>(), new DateCallBack<GoodDetailBean>() {
            @Override
            public void onSuccess(int requestCode, GoodDetailBean dataBean) {
                super.onSuccess(requestCode, dataBean);
                if (requestCode == 2) {
                    bindGoodsDetail(dataBean);
                }
            }

            @Override
            public void onFailure(int requestCode, ServiceException serviceException) {
                super.onFailure(requestCode, serviceException);
            }
        });

    }


}
