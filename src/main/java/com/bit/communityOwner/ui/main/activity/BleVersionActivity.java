/*
 * Displays a version number and a check code, both passed as intent extras, in two text views
 * under a fixed title.
 */
package com.bit.communityOwner.ui.main.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;

public class BleVersionActivity extends BaseTextSizeActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_version;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        setCusTitleBar("查看版本号");

        // Both values come only from intent extras read once here; nothing is computed or fetched.
        checkCode = getIntent().getStringExtra("chengxiAndCheckCode");
        versionCode = getIntent().getStringExtra("versionCode");
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        TextView tvCheck = (TextView) findViewById(R.id.tv_check);
        tvVersion.setText(versionCode);
        tvCheck.setText(checkCode);

    }

    private String checkCode;//校验码
    private String versionCode;//版本号
}
