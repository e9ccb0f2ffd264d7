/*
 * Lets a resident choose a card type, enter a card number and submit a household card application.
 * onClick sends every tap to one place: the two type rows set cardType and swap their icons, and
 * the add button calls submitCard. submitCard checks the input, posts the request and, on success,
 * posts an EventBus message so the card list screen reloads, then closes. cardType is the state
 * shared between onClick and submitCard, and it starts as an IC card (4).
 */
package com.bit.communityOwner.ui.personal.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.CardListBean;
import com.bit.communityOwner.model.bean.EvenBusMessage;
import com.bit.communityOwner.ui.main.activity.RoomListActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class AddCardActivity extends BaseTextSizeActivity {
    private ImageView icImage, bluetoothImage;
    private TextView houseListText;
    private Button addButton;
    private EditText cardNoInput;
    //2:蓝牙卡 4:IC卡
    private int cardType = 4;

    /**
     * Registers the activity itself as the click listener for the two type rows, the house list
     * text and the add button, so every tap is handled in onClick.
     */
    private void initView() {
        setCusTitleBar("新增卡片");
        icImage = findViewById(R.id.iv_ic);
        bluetoothImage = findViewById(R.id.iv_blooth);
        houseListText = findViewById(R.id.houselist);
        addButton = findViewById(R.id.add_card);
        cardNoInput = findViewById(R.id.et_card_no);
        LinearLayout blueToothLayout = findViewById(R.id.ll_blooth);
        LinearLayout icLayout = findViewById(R.id.ll_ic);
        blueToothLayout.setOnClickListener(this);
        icLayout.setOnClickListener(this);
        houseListText.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * Checks run in this order and stop at the first failure: card type, non-empty number, then
     * length. Only then is the request built and sent.
     */
    private void submitCard() {
        if (cardType == 0) {
            ToastUtils.showToast("请选择卡片类型");
            return;
        }
        if (TextUtils.isEmpty(cardNoInput.getText().toString())) {
            ToastUtils.showToast("请输入卡号");
            return;
        }
        // Length counts the raw text, spaces included: "123456789012" (12 characters) passes,
        // while "1234567890123" (13) is rejected.
        if (cardNoInput.getText().toString().length() > 12) {
            ToastUtils.showToast("卡号长度有误");
            return;
        }
        // The applicant's user id and display name come from BaseApplication's session, not from
        // the form.
        BaseMap bm = new BaseMap();
        bm.put("keyType", cardType);
        bm.put("keyNo", cardNoInput.getText().toString());
        bm.put("userId", BaseApplication.getUid());
        bm.put("name", BaseApplication.getTokenBean().getName());
        BaseNetUtils.getInstance().post("/v1/user/card/household-apply", bm,
            new DateCallBack<CardListBean.RecordsBean>() {
                @Override
                public void onSuccess(int messageStatus, CardListBean.RecordsBean cardListBean) {
                    super.onSuccess(messageStatus, cardListBean);
                    // Only status 2 counts as success here. Any other status shows no toast from
                    // this screen and leaves it open.
                    if (messageStatus == 2) {
                        ToastUtils.showToast("添加成功");
                        //发送卡片上传成功的消息给卡片管理页面进行刷新数据
                        EvenBusMessage evenBusMessage = new EvenBusMessage();
                        // The string "AddCardActivity" must match the check in
                        // CardManageActivity.update, or the card list will not reload.
                        evenBusMessage.setEvent("AddCardActivity");
                        EventBus.getDefault().post(evenBusMessage);
                        // The screen finishes after the message is posted, so the list has already
                        // started reloading when the user returns to it.
                        finish();
                    }
                }

                @Override
                public void onFailure(int messageStatus, ServiceException serviceException) {
                    super.onFailure(messageStatus, serviceException);
                }
            });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The chosen row gets the ic_ys icon and the other row gets ic_ws, so the icons always
            // show which type will be submitted.
            case R.id.ll_blooth:
                cardType = 2;
                bluetoothImage.setBackgroundResource(R.mipmap.ic_ys);
                icImage.setBackgroundResource(R.mipmap.ic_ws);
                break;
            case R.id.ll_ic:
                cardType = 4;
                icImage.setBackgroundResource(R.mipmap.ic_ys);
                bluetoothImage.setBackgroundResource(R.mipmap.ic_ws);
                break;
            case R.id.houselist:
                // Opens the room list with request code 100.
                Intent intent = new Intent(mContext, RoomListActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.add_card:
                submitCard();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_card;
    }

    /**
     * Views are looked up and wired here; onCreate only calls the base class.
     */
    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
