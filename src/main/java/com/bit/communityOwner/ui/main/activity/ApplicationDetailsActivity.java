/*
 * Loads one member application by the "id" extra and fills in name, phone, relationship, room and
 * status. The pass/reject panel starts visible only when the caller passes auditStatus 0, and
 * hides again if the loaded record's status is not 0. audit posts the decision, posts an EventBus
 * event named "ApplicationRecordActivity", then closes the screen.
 */
package com.bit.communityOwner.ui.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.EvenBusMessage;
import com.bit.communityOwner.model.bean.ProprietorBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请详情: one member application ("id"). With "auditStatus" 0 (待认证) the room's owner passes or
 * rejects it, and ApplicationRecordActivity is told to reload.
 */
public class ApplicationDetailsActivity extends BaseTextSizeActivity {

    private String id;
    private TextView nameText;
    private TextView phoneText;
    private TextView relationshipText;
    private TextView roomText;
    private TextView statusText;
    private LinearLayout auditLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_application_details;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        setCusTitleBar("申请详情");
        nameText = findViewById(R.id.tv_apply_name);
        phoneText = findViewById(R.id.tv_apply_phone);
        relationshipText = findViewById(R.id.tv_apply_relationship);
        roomText = findViewById(R.id.tv_apply_room);
        statusText = findViewById(R.id.tv_apply_status);
        auditLayout = findViewById(R.id.ll_audit);
        id = getIntent().getStringExtra("id");
        // A missing extra reads as -1, which hides the panel.
        auditLayout.setVisibility(getIntent().getIntExtra("auditStatus", -1) == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_pass).setOnClickListener(v -> audit(1));
        findViewById(R.id.tv_reject).setOnClickListener(v -> audit(-1));
        loadDetail();
    }

    private void loadDetail() {
        BaseMap map = new BaseMap();
        map.setShowProgress(true);
        // The id goes into the path, and the response fills the views only for state 2 with a
        // non-null record.
        BaseNetUtils.getInstance().get("/v1/user/member/" + id + "/detail", map, new DateCallBack<ProprietorBean.RecordsBean>() {
            @Override
            public void onSuccess(int state, ProprietorBean.RecordsBean record) {
                super.onSuccess(state, record);
                if (state == 2 && record != null) {
                    show(record);
                }
            }
        });
    }

    private void show(ProprietorBean.RecordsBean record) {
        nameText.setText(record.getName());
        phoneText.setText(record.getContractPhone());
        // 1 shows 业主, 2 shows 家属, and any other value shows 租客.
        relationshipText.setText(record.getRelationship() == 1 ? "业主" : record.getRelationship() == 2 ? "家属" : "租客");
        roomText.setText(record.getRoomLocation());
        statusText.setText(statusName(record.getAuditStatus()));
        // This step can only hide the panel, never show it, so a screen opened without auditStatus
        // 0 keeps it hidden even for a pending record.
        if (record.getAuditStatus() != 0) {
            auditLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the four known statuses to labels and returns 未知 for any other, so 4 gives 认证中. It is
     * static, so it needs no instance.
     */
    static String statusName(int auditStatus) {
        switch (auditStatus) {
            case 0:
                return "待认证";
            case 1:
                return "已认证";
            case -1:
                return "被驳回";
            case 4:
                return "认证中";
            default:
                return "未知";
        }
    }

    /**
     * auditStatus 1 passes the application, -1 rejects it.
     */
    private void audit(int auditStatus) {
        BaseMap map = new BaseMap();
        map.setShowProgress(true);
        map.put("id", id);
        map.put("auditStatus", auditStatus);
        BaseNetUtils.getInstance().post("/v1/user/member/audit", map, new DateCallBack<String>() {
            @Override
            public void onSuccess(int state, String data) {
                super.onSuccess(state, data);
                // On state 2 the event tells whatever listens for that name to reload, and then
                // this screen finishes. State 5 shows the base activity's error message and keeps
                // the screen open; other states do nothing here.
                if (state == 2) {
                    ToastUtils.showToast(auditStatus == 1 ? "已通过" : "已驳回");
                    EvenBusMessage message = new EvenBusMessage();
                    message.setEvent("ApplicationRecordActivity");
                    EventBus.getDefault().post(message);
                    finish();
                } else if (state == 5) {
                    ToastUtils.showToast(getErrorMsg());
                }
            }
        });
    }
}
