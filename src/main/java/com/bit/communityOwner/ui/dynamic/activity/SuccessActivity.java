/*
 * Shows a confirmation screen whose title bar, heading and tip depend on the "from" extra. Only
 * "JuBaoActivity" picks the report texts; any other value, or none, picks the moment-posting
 * texts. The done button closes the screen.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;

/**
 * 提交成功：发布的动态待审核（from "AddCynamicActivity"）或举报已提交（from "JuBaoActivity"）。
 */
public class SuccessActivity extends BaseTextSizeActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_success;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        TextView titleView = findViewById(R.id.tv_success_title);
        TextView tipView = findViewById(R.id.tv_success_tip);
        if ("JuBaoActivity".equals(getIntent().getStringExtra("from"))) {
            setCusTitleBar("举报");
            titleView.setText("举报成功");
            tipView.setText("感谢您的举报，我们会尽快核实处理");
        } else {
            setCusTitleBar("发布动态");
            titleView.setText("发布成功");
            tipView.setText("您的动态已提交，审核通过后将展示在社区动态中");
        }
        // The activity itself is the click listener, so onClick routes by view id.
        findViewById(R.id.tv_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_done) {
            finish();
        }
    }
}
