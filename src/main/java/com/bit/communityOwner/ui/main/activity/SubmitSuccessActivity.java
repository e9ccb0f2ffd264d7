/*
 * Shows the confirmation screen after a repair request is submitted. It reads the request type and
 * fault code from the launching intent, sets up the title bar, and offers a button that opens the
 * repair record list. initViewData stores the extras first, then builds the views and resolves
 * both labels in initData through getFaultName.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;

/*
* 报修--提交成功
* */
public class SubmitSuccessActivity extends BaseTextSizeActivity {
    private Context context;
    private TextView titleText;
    private RelativeLayout backLayout;
    private Button checkButton;
    /**
     * Value of the "Type" extra; it is 0 when the caller passes none.
     */
    private int type;
    private int faultItem; //故障项
    /**
     * Starts empty, so a fault code that is not mapped makes getFaultName return the empty string.
     */
    private String faultName = "";
    private String typeName;
    private TextView statusText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_success;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        context = this;
        type = getIntent().getIntExtra("Type", 0);
        faultItem = getIntent().getIntExtra("FaultItem", 0);
        initView();
        initData();
    }

    private void initData() {
        // Only 1 picks the personal label; 0 (the default when the extra is missing) and any other
        // value fall to the public label.
        if (type == 1) {
            typeName = "个人";
        } else {
            typeName = "公共";
        }

        getFaultName(faultItem);

    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.action_bar_title);
        titleText.setText("故障报修");
        backLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        statusText = (TextView) findViewById(R.id.tv_status);

        checkButton = (Button) findViewById(R.id.bt_check);
        checkButton.setOnClickListener(new RepairCheckListener());
    }

    private String getFaultName(int faultItem) {
        // Codes 9 and 99 share one label. Any code outside the listed cases, such as the default
        // 0, leaves faultName at its empty initial value.
        switch (faultItem) {
            case 1:
                faultName = "水电燃气";
                break;
            case 2:
                faultName = "房屋结构";
                break;
            case 3:
                faultName = "安防消防";
                break;
            case 99:
                faultName = "其它故障";
                break;
            case 9:
                faultName = "其它故障";
                break;
            case 10:
                faultName = "电梯故障";
                break;
            case 11:
                faultName = "门禁故障";
                break;
        }
        return faultName;
    }

    class RepairCheckListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // Acts only for the check button. Finishing after starting the record list keeps this
            // confirmation off the back stack, so Back from the list skips it.
            if (arg0.getId() == R.id.bt_check) {
                Intent intent = new Intent(context, RepairRecordActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
