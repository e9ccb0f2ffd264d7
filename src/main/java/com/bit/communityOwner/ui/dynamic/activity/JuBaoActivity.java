/*
 * Lets the user pick one report reason and submit a report against a moment or a comment passed in
 * the intent. initViewData builds the list and adapter, fills reportItems from reportTypes with
 * the first reason preselected, then reads the extras and installs a listener that keeps exactly
 * one reason selected. On submit, the selected reason's text is sent with the moment id and "1",
 * or, if there is no moment extra, with the comment id and "2". A callback of type 1 opens
 * SuccessActivity.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.CommentBean;
import com.bit.communityOwner.model.bean.CommutityCynamicBean;
import com.bit.lib.util.ToastUtils;

import app.community.moment.ReportReasonAdapter;
import app.community.moment2.CommunityMomentApi;

import java.util.ArrayList;

public class JuBaoActivity extends BaseTextSizeActivity{
    private ReportReasonAdapter reportAdapter;
    private CommutityCynamicBean cynamicBean; //要举报的动态
    /**
     * Used only when no moment was passed in the intent.
     */
    private CommentBean commentBean;
    private CommunityMomentApi dataManager;

    /**
     * Shared with reportAdapter; its indexes match both reportTypes and the adapter's row
     * positions.
     */
    public ArrayList<ReportItem> reportItems = new ArrayList<ReportItem>();
    /**
     * The labels mean spam ads, pornographic content, violent or gory content, illegal content,
     * personal attacks and other; the chosen label text itself is what gets sent.
     */
    public String[] reportTypes = new String[]{"垃圾广告信息","色情淫秽信息","暴力血腥信息","违规违法内容","人身攻击","其他"};
    public class ReportItem{
        public String text ;
        public boolean selected;

        public String getText() {
            return text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
    /**
     * Must run before loadReportItems, which hands the items to the adapter created here.
     */
    private void initView(){
        dataManager = new CommunityMomentApi(this);

        ListView listView = (ListView) findViewById(R.id.listview);
        TextView textView = (TextView) findViewById(R.id.tv_tijiao);
        reportAdapter = new ReportReasonAdapter(this);
        listView.setAdapter(reportAdapter);

        textView.setOnClickListener(this);
    }


    /**
     * 加载举报项数据
     */
    private void loadReportItems() {
        for(int i = 0;i<reportTypes.length;i++){
            ReportItem item = new ReportItem();
            item.setText(reportTypes[i]);
            // Preselecting the first reason means submit finds a selection without any tap.
            if(i==0){
                item.setSelected(true);
            }else{
                item.setSelected(false);
            }
            reportItems.add(item);
        }
        reportAdapter.setItems(reportItems);
    }

    private void initListeners(){
        setCusTitleBar("举报");
        cynamicBean = (CommutityCynamicBean)getIntent().getSerializableExtra("commutityCynamicBean");
        commentBean = (CommentBean) getIntent().getSerializableExtra("commentBean");

        reportAdapter.setReportSelectListener(new ReportReasonAdapter.ReportSelectListener() {
            @Override
            public void onReasonSelected(int position) {

                // Clears every item and then marks the tapped one, so the list acts as single
                // choice. The loop uses the adapter count as the bound, which relies on the
                // adapter holding reportItems.
                for(int i=0;i<reportAdapter.getCount();i++){
                    reportItems.get(i).setSelected(false);
                }
                reportItems.get(position).setSelected(true);
                reportAdapter.notifyDataSetChanged();

            }
        });



    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i== R.id.tv_tijiao) {
            // Keeps the last selected index; it stays -1 only if nothing is selected, which shows
            // the "please choose a report type" toast.
            int getSelectedItemNum = -1;
            for (int index = 0; index < reportAdapter.getCount(); index++) {
                if (reportItems.get(index).isSelected()) {
                    getSelectedItemNum = index;
                }
            }
            if (getSelectedItemNum == -1) {
                ToastUtils.showToast("请选择举报类型");
                return;
            }

            // A moment takes priority: the comment is reported only when no moment extra was
            // given.
            if (cynamicBean != null) {
                dataManager.reportSpeech(reportItems.get(getSelectedItemNum).getText(), cynamicBean.getId(), "1", new CommunityMomentApi.ResultCallback() {
                    @Override
                    public void onResult(int type) {
                        // Success opens SuccessActivity tagged with from=JuBaoActivity; in this
                        // branch the screen closes after any result.
                        if (type == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("from", "JuBaoActivity");
                            intent.setClass(JuBaoActivity.this, SuccessActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        finish();
                    }
                });
            } else if (commentBean != null) {
                dataManager.reportSpeech(reportItems.get(getSelectedItemNum).getText(), commentBean.getId(), "2", new CommunityMomentApi.ResultCallback() {
                    @Override
                    public void onResult(int type) {
                        // In the comment branch the screen closes only on type 1, so after a
                        // failure the user stays on the reason list.
                        if (type == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("from", "JuBaoActivity");
                            intent.setClass(JuBaoActivity.this, SuccessActivity.class);
                            startActivity(intent);

                            finish();
                        }
                    }
                });
            }

        }
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // The order matters: views and adapter first, then items, then the extras and the
        // selection listener.
        initView();
        loadReportItems();
        initListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ju_bao;
    }

}
