/*
 * Hosts a web payment page in a WebView. It opens the "url" extra with a Referer header and
 * intercepts some navigations, either handing off to WeChat or returning to the caller. The
 * WebViewClient shows the loading overlay when a page starts and hides it when the page finishes
 * or fails. shouldOverrideUrlLoading decides, URL by URL, whether the WebView loads it itself.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;

import java.util.HashMap;
import java.util.Map;

public class H5PayActivity extends BaseTextSizeActivity {

    private RelativeLayout loadingLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_pay;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initWebView();
    }

    private void initWebView() {
        setCusTitleBar("支付");
        String url = getIntent().getStringExtra("url");
        WebView phoneNumberView = findViewById(R.id.webView);
        loadingLayout = findViewById(R.id.rl_pb);
        // JavaScript, DOM storage and script-opened windows are enabled, so page scripts can run,
        // store data and open windows.
        phoneNumberView.getSettings().setJavaScriptEnabled(true);
        phoneNumberView.getSettings().setDomStorageEnabled(true);
        phoneNumberView.getSettings().setDefaultTextEncodingName("UTF-8");
        phoneNumberView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        phoneNumberView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) { // 加载完毕
                super.onPageFinished(view, url);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) { // 开始加载
                super.onPageStarted(view, url, favicon);
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) { // 加载一次错误
                super.onReceivedError(view, request, error);
                // Hiding the overlay here keeps it from staying on screen after a failed load.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest  request) {
                // 微信h5支付
                String url = request.getUrl().toString();
                // WeChat pay links use a non-web scheme, so they are handed to the system as
                // ACTION_VIEW. If no app handles them, the exception is only printed. Returning
                // true still stops the WebView from loading the link itself.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains("pay-back")) {
                    Intent intent = new Intent();
                    intent.setClass(H5PayActivity.this, PayWayActivity.class);
                    setResult(21, intent);
                    finish();
                    return true;
                }
                // All other URLs load inside the WebView.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled, so the page is not shown.
                handler.cancel();
            }

        });

        phoneNumberView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Both overrides only call the default behavior.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // The Referer header is sent with this initial request for the "url" extra.
        Map<String, String> headers = new HashMap();
        headers.put("Referer", "https://community.example");
        phoneNumberView.loadUrl(url, headers);
    }
}
