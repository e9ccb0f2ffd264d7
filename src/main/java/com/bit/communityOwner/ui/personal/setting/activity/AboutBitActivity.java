/*
 * Shows the about screen: the version name, a QR code for the share link with the launcher icon in
 * its centre, a virtual card number read from shared preferences, and rows that open the privacy
 * policy, the user agreement and a link fetched through DeepLinkManager. The base activity takes
 * the layout from getLayoutId and then calls initViewData, which runs initView to find the views
 * and attach listeners. Taps on the three rows reach onClick, which branches on the view id. The
 * title bar's share icon shows a progress dialog, and two seconds later shareApp dismisses it and
 * opens the system share chooser with the link as plain text.
 */
package com.bit.communityOwner.ui.personal.setting.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.SPUtils;

import app.common.DensityUtils;
import app.common.QrCodeEncoder;
import app.common.DeepLinkManager;

/**
 * describe : 关于页面
 */
public class AboutBitActivity extends BaseTextSizeActivity {

    private TextView tv_version;
    private RelativeLayout rl_xuanchuangezi;
    private TextView tv_keyNo;
    /**
     * The same link is used as the QR code content and as the shared text, so changing it changes
     * both.
     */
    private String shareUrl = "http://download.example/h5/download.html?c=1000&partner=0";
    private RelativeLayout rl_yinshizhengce;
    private RelativeLayout rl_fuwuxieyi;

    private void initView() {
        tv_version = (TextView) this.findViewById(R.id.tv_version);
        rl_xuanchuangezi = (RelativeLayout) this.findViewById(R.id.rl_check_version);
        AboutBitActivity activity = this;
        rl_xuanchuangezi.setOnClickListener(this);
        // The right-hand icon of the title bar starts the delayed share rather than sharing at
        // once.
        setCusTitleBar("关于"+ AppUtil.getAppName(this), R.mipmap.ic_fx, view -> {
            activity.shareAfterDelay(view);
        });
        setTitleRightImageSize(20,20);

        try {
            // A failure while reading the version name is caught and printed, so the rest of
            // initView still runs.
            if (BaseApplication.debugMode) {
                tv_version.setText(DensityUtils.getVersionName(this) + " 时间：2025.05.19 11:35");
            } else {
                tv_version.setText(DensityUtils.getVersionName(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView iv_code = (ImageView) findViewById(R.id.iv_code);
        // The QR side is the screen width minus 10 dp in pixels; for example, 1080 px at density 3
        // gives 1080 − 30 = 1050, which is cast to int for both width and height.
        float size = AppUtil.getScreen(this).widthPixels - (10 * AppUtil.getScreen(this).density);
        Bitmap img = QrCodeEncoder.createQrCode(shareUrl, (int) size, (int) size,
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        iv_code.setImageBitmap(img);
        rl_yinshizhengce = (RelativeLayout) this.findViewById(R.id.rl_yinshizhengce);
        rl_fuwuxieyi = (RelativeLayout) this.findViewById(R.id.rl_fuwuxieyi);
        rl_yinshizhengce.setOnClickListener(this);
        rl_fuwuxieyi.setOnClickListener(this);

        tv_keyNo = (TextView) this.findViewById(R.id.tv_keyNo);
        String keyNo = SPUtils.getInstance().getString("UserKeyNO");
        // Only a null result shows the "none" label; any other stored value is appended after the
        // prefix as it is.
        if (keyNo != null){
            tv_keyNo.setText("虚拟卡："+keyNo);
        }else {
            tv_keyNo.setText("虚拟卡：无");
        }
        // The card line is hidden only when environment equals 3 and is shown for every other
        // value.
        if (BaseApplication.environment != 3) {
            tv_keyNo.setVisibility(View.VISIBLE);
        } else {
            tv_keyNo.setVisibility(View.GONE);
        }

    }

    private void shareApp() {
        dismissDialog();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        startActivity(Intent.createChooser(intent, "分享到："));
    }

    private void shareAfterDelay(View view) {
        // shareApp dismisses this dialog before it opens the chooser, so the show and dismiss
        // calls must stay paired across the 2000 ms delay.
        showProgressDialog();
        // A Handler created this way is bound to the looper of the calling thread, here the UI
        // thread, so shareApp runs where it may start an activity.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            shareApp();
        }, 2000);
    }

    private void openUrl(String url) {
        // This is the callback handed to DeepLinkManager; ACTION_VIEW lets the system choose which
        // app opens the URL.
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    /**
     * 其他点击事件的回调方法
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_check_version) {
            fetchAndOpenLink();
        } else if (id == R.id.rl_yinshizhengce) {//隐私政策
            Intent intent = new Intent(this, ShopServiceWebActivity.class);
            // Both web rows build their address from the base H5 URL plus a fixed path and pass
            // it, with a page title, as the "url" and "title" extras.
            intent.putExtra("url", HttpRequest.getInstance().getBaseH5Url() + "/h5/about/privacy.html");
            intent.putExtra("title", "隐私政策");
            startActivity(intent);
        } else if (id == R.id.rl_fuwuxieyi) {//用户协议
            Intent intent1 = new Intent(this, ShopServiceWebActivity.class);
            intent1.putExtra("url", HttpRequest.getInstance().getBaseH5Url() + "/h5/about/agreement.html");
            intent1.putExtra("title", "用户协议");
            startActivity(intent1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is hidden every time the screen comes back to the foreground, with
        // tv_version as the view argument.
        AppUtil.forceHideKeyboard(this, tv_version);
    }

    private void fetchAndOpenLink() {
        // openUrl runs only when DeepLinkManager calls back with a link.
        DeepLinkManager.getInstance().requestLink(this,
                this::openUrl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_bit;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
    }


}
