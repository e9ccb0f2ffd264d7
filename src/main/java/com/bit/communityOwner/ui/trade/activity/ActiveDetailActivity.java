/*
 * Shows the details of a single activity record passed in through the Intent extra "recordsBean".
 * initViewData looks up the views and then fills them from that record once; nothing is fetched
 * from the network. Callers must supply the extra, because the record is dereferenced without a
 * null check.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.shop2.DateUtil;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.ActiveBeanList;
import com.bit.communityOwner.widget.GoodsViewPager;

public class ActiveDetailActivity extends BaseTextSizeActivity {

    private ActiveBeanList.RecordsBean recordsBean;
    private TextView tvContent,tvName,tvPublishTime,tvPrice ,tvPopularity;
    private GoodsViewPager goodsViewPager;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_detail;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
    }


    private void initView() {
        setCusTitleBar("活动详情");
        // The record comes as a Serializable extra; when it is absent, bindData fails on the first
        // getter call.
        recordsBean = (ActiveBeanList.RecordsBean) getIntent().getSerializableExtra("recordsBean");
        tvPublishTime = findViewById(R.id.tv_pulish_time);
        tvContent = findViewById(R.id.tv_content);
        tvName = findViewById(R.id.tv_name);
        tvPrice = findViewById(R.id.tv_price);
        tvPopularity = findViewById(R.id.tv_renqizhi);
        goodsViewPager = findViewById(R.id.view_pager_goods);
        bindData(recordsBean);
    }

    private void bindData(ActiveBeanList.RecordsBean recordsBean) {
        tvName.setText(recordsBean.getTitle());
        tvContent.setText(recordsBean.getDetails());
        // The price view shows the activity's date range, start and end each formatted by DateUtil
        // and joined with "至".
        tvPrice.setText(DateUtil.formatDate(recordsBean.getBeginAt())+" 至 "+DateUtil.formatDate(recordsBean.getEndAt()));
        tvPublishTime.setText("发布时间："+DateUtil.formatDateTime(recordsBean.getPublishAt()));
        // A null popularity shows as an empty string, not as "null".
        tvPopularity.setText(recordsBean.getPopularity()==null?"":""+recordsBean.getPopularity());
        // The image list must not be null; an empty list hides the pager, while a non-empty one
        // shows it and hands it the images.
        if (recordsBean.getImages().size() > 0) {
            goodsViewPager.setVisibility(View.VISIBLE);
            goodsViewPager.setDate(recordsBean.getImages());
        }else {
            goodsViewPager.setVisibility(View.GONE);
        }
    }


}
