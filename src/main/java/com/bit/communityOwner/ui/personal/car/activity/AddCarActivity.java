/*
 * Lets the owner register a licence plate for the current community. The user picks an ordinary or
 * new-energy plate, types it on the KeyboardHelper keyboard, and the plate is posted to
 * /v1/vehicle/applyCarNum. plateType, set by the radio group, decides the required length (7 for
 * ordinary, 8 for new-energy), both when the button is coloured and again when it is tapped. When
 * the server accepts the plate, an EvenBusMessage with event AddCarActivity is posted, which
 * CarManageActivity listens for to reload its list, and then this screen closes. initViewData must
 * build the input before it checks a radio button, because the check handler uses keyboardHelper.
 */
package com.bit.communityOwner.ui.personal.car.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.CarInfoBean;
import com.bit.communityOwner.model.bean.EvenBusMessage;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ToastUtils;
import com.parkingwang.keyboard.view.InputView;
import com.videogo.util.Utils;

import keyboard.KeyboardHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * Activity - 新车添加
 */
public class AddCarActivity extends BaseTextSizeActivity {
    private TextView addCarButton;
    private InputView carNumberInput;
    private KeyboardHelper keyboardHelper;
    private RadioButton normalRadio;   //    普通车辆
    private RadioButton newEnergyRadio;   //    新能源
    private RadioGroup charTypeGroup;

    /**
     * Written only by the radio group listener; read by both the submit click and the input
     * callback.
     */
    private int plateType = 0;    // 表示 0 普通车辆 1 新能源车辆


    private void initView() {
        setCusTitleBar("新增车辆");
        normalRadio = (RadioButton) findViewById(R.id.normal_rb);
        newEnergyRadio = (RadioButton) findViewById(R.id.lew_energy_rb);
        charTypeGroup = (RadioGroup) findViewById(R.id.char_type_rg);
        addCarButton = (TextView) findViewById(R.id.add_car);
        addCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length is checked again here, because the button only changes colour and
                // clickability. For example, an ordinary plate AB12345 has 7 characters and is
                // submitted, a 6-character entry shows the error toast, and an empty entry shows
                // the same toast.
                if (!TextUtils.isEmpty(carNumberInput.getNumber())) {
                    if (plateType == 0) {   // 普通车辆
                        if (carNumberInput.getNumber().toString().length() == 7) {
                            submitCar();
                        } else {
                            ToastUtils.showToast(" 请输入正确的车牌号码");
                        }
                    } else {    // 新能源车辆
                        if (carNumberInput.getNumber().toString().length() == 8) {
                            submitCar();
                        } else {
                            ToastUtils.showToast(" 请输入正确的车牌号码");
                        }
                    }
                } else {
                    ToastUtils.showToast(" 请输入正确的车牌号码");
                }

            }
        });
        // Each type change resets the keyboard number to an empty string, passing true as the
        // second argument only for new-energy plates.
        charTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == normalRadio.getId()) {   // 普通车辆类型
                    plateType = 0;
                    keyboardHelper.getController().setEnabled(true).updateNumber("", false);
                } else {
                    // Any id other than normalRadio's, including the -1 that clearCheck reports,
                    // lands here and selects new-energy.
                    plateType = 1;
                    // 新能源车辆
                    keyboardHelper.getController().setEnabled(true).updateNumber("", true);
                }
            }
        });
        //导入图片
        Drawable drawable = getResources().getDrawable(R.drawable.radio_button);
        //必须设置图片大小，否则不显示
        drawable.setBounds(0, 0, Utils.dip2px(this, 20.0F), Utils.dip2px(this, 20.0F));
        normalRadio.setCompoundDrawables(drawable, null, null, null);

        // A second getDrawable call gives the other button its own Drawable object, with its own
        // bounds and checked state.
        Drawable newEnergy = getResources().getDrawable(R.drawable.radio_button);
        newEnergy.setBounds(0, 0, Utils.dip2px(this, 20.0F), Utils.dip2px(this, 20.0F));
        newEnergyRadio.setCompoundDrawables(newEnergy, null, null, null);

    }

    /**
     * Sends the current community id, the user id and the typed plate exactly as entered, with no
     * trimming or spacing.
     */
    private void submitCar() {
        BaseMap map = new BaseMap<>();
        map.put("communityId", BaseApplication.getCommunityId());
        map.put("userId", BaseApplication.getUid());     // userID
        map.put("carNo", carNumberInput.getNumber());

        BaseNetUtils.getInstance().post("/v1/vehicle/applyCarNum", map, new DateCallBack<CarInfoBean>() {
            @Override
            public void onSuccess(int code, CarInfoBean data) {
                super.onSuccess(code, data);
                // Only code 2 is handled. In that case a null body shows the duplicate-plate toast
                // and keeps the screen open, while any other code shows no message.
                if (code == 2) {
                    if (data != null) {
                        ToastUtils.showToast("提交成功");
                        EvenBusMessage evenBusMessage = new EvenBusMessage();
                        evenBusMessage.setEvent("AddCarActivity");
                        // Posted before finish so the car list can reload while this screen
                        // closes.
                        EventBus.getDefault().post(evenBusMessage);
                        finish();
                    } else {
                        ToastUtils.showToast("不能重复添加");
                    }
                }
            }

            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
                ToastUtils.showToast(e.getMsg());
            }
        });
    }


    /**
     * Must run before initViewData checks a radio button, because the check listener calls
     * keyboardHelper.getController().
     */
    private void initInputView() {
        carNumberInput = (InputView) findViewById(R.id.input_car_view);
        keyboardHelper = new KeyboardHelper(this);
        keyboardHelper.attach(carNumberInput, this);
        keyboardHelper.getKeyboardEngine().setEnabled(true);
        carNumberInput.f(new InputView.d_2() {
            @Override
            public void a(final int position) {
                if (plateType == 0) {    // 普通车辆
                    if (carNumberInput.getNumber().toString().length() == 7) {   // 车牌长度是7位
                        addCarButton.setClickable(true);
                        addCarButton.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                    } else {
                        addCarButton.setClickable(false);
                        addCarButton.setBackground(getResources().getDrawable(R.drawable.shape_gray));
                    }
                }

                if (plateType == 1) {    // 新能源车辆
                    if (carNumberInput.getNumber().toString().length() == 8) {   // 新能源长度是8位
                        addCarButton.setClickable(true);
                        addCarButton.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                    } else {
                        addCarButton.setClickable(false);
                        addCarButton.setBackground(getResources().getDrawable(R.drawable.shape_gray));
                    }
                }
            }
        });

    }


    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
        initInputView();
        // Clearing first ensures that the following check reaches the listener even if the layout
        // already selects the ordinary button. The listener runs twice: clearCheck reports -1,
        // which briefly sets plateType to 1, and then check(normal) sets it back to 0 and resets
        // the keyboard for ordinary plates.
        charTypeGroup.clearCheck();
        charTypeGroup.check(normalRadio.getId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_car;
    }
}
