/*
 * Shows one visit card as a QR code with masked visitor phones and the validity period, and lets
 * the user save or share a screenshot of the page. initViewData reads the card, a type and an
 * optional QR URL template from the intent; when the template is missing, fetchQrUrl loads it from
 * the server and then calls showQrCode. showQrCode fills the template with the card id, renders
 * the QR bitmap on a worker thread and wires up the save button. Saving and sharing both write a
 * capture of scrollView as a JPEG under external storage and register it with the media store, and
 * sharing then passes that file through a FileProvider URI.
 */
package com.bit.communityOwner.ui.main.visit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.VisitCreateModel;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import app.common.QrCodeEncoder;
import app.common.ScreenshotUtils;
import app.shop2.DateUtil;

/**
 * des: 访问卡详情
 */
public class VisitDetailActivity extends BaseTextSizeActivity {
    private TextView priceText;
    private TextView timeText;
    private ImageView codeImage;
    private VisitCreateModel visitCard;
    private TextView nameText;
    private Button commitButton;
    private int type = 0;
    private ScrollView scrollView;
    /**
     * QR URL template, taken from the "url" extra or from fetchQrUrl; showQrCode needs it to be
     * non-null.
     */
    private String qrUrl;

    /**
     * 显示二维码
     */
    private void showQrCode(VisitCreateModel _visitCard) {
        String id = _visitCard.getId();

        // With id "42", the template "a?id={{VISIT-CARD-ID}}" becomes "a?id=42", and a template
        // without the placeholder, "a", becomes "a/42". The field itself is not changed, so every
        // call starts again from the template.
        String qrUrl_ = qrUrl;
        if(qrUrl_.contains("{{VISIT-CARD-ID}}")){
            qrUrl_ = qrUrl_.replace("{{VISIT-CARD-ID}}",id);
        }else {
            qrUrl_ += "/" + id;
        }

        int width = AppUtil.getScreen(this).widthPixels;
        int height = AppUtil.getScreen(this).heightPixels;
        // The QR is a square of screen width minus 13 dp: on a 1080 px wide screen at density 3.0
        // that is 1080 - 39 = 1041 px.
        float size = width - AppUtil.getScreen(this).density * 13.0F;
        showProgressDialog();
        String finalQrUrl = qrUrl_;
        // Encoding runs off the main thread, and the bitmap is handed back through runOnUiThread
        // because views may only be touched on the UI thread; the progress dialog shown just above
        // is dismissed there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = QrCodeEncoder.createQrCode(finalQrUrl, (int) size, (int) size,
                        BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        codeImage.setImageBitmap(bm);
                    }
                });
            }
        }).start();
        // Each phone is masked as its first three characters, then "**", then everything from
        // index 7, so "12345678901" becomes "123**8901". Phones are joined by commas, with a
        // newline after the last one, and each needs at least seven characters for substring(7).
        // This reads the visitCard field, which is also what both callers pass as the parameter.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i <  visitCard.getVisitPhones().length; i++) {
            if (i !=0){
                s.append(",");
            }
            s.append( visitCard.getVisitPhones()[i].substring(0,3));
            s.append("**");
            s.append( visitCard.getVisitPhones()[i].substring(7));
            if (i ==  visitCard.getVisitPhones().length - 1){
                s.append("\n");
            }
        }
        priceText.setText(s.toString());
        if (_visitCard.getStartDate() != null && _visitCard.getEndDate() !=null){
            // Start and end are epoch milliseconds; the time text is set only when both are
            // present and otherwise keeps its layout text.
            Date date = new Date(_visitCard.getStartDate());
            Date date2 = new Date(_visitCard.getEndDate());
            timeText.setText(DateUtil.formatDate(date,"yyyy/MM/dd HH:mm")+" - "+DateUtil.formatDate(date2,"yyyy/MM/dd HH:mm"));
        }
        // The save button gets this listener only when showQrCode runs, and each call replaces the
        // previous listener.
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePassQrCode();
            }
        });
    }

    private File saveVisitQrCode() {
        // Uses a fixed folder and file name under the external storage root, and deletes any older
        // file so each share overwrites the last image.
        File file = new File(Environment.getExternalStorageDirectory(), "拜访二维码");
        if (!file.exists()) {
            file.mkdir();
        }
        String fileName = "拜访二维码.jpg";
        File photo = new File(file, fileName);
        if (photo.exists()) {
            photo.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(photo);
            // The JPEG is the bitmap that captureView returns for the whole scroll view,
            // compressed at quality 100, so it includes the QR, the phones and the dates as laid
            // out.
            ScreenshotUtils.captureView(scrollView).compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // insertImage adds the image to the device gallery, and the broadcast below asks the
            // media scanner to index the file at its own path as well.
            MediaStore.Images.Media.insertImage(this.getContentResolver(), photo.getAbsolutePath(), "拜访二维码.jpg", "PayCode");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photo));
        sendBroadcast(intent);
        // The file is returned whatever the outcome of the write, because the exceptions above are
        // only printed.
        return photo;
    }

    private void fetchQrUrl() {
        String url = "/v1/sys/wechat/visit/qrcode";
        // The long literal 1000L makes 1000*60*60*24*30 = 2,592,000,000 a long; computed in int it
        // would exceed the int maximum of 2,147,483,647.
        BaseMap map = new BaseMap(url,5000L,1000L*60*60*24*30);
        showProgressDialog();
        BaseNetUtils.getInstance().get(url, map, new DateCallBack<String>() {
            @Override
            public void onFailure(int errno, ServiceException e) {
                super.onFailure(errno, e);
                dismissDialog();
            }

            @Override
            public void onSuccess(int code, String ret) {
                super.onSuccess(code, ret);
                // A non-2 code only closes the dialog. On success the dialog is left open for
                // showQrCode, whose background render ends with dismissDialog.
                if(code!=2) {
                    dismissDialog();
                    return;
                }
                if(ret!=null) {
                    // A reply that begins with a quote is treated as a quoted string and every
                    // quote is removed, so "\"abc\"" becomes abc.
                    if(ret.startsWith("\"")){
                        ret = ret.replace("\"","");
                    }
                    qrUrl = ret;
                    showQrCode(visitCard);
                }else{
                    ToastUtils.showShort("服务器获取二维码异常！");
                }
            }
        });
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // VisitCardListActivity sends "bean" and type 0 but no "url", so on that path the URL
        // always comes from fetchQrUrl.
        visitCard = (VisitCreateModel) getIntent().getSerializableExtra("bean");
        type = getIntent().getIntExtra("type", 0);
        qrUrl = getIntent().getStringExtra("url");
        // Type 0 titles the page "详情" and any other type titles it "创建成功"; both branches install
        // the same share action.
        if (type == 0) {
            setCusTitleBar("详情", R.mipmap.ic_fx, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProgressDialog();
                    // The share waits 2000 ms behind a progress dialog before capturing, and
                    // saveVisitQrCode then runs on the main thread. The FileProvider authority is
                    // the package name plus ".fileprovider", which must match a declared provider,
                    // and the read-URI flag lets the chosen app open the content URI.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VisitDetailActivity.this, getPackageName() + ".fileprovider", saveVisitQrCode()));
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.setType("image/*");
                            VisitDetailActivity.this.startActivity(Intent.createChooser(shareIntent, "分享到"));
                        }
                    },2000);

                }
            });
        } else {
            setCusTitleBar("创建成功", R.mipmap.ic_fx, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProgressDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VisitDetailActivity.this, getPackageName() + ".fileprovider", saveVisitQrCode()));
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.setType("image/*");
                            VisitDetailActivity.this.startActivity(Intent.createChooser(shareIntent, "分享到"));
                        }
                    },2000);
                }
            });
        }
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        setTitleRightImageSize(20, 20);
        codeImage = (ImageView) findViewById(R.id.iv_code);
        priceText = (TextView) findViewById(R.id.tv_price);
        timeText = (TextView) findViewById(R.id.tv_time);
        commitButton = (Button) findViewById(R.id.btn_commit);
        nameText = (TextView) findViewById(R.id.tv_name);
        nameText.setText("" + visitCard.getRoomLocation());
        // When both the card and the template are already known, the QR is drawn now; otherwise it
        // waits for fetchQrUrl below.
        if(visitCard!=null && qrUrl!=null){
            showQrCode(visitCard);
        }
        // Result code 100 is reported to the caller whenever this screen finishes.
        setResult(100);

        if(qrUrl == null) {
            fetchQrUrl();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visit_card_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard closed each time the screen returns to the foreground.
        AppUtil.forceHideKeyboard(this, nameText);
    }

    /**
     * Follows the same steps as saveVisitQrCode but with its own folder and file name, shows a
     * toast once the JPEG is written, and returns nothing; it is the save button's action.
     */
    private void savePassQrCode() {
        File file = new File(Environment.getExternalStorageDirectory(), "放行条二维码");
        if (!file.exists()) {
            file.mkdir();
        }
        String fileName = "放行条二维码.jpg";
        File photo = new File(file, fileName);
        if (photo.exists()) {
            photo.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(photo);
            ScreenshotUtils.captureView(scrollView).compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The toast is reached only when writing and closing the file finished without an
            // exception.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    com.bit.lib.util.ToastUtils.showToast("二维码已保存到手机相册");
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            MediaStore.Images.Media.insertImage(this.getContentResolver(), photo.getAbsolutePath(), "放行条二维码.jpg", "PayCode");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photo));
        sendBroadcast(intent);
    }
}
