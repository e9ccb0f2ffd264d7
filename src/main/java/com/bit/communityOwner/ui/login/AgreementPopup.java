/*
 * Shows a centered XPopup dialog asking the user to accept the user agreement and privacy policy.
 * onCreate builds the tips text with two tappable titles that open the matching web pages. It also
 * wires the left and right buttons to cancel and confirm. Both buttons report to the optional
 * AgreementCallback and then close the dialog. The popup itself stores no acceptance state.
 */
package com.bit.communityOwner.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.lxj.xpopup.core.CenterPopupView;

public class AgreementPopup extends CenterPopupView {

    /**
     * May be null; both click handlers check it before calling.
     */
    private AgreementCallback callback;

    public interface AgreementCallback {
        void onConfirm();

        void onCancel();
    }

    public AgreementPopup(Context context, AgreementCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        // CenterPopupView inflates this layout as the dialog body, so the layout must contain
        // tv_tips, btn_dia_left and btn_dia_right.
        return R.layout.dialog_service_agreement_anim;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // 设置点击事件
        SpannableString ssUserAgreement = new SpannableString("《用户协议》");
        // The span covers the whole six-character string, brackets included (0 to length), so
        // tapping any character of it opens the page.
        ssUserAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 跳转到用户协议页面
                Intent intent = new Intent(getContext(), ShopServiceWebActivity.class);
                intent.putExtra("url", HttpRequest.getInstance().getBaseH5Url() + "/h5/about/agreement.html");
                intent.putExtra("title", "用户协议");
                getContext().startActivity(intent);
            }
        }, 0, ssUserAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ssPrivacyPolicy = new SpannableString("《隐私政策》");
        ssPrivacyPolicy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 跳转到隐私政策页面
                Intent intent = new Intent(getContext(), ShopServiceWebActivity.class);
                intent.putExtra("url", HttpRequest.getInstance().getBaseH5Url() + "/h5/about/privacy.html");
                intent.putExtra("title", "隐私政策");
                getContext().startActivity(intent);
            }
        }, 0, ssPrivacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置文本内容
        TextView tvTips = findViewById(R.id.tv_tips);
        tvTips.setText("为了更好的保障您的合法权益，请您阅读并同意以下协议");
        // append keeps the spans, so the final text is the sentence followed by the two link
        // titles, separated by 、.
        tvTips.append(ssUserAgreement);
        tvTips.append("、");
        tvTips.append(ssPrivacyPolicy);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());

        // 处理按钮点击
        findViewById(R.id.btn_dia_left).setClickable(true);
        findViewById(R.id.btn_dia_left).setOnClickListener(this::onCancelClick);

        findViewById(R.id.btn_dia_right).setClickable(true);
        findViewById(R.id.btn_dia_right).setOnClickListener(this::onConfirmClick);
    }

    private void onCancelClick(View view) {
        if (callback != null) {
            // The callback runs before dismiss(), and dismiss() still runs when no callback was given.
            callback.onCancel();
        }
        dismiss();
    }

    /**
     * Calls onConfirm and then closes. What acceptance means is left entirely to the callback.
     */
    private void onConfirmClick(View view) {
        if (callback != null) {
            callback.onConfirm();
        }
        dismiss();
    }
}
