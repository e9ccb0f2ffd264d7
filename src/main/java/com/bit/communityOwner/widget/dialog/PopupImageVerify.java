/*
 * Shows an image captcha popup. It downloads the captcha picture on a background thread, displays
 * it, and hands the server-issued uuid together with the typed code to a VerifyCallback. Every
 * showing and every refresh tap start a new download, whose result is posted back to the view. The
 * uuid is written by the download thread and read on confirm, so confirming before a download
 * finishes sends the previous uuid, or null on the first showing.
 */
package com.bit.communityOwner.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.network.constant.NetworkConstant;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import databinding.ImageVerifyBinding;

public class PopupImageVerify extends CenterPopupView {

    private ImageVerifyBinding binding;
    private VerifyCallback verifyCallback;
    /**
     * Taken from a response header by the background fetch and read when the user confirms. It
     * keeps its previous value when a fetch fails.
     */
    private String captchaUuid;
    /**
     * Substituted into the captcha URL as the bizCode query parameter.
     */
    private String bizCode;

    public interface VerifyCallback{
        void onVerify(String captchaUuid, String captchaCode);
    }

    public void showError() {
        binding.errorText.setVisibility(VISIBLE);
    }

    public PopupImageVerify(Context context) {
        super(context);
    }

    public PopupImageVerify(Context context, String bizCode, VerifyCallback callback) {
        super(context);
        this.bizCode = bizCode;
        this.verifyCallback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_image_verify;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        binding = ImageVerifyBinding.bind(getPopupImplView());

        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.refreshButton.setOnClickListener(this::onRefreshClick);
        binding.confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Each showing clears the typed code and requests a new image.
        binding.codeInput.setText("");

        getVerify();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onRefreshClick(View view) {
        getVerify();
    }

    private void onConfirmClick(View view) {
        String code = binding.codeInput.getText().toString();
        // An empty code never reaches the callback; the error text is shown instead.
        if (!TextUtils.isEmpty(code)) {
            verifyCallback.onVerify(captchaUuid, code);
        } else {
            showError();
        }
    }

    /**
     * The fetch uses blocking HttpURLConnection, which Android forbids on the main thread. The
     * result is posted back to the view, which runs it once the popup is attached.
     */
    private void getVerify() {
        new Thread(this::fetchCaptcha).start();
    }

    /**
     * Runs on the worker thread started by getVerify and touches no views directly.
     */
    private void fetchCaptcha() {
        Bitmap bitmap = null;
        try {
            URL url = new URL(BaseApplication.getWeibaoBaseUrl() + "/v1/captcha/messageCode/get?bizCode={biz}".replace("{biz}", bizCode));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            // These headers identify the app, the device, its push registration and the user
            // account to the server.
            connection.setRequestProperty("APP-ID", NetworkConstant.APP_ID);
            connection.setRequestProperty("DEVICE-ID", "deviceId");
            connection.setRequestProperty("DEVICE-BRAND", AppUtil.getDeviceBrand());
            connection.setRequestProperty("DEVICE-TYPE", AppUtil.getDeviceType());
            connection.setRequestProperty("OS", "2");
            connection.setRequestProperty("OS-VERSION", Build.VERSION.RELEASE);
            connection.setRequestProperty("APP-VERSION", AppUtil.getVersionName(getContext()));
            connection.setRequestProperty("PUSH-ID", JPushInterface.getRegistrationID(getContext()));
            connection.setRequestProperty("BIT-TOKEN", NetworkConstant.BIT_TOKEN);
            connection.setRequestProperty("BIT-UID", NetworkConstant.BIT_UID);
            connection.setRequestProperty("COMPANY-ID", NetworkConstant.BIT_CID);
            connection.setRequestProperty("Content-type", "application/json");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            // Only a 200 reads the body. Any other code shows the server's status message and
            // leaves the bitmap null.
            if (code == 200) {
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                if (inputStream != null) {
                    // The body is copied in 1 KB chunks until read returns -1 and is then decoded.
                    // BitmapFactory returns null when the bytes are not an image.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.toByteArray();
                    bitmap = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.toByteArray().length);
                    inputStream.close();
                    outputStream.close();
                }
                // The uuid that pairs this image with the typed code comes from a response header,
                // not from the body.
                captchaUuid = connection.getHeaderField("messageCodeUuid");
            } else {
                ToastUtils.showToast(connection.getResponseMessage());
            }
        } catch (Exception e) {
            // Any failure, including the 5-second connect or read timeouts, is only logged and
            // leaves the bitmap null.
            e.printStackTrace();
        }
        Bitmap finalBitmap = bitmap;
        // Posting happens even on failure, so a null bitmap clears the captcha image rather than
        // leaving an older one in place.
        post(() -> showCaptcha(finalBitmap));
    }

    private void showCaptcha(Bitmap bitmap) {
        binding.captchaImage.setImageBitmap(bitmap);
    }
}
