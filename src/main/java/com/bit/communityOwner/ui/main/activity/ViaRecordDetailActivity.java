/*
 * Shows a pass slip for the PassCodeBean passed in the launching intent under "bean". The slip
 * holds a QR code built from a URL that carries the pass id, the current community's name, and the
 * pass's begin and end times. The save button writes a screenshot of the scroll view to external
 * storage and the media store. The title-bar icon does the same after a two-second progress dialog
 * and then opens a share chooser through a FileProvider URI. The result code is set to 100 on
 * creation, the code MainFragment's onActivityResult answers by refreshing its work list.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.request.PassCodeBean;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.common.QrCodeEncoder;
import app.common.ScreenshotUtils;

/**
 * 放行条详情页面
 */
public class ViaRecordDetailActivity extends BaseTextSizeActivity {
    private TextView nameText;
    private ImageView codeImage;
    private ScrollView scrollView;
    private Button commitButton;//保存到相册
    private TextView priceText;
    private PassCodeBean passCode;
    /**
     * Comes from the "type" extra, defaulting to 0. showPassCode rewrites 0 as 1.
     */
    private int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_via_record_detail;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        setCusTitleBar("放行条详情", R.mipmap.ic_fx, v -> {
            showProgressDialog();
            Handler handler = new Handler();
            // After 2000 ms the dialog is dismissed, and the image is written and shared on the
            // main thread.
            handler.postDelayed(() -> {
                dismissDialog();
                // 分享图片
                Intent intent3 = new Intent(Intent.ACTION_SEND);
                // The authority must equal the package name plus ".fileprovider" to match the
                // app's declared FileProvider. The read-grant flag lets the receiving app open the
                // content URI.
                intent3.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", saveShareImage()));
                intent3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent3.setType("image/*");
                startActivity(Intent.createChooser(intent3, "分享到"));
            }, 2000);
        });
        scrollView = findViewById(R.id.scrollview);
        setTitleRightImageSize(20, 20);
        codeImage = findViewById(R.id.iv_code);
        priceText = findViewById(R.id.tv_price);
        commitButton = findViewById(R.id.btn_commit);
        // When the extra is missing, no QR code is drawn and the save button gets no listener,
        // since both happen in showPassCode.
        passCode = (PassCodeBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getIntExtra("type", 0);
        nameText = findViewById(R.id.tv_name);
        // Dereferences the current community without a null check, so a community must already be
        // selected.
        nameText.setText(BaseApplication.getCommunity().getName() + "放行条");
        if (passCode != null) {
            showPassCode(passCode);
        }
        // Set up front so the activity returns code 100 however the user leaves it.
        setResult(100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtil.forceHideKeyboard(this, nameText);
    }

    private void showPassCode(PassCodeBean codeBean) {
        int app_id = 1000;
        String auth = "no";
        int biz = 2;
        // The pass id is the only per-pass part of the URL. Client, auth and biz are fixed values.
        String url = "http://passcode.example?v=1&client=" + app_id + "&auth=" + auth + "&biz=" + biz + "&id=" + codeBean.getId();

        // The QR side is the screen width minus 2 × 6.5 dp in pixels, truncated. For example, 1080
        // px at density 3 gives 1080 − 39 = 1041.
        int width_mi = (int) (AppUtil.getScreen(this).widthPixels - 6.5f * AppUtil.getScreen(this).density * 2);
        int heightPixels = AppUtil.getScreen(this).heightPixels;
        Bitmap bitmap = QrCodeEncoder.encode(url, width_mi, width_mi, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        codeImage.setImageBitmap(bitmap);
        // Types 1 and 2 show the same validity text, and any other type leaves the price text as
        // the layout set it.
        if (type == 0 || type == 1) {
            Date startDate = new Date(codeBean.getBeginAt());
            Date endDate = new Date(codeBean.getEndAt());
            // Begin and end are read as epoch milliseconds and formatted in the device's default
            // time zone as month/day hour:minute, joined by "至".
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm"); // 格式：月日小时：分钟
            priceText.setText(sdf.format(startDate) + "至" + sdf.format(endDate));
            type = 1;
        } else if (type == 2) {
            Date startDate = new Date(codeBean.getBeginAt());
            Date endDate = new Date(codeBean.getEndAt());
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm"); // 格式：月日小时：分钟
            priceText.setText(sdf.format(startDate) + "至" + sdf.format(endDate));
            type = 2;
        }

        // The save handler is attached only once a pass has been shown.
        commitButton.setOnClickListener(v -> saveCodeImage());
    }

    /**
     * 保存bitmap到本地相册中
     */
    private void saveCodeImage() {
        File file = null;
        // Uses a fixed folder at the external storage root and a fixed file name, so each save
        // replaces the previous image. mkdir creates only this one level.
        File fileDir = new File(Environment.getExternalStorageDirectory(), "放行条二维码");
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        file = new File(fileDir, "放行条二维码.jpg");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream ostream = null;
        try {
            ostream = new FileOutputStream(file);
            // The whole scroll view is captured, so the image includes the title, QR code and
            // validity text, not just the code. JPEG quality 100 keeps compression loss to a
            // minimum.
            Bitmap bitmap = ScreenshotUtils.capture(scrollView);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            ostream.flush();
            ostream.close();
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
            // insertImage adds a copy of the file to MediaStore under the given title. The scan
            // broadcast then asks the media scanner to index the file at its own path.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), "放行条二维码.jpg", "PayCode");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 保存bitmap到本地相册中，返回用于分享的文件
     */
    private File saveShareImage() {
        // Follows the same steps as saveCodeImage with a different folder and file name, shows no
        // toast, and returns the file so the share intent can wrap it in a FileProvider URI.
        File file = null;
        File fileDir = new File(Environment.getExternalStorageDirectory(), "临时通行二维码");
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        file = new File(fileDir, "示例苑放行条.jpg");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream ostream = null;
        try {
            ostream = new FileOutputStream(file);
            Bitmap bitmap = ScreenshotUtils.capture(scrollView);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            ostream.flush();
            ostream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), "示例苑放行条.jpg", "PayCode");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }
}
