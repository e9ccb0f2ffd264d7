/*
 * Shows one visitor pass: it fills in the address and validity window, then either draws a QR code
 * or shows the ic_gif_pass image, and lets the user save or share a screenshot of the page. Data
 * comes from the launching intent. An existing pass record is fetched by id. Application data is
 * first posted to request a new pass, and that pass is then fetched the same way. The detail
 * callback switches on the validity state: state 1 builds the QR code, and state 2 keeps the image
 * and polls once more after ten seconds. Saving and sharing both write the same screenshot file in
 * external storage.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.TemporaryDetail;
import com.bit.communityOwner.model.TemprorayIntentDate;
import com.bit.communityOwner.model.bean.CardListBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.TimeUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.common.ConfirmDialog;
import app.common.HexUtils;
import app.common.QrCodeEncoder;
import app.common.ScreenshotUtils;

import org.xutils.http.RequestParams;

/**
 * Supplies the layout id and initViewData hook to BaseTextSizeActivity; rl_title_right,
 * tv_title_right and the progress and no-network helpers used below are inherited from it.
 */
public class TemporaryPassDetailActivity extends BaseTextSizeActivity {

    private ScrollView scrollView;
    /**
     * Last bitmap built by showQrCode and set into qrCodeView; it is replaced on every detail load
     * that comes back in state 1.
     */
    private Bitmap qrBitmap;
    private ImageView qrCodeView;
    private ImageView gifView;
    private TextView addressView;
    private TextView priceView;
    private Button saveButton;
    /**
     * passBean means an existing pass and intentDate means a new one must be requested; if both
     * are present passBean wins, and if neither is present nothing loads.
     */
    private CardListBean.RecordsBean passBean;
    private TemprorayIntentDate intentDate;
    /**
     * Limits the ten-second re-poll for state 2 to one extra request per screen; it is cleared
     * before that reload is issued.
     */
    private boolean needsReload = true;
    /**
     * 显示温馨提示dialog
     */
    private ConfirmDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_temporary_pass_detail;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
    }

    /**
     * 获取待接口所需的RequestParams
     *
     * @param url 链接
     * @return 参数
     */
    public static RequestParams createRequestParams(String url) {
        // Community and property ids fall back to an empty string when there is no current
        // community or the value is blank.
        RequestParams requestParams = BaseApplication.buildRequestParams(url, BaseApplication.getCommunity() == null || StringUtils.isBlank(BaseApplication.getCommunity().getId()) ? "" : BaseApplication.getCommunity().getId(),
                BaseApplication.getCommunity() != null && !StringUtils.isBlank(BaseApplication.getCommunity().getPropertyId()) ? BaseApplication.getCommunity().getPropertyId() : "");
        // Timeouts are in milliseconds: 10 s to connect and 35 s to read.
        requestParams.setConnectTimeout(10000);
        requestParams.setReadTimeout(35000);
        return requestParams;
    }

    /**
     * 计算校验和
     */
    private String computeCheckSum(String checkStr, String paramStr) {
        // Adds the seed byte to every two-character hex byte of paramStr and keeps the low byte as
        // hex. Example: checkStr "0D" (13) and paramStr "0102" give 13 + 1 + 2 = 16, which is hex
        // "10". An odd trailing character is ignored, a null paramStr yields just the seed, and
        // non-hex text throws NumberFormatException.
        int check = Integer.valueOf(checkStr, 16);
        int sum = 0;
        int temp = check + sum;
        if (paramStr != null) {
            for (int i = 0; i < paramStr.length() / 2; i++) {
                int current = Integer.valueOf(paramStr.substring(0 + i * 2, (i + 1) * 2), 16);
                sum += current;
            }
            temp += sum;
        }
        BitLogUtil.d("getCheckSUMByte", "sum:" + temp + " HexString(sum):" + Integer.toHexString(temp)
                + " check:" + lastTwoHexDigits(Integer.toHexString(temp)) + " ");
        // Larger sums are cut to two digits: 13 + 0xFF + 0xFF = 523 = "20b", which becomes "0b".
        // The result is lowercase, and the caller uppercases it.
        return lastTwoHexDigits(Integer.toHexString(temp));
    }

    /**
     * 加载通行卡片详情
     */
    private void loadPassDetail(String cardId) {
        BaseMap params = new BaseMap();
        params.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                showNoNetViewVisiable(this);
            }

            @Override
            public void onLoadDateClick() {
                loadPassDetail(cardId);
            }
        });

        // Fetches the pass by id; the callback acts only on code 2, and every other code goes only
        // through DateCallBack's base methods.
        BaseNetUtils.getInstance().get("/v1/user/card/" + cardId + "/detail", null, new DateCallBack<TemporaryDetail>() {
            @Override
            public void onSuccess(int code, TemporaryDetail data) {
                super.onSuccess(code, data);
                showNoNetViewGone();
                switch (code) {
                    case 2:
                        // Only the first room name is used, so the record must carry at least one
                        // and a current community must be set. The community name is prefixed
                        // unless it is already there: with community "X苑", room "3-101" shows
                        // "X苑3-101", while "X苑3-101" stays as it is.
                        String roomName = data.getRoomName().get(0);
                        String communityName = BaseApplication.getCommunity().getName();
                        if (roomName.startsWith(communityName)) {
                            addressView.setText(data.getRoomName().get(0));
                        } else {
                            addressView.setText(BaseApplication.getCommunity().getName() +  data.getRoomName().get(0));
                        }
                        // Start and end are numeric timestamp strings parsed with Long.valueOf, so
                        // a non-numeric value throws NumberFormatException.
                        priceView.setText(TimeUtils.stampToMonthDayWithHm(Long.valueOf(data.getStartDate())) + "至" + TimeUtils.stampToMonthDayWithHm(Long.valueOf(data.getEndDate())));
                        if (data.getValidState() == 2) {
                            // Swaps to the image only when the QR code is showing, as when a pass
                            // drawn earlier is now in state 2. A screen opened from intentDate has
                            // already loaded the image.
                            if (qrCodeView.getVisibility() == View.VISIBLE) {
                                Glide.with(TemporaryPassDetailActivity.this).load(R.drawable.ic_gif_pass).into(gifView);
                                qrCodeView.setVisibility(View.GONE);
                            }
                            saveButton.setVisibility(View.GONE);
                            // Result 101 makes TemporaryPassListActivity reload its list when this
                            // screen closes.
                            setResult(101);
                            // Re-fetches once after 10,000 ms. passBean is null when the screen
                            // was opened from intentDate, so passes created here are not
                            // re-polled. If the re-poll again returns state 2, another runnable is
                            // posted, but needsReload stops it.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (passBean != null && needsReload) {
                                        needsReload = false;
                                        loadPassDetail(passBean.getId());
                                    }
                                }
                            }, 10000);
                        } else if (data.getValidState() == 1) {
                            showQrCode(data);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
            }
        });
    }

    /**
     * Keeps the last two characters: "20b" becomes "0b" and "10" stays "10". A single digit such
     * as "5" comes back unchanged, and null or empty gives "00".
     */
    private String lastTwoHexDigits(String str) {
        String hex = str;
        if (!TextUtils.isEmpty(str)) {
            if (str.length() > 2) {
                hex = str.substring(str.length() - 2);
            }
        } else {
            hex = "00";
        }
        return hex;
    }

    /**
     * 显示温馨提示对话框
     */
    public void showWarning(String message) {
        // One dialog instance is created lazily and reused for later warnings.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
        }
        // The button callback goes to onWarningConfirmed, which closes the screen when which is 1.
        confirmDialog.showMessageDialog(this, "温馨提示", message, "确定", (which) -> onWarningConfirmed(which));
    }

    /**
     * 加载从通行卡传过来的数据
     */
    private void loadFromIntent() {
        passBean = (CardListBean.RecordsBean) getIntent().getSerializableExtra("bean");
        intentDate = (TemprorayIntentDate) getIntent().getSerializableExtra("temprorayIntentDate");
        if (passBean != null) {
            loadPassDetail(passBean.getId());
        } else if (intentDate != null) {
            // For a new pass the image shows and the QR view stays hidden until the fetched detail
            // comes back in state 1.
            Glide.with(this).load(R.drawable.ic_gif_pass).into(gifView);
            qrCodeView.setVisibility(View.GONE);
            requestQrCode(intentDate);
            addressView.setText(intentDate.getRoomName());
        }
    }

    /**
     * 保存二维码图片
     */
    private File saveQrImage() {
        // Writes to a fixed path, so each save or share overwrites the previous file; mkdir
        // creates only this one directory under external storage.
        File picDir = new File(Environment.getExternalStorageDirectory(), "临时通行二维码");
        if (!picDir.exists()) {  //如果该文件夹不存在，则进行创建
            picDir.mkdir();//创建文件夹
        }
        File pictureFile = new File(picDir, "临时通行二维码.jpg");
        if (pictureFile.exists()) {
            pictureFile.delete();  //如果该文件已经存在 则删除
        }
        try {
            // If opening or writing throws, the error is printed, and the method still registers
            // and returns the same path.
            FileOutputStream fos = new FileOutputStream(pictureFile);
            //截取页面并以JPEG格式、质量100保存
            ScreenshotUtils.captureScrollView(scrollView).compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Inserts a copy into the system image store, then the scan broadcast indexes the file
            // at its own path.
            MediaStore.Images.Media.insertImage(getContentResolver(), pictureFile.getAbsolutePath(), "临时通行二维码.jpg", "PayCode");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //保存图片后发送广播通知更新数据库
        Uri uri = Uri.fromFile(pictureFile);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return pictureFile;
    }

    /**
     * 调用系统分享二维码
     */
    private void shareQrCode() {
        dismissDialog();
        Intent intent = new Intent(Intent.ACTION_SEND);

        // The file from saveQrImage is exposed through the FileProvider authority packageName +
        // ".fileprovider", and FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read it.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", saveQrImage()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    private void onShareClick(View v) {
        showProgressDialog();
        // The progress dialog stays up while the capture waits 2000 ms on this thread's Handler;
        // shareQrCode dismisses it before capturing.
        new Handler().postDelayed(() -> shareQrCode(), 2000);
    }

    /**
     * 保存二维码到手机相册
     */
    private void saveQrToGallery() {
        // Repeats the steps of saveQrImage on the same file and adds a toast; when called from
        // onClick it runs on the main thread.
        File picDir = new File(Environment.getExternalStorageDirectory(), "临时通行二维码");
        if (!picDir.exists()) {  //如果该文件夹不存在，则进行创建
            picDir.mkdir();//创建文件夹
        }
        File pictureFile = new File(picDir, "临时通行二维码.jpg");
        if (pictureFile.exists()) {
            pictureFile.delete();  //如果该文件已经存在 则删除
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            //截取页面并以JPEG格式、质量100保存
            Bitmap bitmap = ScreenshotUtils.captureScrollView(scrollView);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The toast is reached only when compress, flush and close all finish without an
            // exception.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast("二维码已保存到手机相册");
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), pictureFile.getAbsolutePath(), "临时通行二维码.jpg", "PayCode");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //保存图片后发送广播通知更新数据库
        Uri uri = Uri.fromFile(pictureFile);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the save button uses this listener; the share icon has its own callback set in
        // initView.
        if (id == R.id.btn_save) {
            saveQrToGallery();
        }
    }

    private void onWarningConfirmed(int which) {
        if (which == 1) {
            finish();
        }
    }

    private void showQrCode(TemporaryDetail data) {
        // The save button and share icon become visible here, so they appear only once a detail
        // load has come back in state 1.
        saveButton.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.GONE);
        qrCodeView.setVisibility(View.VISIBLE);
        rl_title_right.setVisibility(View.VISIBLE);

        //显示二维码
        if (!StringUtils.isBlank(data.getProtocolKey())) {
            String keyStr = data.getProtocolKey();
            HexUtils.hexToBytes(keyStr);
            DisplayMetrics dm = AppUtil.getScreen(TemporaryPassDetailActivity.this);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // The square side is the screen width minus 10 dp in pixels: 1080 px at density 3
            // gives 1080 − 30 = 1050 px.
            float pxValue = screenWidth - (10 * dm.density);
            qrBitmap = QrCodeEncoder.createQrCodeWithLogo(data.getProtocolKey(), (int) pxValue, (int) pxValue, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            qrCodeView.setImageBitmap(qrBitmap);
        } else {
            String keyNo = data.getKeyNo();
            String check = computeCheckSum("0D", keyNo);
            // Content is the fixed prefix, then keyNo, then the uppercase checksum seeded with
            // "0D", then the fixed suffix; with keyNo "0102" the checksum part is "10".
            String content = "4B540D" + keyNo + check.trim().toUpperCase() + "FE";
            DisplayMetrics dm = AppUtil.getScreen(this);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            float r = width - dm.density * 10;
            String qrContent = content;
            if (StringUtils.isBlank(qrContent)) return;
            qrBitmap = QrCodeEncoder.createQrCodeWithLogo(qrContent, (int) r, (int) r, BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
            qrCodeView.setImageBitmap(qrBitmap);
        }
    }

    private void initView() {
        // The title-bar right icon starts sharing, but it stays INVISIBLE until showQrCode reveals
        // it, so sharing is offered only once a QR code is drawn.
        setCusTitleBar("访客通行", R.mipmap.ic_fx, (v) -> onShareClick(v));
        tv_title_right.setTextColor(getResources().getColor(R.color.color_theme));
        setTitleRightImageSize(20, 20);
        rl_title_right.setVisibility(View.INVISIBLE);
        addressView = (TextView) findViewById(R.id.tv_address);
        saveButton = (Button) findViewById(R.id.btn_save);
        priceView = (TextView) findViewById(R.id.tv_price);
        qrCodeView = (ImageView) findViewById(R.id.iv_qr_code);
        gifView = (ImageView) findViewById(R.id.iv_gif);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        saveButton.setOnClickListener(this);
        // Views must be bound first, because the network callbacks started here write into them.
        loadFromIntent();
    }

    public void requestQrCode(TemprorayIntentDate date) {
        BaseMap params = new BaseMap();
        // usersTime is always sent as "0"; processTime and rooms come from the data passed in by
        // the previous screen.
        params.put("usersTime", "0");
        params.put("processTime", date.getProcessTime());
        params.put("rooms", date.getDate());

        params.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                showNoNetViewVisiable(this);
            }

            @Override
            public void onLoadDateClick() {
                requestQrCode(date);
            }
        });

        BaseNetUtils.getInstance().postDate("/v1/user/card/QRCode-apply", params, createRequestParams(BaseApplication.getBaseUrl() + "/v1/user/card/QRCode-apply"), new DateCallBack<CardListBean.RecordsBean>() {
            @Override
            public void onSuccess(int code, CardListBean.RecordsBean data) {
                super.onSuccess(code, data);
                switch (code) {
                    // On success the new record's id is fetched like an existing pass, and 101
                    // tells the caller to reload.
                    case 2:
                        setResult(101);
                        loadPassDetail(data.getId());
                        break;
                    case 5:
                        // Under response code 5, only server code 1210005 shows its message in the
                        // warning dialog; other codes get no handling beyond the base callback.
                        if (getCode() == 1210005) {
                            showWarning(getErrorMsg());
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any soft keyboard each time the screen resumes.
        AppUtil.forceHideKeyboard(TemporaryPassDetailActivity.this, scrollView);
    }
}
