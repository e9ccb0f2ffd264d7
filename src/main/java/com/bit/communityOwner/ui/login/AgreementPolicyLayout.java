/*
 * Shows a check icon and two links that record whether the user accepted the service agreement and
 * privacy policy. The accepted flag lives in the field agreed. It is loaded from the
 * "SPNAME_LOGIN" preferences key "isAgreeService" (default false) when the view is built. Every
 * change made through setAgree is written back to that key and to BaseApplication. The companion
 * binding class fills the icon field and routes the three taps into this class's handlers, so
 * those members must stay package-visible.
 */
package com.bit.communityOwner.ui.login;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.bit.lib.util.SPUtils;

import app.common.DialogManager;

public class AgreementPolicyLayout extends LinearLayout {
    private boolean agreed;

    @BindView(R.id.iv_agree_policy)
    ImageView iv_agree_policy;


    public AgreementPolicyLayout(Context context) {
        super(context);
        initViews(null, 0);
    }

    public AgreementPolicyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public AgreementPolicyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
    }

    /**
     * Every constructor ends here. inflate(..., this) attaches the layout to this view, and
     * ButterKnife.bind then runs AgreementPolicyLayout_ViewBinding to set iv_agree_policy.
     * updateAgreeIcon must come after bind because it reads that field.
     */
    private void initViews(AttributeSet attrs, int defStyle) {
        // 应用自定义属性
        getContext().obtainStyledAttributes(attrs, com.bit.fuxingwuye.R.styleable.AgreementPolicyLayout, defStyle, 0);

        // 填充XML布局
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.view_agreement_policy, this);
        ButterKnife.bind(this, rootView);

        // 初始化协议状态
        updateAgreeIcon();


    }

    /**
     * Reloads agreed from storage instead of trusting the field, so a fresh instance shows
     * whatever was saved earlier. It writes nothing back.
     */
    private void updateAgreeIcon() {
        agreed = SPUtils.getInstance("SPNAME_LOGIN").getBoolean("isAgreeService", false);
        if (agreed) {
            iv_agree_policy.setImageResource(R.mipmap.ic_ys);
        } else {
            iv_agree_policy.setImageResource(R.mipmap.ic_ws);
        }
    }

    /**
     * Flips the flag (false becomes true and true becomes false) and hands it to setAgree, so the
     * icon, the stored preference and the application state all change together.
     */
    @OnClick
    void ll_agreement_and_privacy() {
        if (agreed) {
            agreed = false;
        } else {
            agreed = true;
        }
        setAgree(agreed);

    }

    /**
     * Entry point for setting the state from outside. The icon, the stored preference and
     * BaseApplication are updated in that order from the same value.
     */
    public void setAgree(boolean agree) {
        this.agreed = agree;
        if (agreed) {
            iv_agree_policy.setImageResource(R.mipmap.ic_ys);
        } else {
            iv_agree_policy.setImageResource(R.mipmap.ic_ws);
        }
        SPUtils.getInstance("SPNAME_LOGIN").put("isAgreeService", this.agreed);
        BaseApplication.getInstance().setPrivacyAgreed(this.agreed);
    }
    @OnClick
    void tv_privacy_policy(){
        //隐私政策
        Intent intent = new Intent(getContext(), ShopServiceWebActivity.class);
        // The page address is the server's H5 base URL plus a fixed path, and the title extra
        // names the web screen.
        intent.putExtra("url",HttpRequest.getInstance().getBaseH5Url()+ "/h5/about/privacy.html");
        intent.putExtra("title", "隐私政策");
        getContext().startActivity(intent);

    }
    @OnClick
    void tv_user_agreement(){
        //用户协议
        Intent intent2 = new Intent(getContext(), ShopServiceWebActivity.class);
        intent2.putExtra("url",HttpRequest.getInstance().getBaseH5Url()+ "/h5/about/agreement.html");
        intent2.putExtra("title", "用户协议");
        getContext().startActivity(intent2);
    }

    /**
     * 获取当前协议状态
     */
    public boolean isAgree() {
        // Returns the in-memory flag, which matches storage after construction or after any
        // setAgree call.
        return agreed;
    }

    /**
     * 显示协议弹窗
     */
    public void showAgreementPopup(Context context, AgreementPopup.AgreementCallback callback) {
        // Only delegates to DialogManager. This method itself does not change agreed, so a caller
        // that wants acceptance to persist must call setAgree from the callback.
        DialogManager.getInstance().showAgreementDialog(context, callback);
    }
}
