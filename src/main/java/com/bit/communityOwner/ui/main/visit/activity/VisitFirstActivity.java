/*
 * Entry screen for visit permissions: it links to the apply list, the record list and card
 * creation, and shows a badge with the count of valid applications. loadApplyCount runs in every
 * onResume, so the badge is refreshed after returning from any screen opened here. The record
 * badge is hidden during setup, and nothing in this class shows it.
 */
package com.bit.communityOwner.ui.main.visit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.VisitApplyListModel;
import com.bit.communityOwner.network.bean.ApiRes;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Description :访问卡入口页面
 */

public class VisitFirstActivity extends BaseTextSizeActivity {
    private RelativeLayout applyLayout;
    private RelativeLayout recordLayout;
    private TextView recordNumber;
    private TextView applyNumber;
    private TextView createText;

    private void loadApplyCount() {
        Map<String, String> map = new HashMap<>();
        // Requests a single record from page 1, because only the total in the reply is used.
        map.put("page", "1");
        map.put("size", "1");
        HttpRequest.getInstance().post("/v1/visit/approvor/list-valid-apply", map, new HttpResponse<ApiRes<VisitApplyListModel>>() {
            @Override
            public void onSuccess(ApiRes<VisitApplyListModel> res) {
                if (res.isSuccess()) {
                    if (res.getData() != null) {
                        VisitApplyListModel data = res.getData();
                        // Badge rule: a total of 5 shows "5", 99 or more (for example 150) shows
                        // "99", and 0 or a missing total hides the badge. Failed or unsuccessful
                        // replies leave the badge as it was.
                        if (data.getTotal() != null && data.getTotal() > 0) {
                            if (data.getTotal() < 99) {
                                applyNumber.setText("" + data.getTotal());
                            } else {
                                applyNumber.setText("99");
                            }
                            applyNumber.setVisibility(View.VISIBLE);
                        } else {
                            applyNumber.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void openVisitApply(View view) {
        Intent intent = new Intent(this, VisitActivity.class);
        // VisitActivity receives its mode as a String extra, "0" from the apply row and "1" from
        // the record row, so it has to read it with getStringExtra.
        intent.putExtra("type", "0");
        startActivity(intent);
    }

    private void openVisitRecord(View view) {
        Intent intent = new Intent(this, VisitActivity.class);
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        setCusTitleBar("拜访权限");
        applyLayout = (RelativeLayout) findViewById(R.id.rl_visit_apply);
        applyLayout.setOnClickListener(view -> openVisitApply(view));
        recordLayout = (RelativeLayout) findViewById(R.id.rl_visit_record);
        recordLayout.setOnClickListener(view -> openVisitRecord(view));

        recordNumber = (TextView) findViewById(R.id.tv_record_number);
        // Both badges start invisible, so neither shows a number before the first reply arrives.
        recordNumber.setVisibility(View.INVISIBLE);
        applyNumber = (TextView) findViewById(R.id.tv_apply_number);
        applyNumber.setVisibility(View.INVISIBLE);
        createText = (TextView) findViewById(R.id.tv_create);
        createText.setClickable(true);
        createText.setOnClickListener(view -> openCreate(view));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visit_first;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadApplyCount();
    }

    private void openCreate(View view) {
        Intent intent = new Intent(this, CreateLicenseActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
