/*
 * Collects a user's name and identity card number, checks them, and posts them to the real-name
 * authentication endpoint. initView wires the title bar and fills both fields from the stored
 * TokenBean. It also limits the name field with an input filter and a length watcher. The save
 * button runs onSaveClick, which checks for blanks and then hands over to submitRealName for
 * length, format and network checks before the request. On a success reply the returned details
 * are written back into the TokenBean and saved, result code 27 is set, and a dialog whose button
 * closes the activity is shown.
 */
package com.bit.communityOwner.ui.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.RealNameSuccessBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.model.bean.request.RealNameAuthenticationBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description 实名认证
 */
public class RealNameActivity extends BaseTextSizeActivity {
    private TextView nameView, identityCardView;
    private RealNameAuthenticationBean realNameAuthBean;
    Intent intent;
    /**
     * Read from the gohousing extra; it stays -1 only when the intent carries no extras at all,
     * since Bundle.getInt gives 0 for a missing key.
     */
    int goHousing = -1;

    /**
     * Cursor range of the name field, captured after each text change.
     */
    private int selectionStart;
    private int selectionEnd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            goHousing = bundle.getInt("gohousing");
        }
        RelativeLayout rl_title_back = (RelativeLayout) findViewById(R.id.rl_title_back);
        // The back row goes to this activity's onClick, which finishes it.
        rl_title_back.setOnClickListener(this);
        RelativeLayout toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.action_bar_title);
        tvTitle.setText("实名认证");
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        TextView tvRecord = toolbar.findViewById(R.id.record);
        tvRecord.setVisibility(View.VISIBLE);
        tvRecord.setText("保存 ");
        tvRecord.setTextSize(16f);
        tvRecord.setTextColor(getResources().getColor(R.color.color_theme));

        // The title bar's record text serves as the save button.
        tvRecord.setOnClickListener(v -> {
            onSaveClick(v);
        });

        LinearLayout itName = (LinearLayout) findViewById(R.id.it_name);
        TextView tvNameTitle = itName.findViewById(R.id.tv_title);
        tvNameTitle.setText("姓        名");
        tvNameTitle.setTextColor(getResources().getColor(R.color.black));
        nameView = (TextView) itName.findViewById(R.id.tv_value);
        nameView.setHint("请填写身份证上的姓名");
        ImageView ivRight = (ImageView) itName.findViewById(R.id.iv_right);
        ivRight.setVisibility(View.GONE);
        ImageView iv_delete = (ImageView) itName.findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(v -> {
            clearName(v);
        });

        // Accepts an inserted chunk only if every character is in U+4E00 to U+9FA5 or is an
        // underscore; otherwise the whole chunk is dropped, so pasting one CJK character plus a
        // Latin letter inserts nothing. Deletions pass because their source is empty and the
        // pattern finds nothing.
        InputFilter sss = new InputFilter() {
            Pattern pattern = Pattern.compile("[^\\u4E00-\\u9FA5_]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher m = pattern.matcher(source);
                if (!m.find()) { //是汉字的话返回null 注意：返回null和empty字符是不一样滴！
                    return null;
                } else {
                    ToastUtils.showToast("只能输入汉字");
                    return "";  //empty
                }
            }
        };

        // setFilters replaces the view's whole filter array, so any filter set in the layout no
        // longer applies.
        nameView.setFilters(new InputFilter[]{sss});


        LinearLayout itIdentity = (LinearLayout) findViewById(R.id.it_identity);
        TextView tvIdentity = itIdentity.findViewById(R.id.tv_title);
        tvIdentity.setText("身份证号");
        tvIdentity.setTextColor(getResources().getColor(R.color.black));
        identityCardView = (TextView) itIdentity.findViewById(R.id.tv_value);
        identityCardView.setHint("请填写身份证号码");
        ImageView iv_delete2 = (ImageView) itIdentity.findViewById(R.id.iv_delete);
        iv_delete2.setVisibility(View.VISIBLE);
        iv_delete2.setOnClickListener(v -> {
            clearIdentityCard(v);
        });

        nameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = nameView.getSelectionStart();
                selectionEnd = nameView.getSelectionEnd();
                // Above 20 characters, everything past the 20th character is removed and the text
                // is set again. setText makes this watcher run once more on the new text.
                if (s.length() > 20) {
                    s.delete(20, s.length());
                    nameView.setText(s);
                    ToastUtils.showToast("亲，最多20个字");
                }

            }
        });
        // Pre-fills both fields from the stored login data when it is present; an empty name or
        // card number leaves that field showing its hint.
        TokenBean tokenBean = BaseApplication.getTokenBean();
        if (tokenBean != null) {
            String name = tokenBean.getName();
            if(!TextUtils.isEmpty(name)){
                nameView.setText(name);
            }
            if(!TextUtils.isEmpty(tokenBean.getIdentityCard())){
                // The stored number is shown through makeCardXing. submitRealName maps an untouched
                // pre-filled value back to the stored number before checking and sending it.
                identityCardView.setText(StringUtils.makeCardXing(tokenBean.getIdentityCard()));
            }
        }

    }

    /**
     * First gate on save: if either field is blank, a toast is shown and the method stops before
     * submitRealName runs.
     */
    private void onSaveClick(View v) {

        if (StringUtils.isBlank(nameView.getText().toString())) {
            ToastUtils.showToast("请输入真实姓名！");
            return;
        }
        if (StringUtils.isBlank(identityCardView.getText().toString())) {
            ToastUtils.showToast("请输入身份证号码");
            return;
        }
        submitRealName();
    }

    private void submitRealName() {
        // Names over 15 characters are refused here, although the watcher lets up to 20 be typed;
        // for example, 18 characters can be entered but not submitted.
        if (nameView.getText().toString().length() > 15) {
            ToastUtils.showToast("抱歉，您输入的名字过长");
            return;
        }
        if (TextUtils.isEmpty(nameView.getText().toString().trim())
                || TextUtils.isEmpty(identityCardView.getText().toString().trim())) {
            ToastUtils.showToast("请完善认证信息");
            return;
        }
        // The format is checked on the value getIdentityCardText resolves, not on the text shown
        // in the field.
        if (!StringUtils.isRightIdCard(getIdentityCardText())) {
            ToastUtils.showToast("请输入正确的身份证号");
            return;
        }
        // The request bean is created on the first submit and reused on later ones, with all three
        // fields overwritten each time.
        if (realNameAuthBean == null) {
            realNameAuthBean = new RealNameAuthenticationBean();
        }
        realNameAuthBean.setId(BaseApplication.getUid());
        realNameAuthBean.setName(nameView.getText().toString().trim());
        realNameAuthBean.setIdentityCard(getIdentityCardText());
        // The network check comes after the bean is filled, so the bean holds the latest values
        // even when no request is sent.
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast("请检查网络是否连接");
            return;
        }
        BaseMap params = new BaseMap();
        params.put("id", realNameAuthBean.getId());
        params.put("name", realNameAuthBean.getName());
        params.put("identityCard", realNameAuthBean.getIdentityCard());
        // The parameters are copied from the bean into a BaseMap and posted; the reply is
        // delivered as a RealNameSuccessBean.
        BaseNetUtils.getInstance().post("/v1/user/real-name-authentication", params, new DateCallBack<RealNameSuccessBean>() {
            @Override
            public void onSuccess(int code, RealNameSuccessBean bean) {
                super.onSuccess(code, bean);
                // Only code 2 with a non-null body is handled as success; any other reply gets
                // nothing here beyond the superclass handling.
                if (code == 2 && bean != null) {
                    showSuccessDialog(true);
                    TokenBean tokenBean = BaseApplication.getTokenBean();
                    if (tokenBean != null) {
                        try {
                            tokenBean.setName(bean.getName());
                            tokenBean.setIdentityCard(bean.getIdentityCard());
                            tokenBean.setBirthday(bean.getBirthday());
                            tokenBean.setSex(bean.getSex());
                            BaseApplication.saveTokenBean(tokenBean);
                            // Result code 27 is set only when a TokenBean exists and saving it did
                            // not throw.
                            setResult(27);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Builds and shows a one-button dialog; its button dismisses the dialog and finishes the
     * activity.
     */
    public void showSuccessDialog(boolean success) {
        new AlertDialog.Builder(mContext).setTitle("温馨提示").setMessage("实名信息提交成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }


    @Override
    public void onClick(View v) {
        // Only the back row is handled; clicks on other views have no effect.
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
        }
    }

    private void clearName(View v) {
        nameView.setText("");
    }

    private void clearIdentityCard(View v) {
        identityCardView.setText("");
    }

    /**
     * Maps the shown card text back to the stored number when it is exactly the masked form of
     * that number, after trimming both. For a stored number N shown as makeCardXing(N), the
     * unchanged field returns N, while any edit makes the text differ and it is returned as typed.
     */
    private String getIdentityCardText() {
        String text = identityCardView.getText().toString().trim();
        TokenBean tokenBean = BaseApplication.getTokenBean();
        if (tokenBean != null && !TextUtils.isEmpty(tokenBean.getIdentityCard())
                && text.equals(StringUtils.makeCardXing(tokenBean.getIdentityCard()).trim())) {
            return tokenBean.getIdentityCard();
        }
        return text;
    }
}
