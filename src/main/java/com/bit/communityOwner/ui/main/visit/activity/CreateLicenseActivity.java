/*
 * Builds a visit card from a chosen approved room, a validity period and one to five visitor phone
 * numbers, then posts it. The commit button stays disabled until onValueChanged sees a room and no
 * blank phone. The adapter calls onValueChanged on each edit and onItemAction when a row is added
 * or removed. On success the returned card opens in VisitDetailActivity and this screen closes.
 */
package com.bit.communityOwner.ui.main.visit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.RoomListBean;
import com.bit.communityOwner.model.VisitCreateModel;
import com.bit.communityOwner.model.VisitCreatePhoneUIModel;
import com.bit.communityOwner.model.VisitDialogTimeModel;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.common.ConfirmDialog;
import app.visit.VisitCreateAdapter;

/**
 * 创建拜访卡：房屋、有效期和可拜访的手机号，创建成功后显示拜访二维码
 */
public class CreateLicenseActivity extends BaseTextSizeActivity implements VisitCreateAdapter.VisitCreateActionListener {

    /** 手机号最多几个 */
    private static final int MAX_PHONES = 5;

    private TextView roomText;
    private TextView timeText;
    private Button commitButton;
    private VisitCreateAdapter phoneAdapter;
    private final List<VisitCreatePhoneUIModel> phoneItems = new ArrayList<>();
    /**
     * Duration options in display order; exactly one carries the select flag.
     */
    private final List<VisitDialogTimeModel> times = new ArrayList<>();
    private List<RoomListBean> rooms;
    private RoomListBean room;
    /**
     * One dialog instance serves both the room choice and the time choice.
     */
    private final ConfirmDialog dialog = new ConfirmDialog();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_license;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        setCusTitleBar("创建拜访卡");
        roomText = findViewById(R.id.tv_room);
        timeText = findViewById(R.id.tv_valid_time);
        commitButton = findViewById(R.id.btn_commit);
        RecyclerView phoneList = findViewById(R.id.rv_phone);
        addTime("1天", 1);
        addTime("3天", 3);
        addTime("7天", 7);
        addTime("30天", 30);
        // 1天 is selected at start, matching the text shown.
        times.get(0).setSelect(true);
        timeText.setText(times.get(0).getContent());
        // Starts with one empty phone row, so the button stays disabled until that row is filled
        // and a room is picked.
        phoneItems.add(new VisitCreatePhoneUIModel());
        phoneAdapter = new VisitCreateAdapter(phoneItems, this);
        phoneList.setLayoutManager(new LinearLayoutManager(this));
        phoneList.setAdapter(phoneAdapter);
        roomText.setOnClickListener(v -> chooseRoom());
        timeText.setOnClickListener(v -> chooseTime());
        commitButton.setOnClickListener(v -> commit());
        // Runs once before rooms arrive, to set the button's disabled state.
        onValueChanged();
        loadRooms();
    }

    private void addTime(String content, int days) {
        VisitDialogTimeModel model = new VisitDialogTimeModel();
        model.setContent(content);
        // The 24L keeps the product in long: 30 days is 2,592,000,000 ms, more than an int holds
        // (2,147,483,647).
        model.setTimes(days * 24L * 60 * 60 * 1000);
        times.add(model);
    }

    /**
     * 已审核通过的房屋
     */
    private void loadRooms() {
        BaseMap map = new BaseMap();
        map.put("communityId", BaseApplication.getCommunityId());
        map.put("userId", BaseApplication.getUid());
        // Asks only for rooms with auditStatus 1.
        map.put("auditStatus", 1);
        BaseNetUtils.getInstance().post("/v1/room/query-by-user", map, new DateCallBack<List<RoomListBean>>() {
            @Override
            public void onSuccess(int code, List<RoomListBean> data) {
                super.onSuccess(code, data);
                if (code == 2 && data != null) {
                    rooms = data;
                    // With exactly one room it is chosen for the user; with several, roomText
                    // stays empty until chooseRoom. Any other answer leaves rooms null.
                    if (rooms.size() == 1) {
                        setRoom(rooms.get(0));
                    }
                }
            }
        });
    }

    private void setRoom(RoomListBean bean) {
        room = bean;
        roomText.setText(bean.getRoomLocation());
        onValueChanged();
    }

    private void chooseRoom() {
        // rooms is still null before the load finishes or after it fails, so the user gets a toast
        // instead of a dialog.
        if (rooms == null || rooms.isEmpty()) {
            ToastUtils.showToast("暂无已认证的房屋");
            return;
        }
        String[] names = new String[rooms.size()];
        for (int i = 0; i < rooms.size(); i++) {
            names[i] = rooms.get(i).getRoomLocation();
        }
        // which indexes both names and rooms, since names follows the list order.
        dialog.showChoiceDialog(this, names, which -> setRoom(rooms.get(which)));
    }

    private void chooseTime() {
        String[] names = new String[times.size()];
        for (int i = 0; i < times.size(); i++) {
            names[i] = times.get(i).getContent();
        }
        dialog.showChoiceDialog(this, names, which -> {
            // Only the chosen entry keeps the select flag, which is what selectedTime looks for.
            for (int i = 0; i < times.size(); i++) {
                times.get(i).setSelect(i == which);
            }
            timeText.setText(times.get(which).getContent());
        });
    }

    private VisitDialogTimeModel selectedTime() {
        for (VisitDialogTimeModel model : times) {
            if (model.isSelect()) {
                return model;
            }
        }
        // With no entry flagged, the first duration is used.
        return times.get(0);
    }

    /**
     * 房屋已选且每个手机号都已填写时才可提交
     */
    @Override
    public void onValueChanged() {
        boolean filled = room != null;
        for (VisitCreatePhoneUIModel item : phoneItems) {
            // Only blankness gates the button; the number format is checked in commit.
            if (StringUtils.isBlank(item.getValue())) {
                filled = false;
            }
        }
        commitButton.setEnabled(filled);
    }

    @Override
    public void onItemAction(VisitCreatePhoneUIModel model, boolean isAdd) {
        if (isAdd) {
            if (phoneItems.size() >= MAX_PHONES) {
                ToastUtils.showToast("最多添加" + MAX_PHONES + "个手机号");
                return;
            }
            phoneItems.add(new VisitCreatePhoneUIModel());
        } else {
            phoneItems.remove(model);
        }
        phoneAdapter.notifyDataSetChanged();
        onValueChanged();
    }

    private void commit() {
        if (room == null) {
            ToastUtils.showToast("请选择房屋");
            return;
        }
        List<String> phones = new ArrayList<>();
        for (VisitCreatePhoneUIModel item : phoneItems) {
            // Each value is trimmed and must pass isMobile; one bad number stops the whole commit
            // and nothing is sent.
            String phone = item.getValue() == null ? "" : item.getValue().trim();
            if (!StringUtils.isMobile(phone)) {
                ToastUtils.showToast("请输入正确的手机号");
                return;
            }
            phones.add(phone);
        }
        // Validity starts now. With 7天 selected, endDate is start + 604,800,000 ms.
        long start = System.currentTimeMillis();
        BaseMap map = new BaseMap();
        map.put("roomId", room.getRoomId());
        map.put("startDate", start);
        map.put("endDate", start + selectedTime().getTimes());
        map.put("visitPhones", phones);
        BaseNetUtils.getInstance().post("/v1/visit/approvor/card/add", map, new DateCallBack<VisitCreateModel>() {
            @Override
            public void onSuccess(int code, VisitCreateModel data) {
                super.onSuccess(code, data);
                if (code == 2 && data != null) {
                    Intent intent = new Intent(CreateLicenseActivity.this, VisitDetailActivity.class);
                    intent.putExtra("bean", data);
                    // Passes the card as "bean" with type 1, then finishes so Back does not return
                    // to the filled form.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
