/*
 * Opens the "url" intent extra in a WebView with JavaScript and DOM storage on and caching off. A
 * progress dialog shows from each page start until that page finishes or reports an error. The bar
 * title comes from the "title" extra, or from the page's own title when that extra is blank, and
 * the retry view reloads the same URL.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.StringUtils;

public class ShopServiceWebActivity extends BaseTextSizeActivity  {

    private String title ;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_service_web;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initWebView();
    }

    private void initWebView(){

        String url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // A blank extra leaves the bar empty so that onReceivedTitle can fill it later.
        if(!StringUtils.isBlank(title)){
            setCusTitleBar(title);
        }else {
            setCusTitleBar("");
        }

        WebView webView = (WebView) this.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Finishing and failing both close the dialog opened in onPageStarted, so a failed
                // load does not leave it on screen.
                dismissDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                BitLogUtil.e("ShopServiceWebActivity","url="+url);
                showProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                dismissDialog();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Tests the field, not the parameter of the same name, so a title passed in the
                // intent is never replaced by the page title.
                if(StringUtils.isBlank(ShopServiceWebActivity.this.title)) {
                    tv_title_center.setText(title);
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.loadUrl(url);

        // Reloads the URL from the intent, not the page currently shown.
        findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(url);
            }
        });
    }
}
