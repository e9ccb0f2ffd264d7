/*
 * Lets the owner apply for a release pass: pick how many hours it stays valid, type a reason of up
 * to 200 characters and attach up to three pictures, then submit. Picking, deleting and
 * MediaSelectCallback keep mediaList, photoPaths and uploadBean aligned by position, with an add
 * tile appended to photoPaths while fewer than three pictures are held. Submitting checks the
 * reason, uploads any pictures through OssManager, then posts the request. The reply opens
 * ViaRecordDetailActivity, and a result code of 100 coming back from it is passed on to the caller
 * before this screen closes.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.PassCode;
import com.bit.communityOwner.model.bean.request.PassCodeBean;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.lib.base.OssManager;
import com.bit.lib.bean.OssUploadListBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.TimeUtils;
import com.bit.lib.util.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;

import com.bit.lib.util.NetUtils;
import app.community.moment.SelectedImageAdapter;
import app.picker.ImagePicker;
import permission.PermissionHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能描述：申请访行条
 */

public class AccessActivity extends BaseTextSizeActivity {

    /**
     * Set to 1 in initView and changed only by the duration buttons in onClick; postPassRequest
     * passes it to TimeUtils.addDateMinut when building endAt.
     */
    private int hours; // 多少小时有效

    private TextView oneHoursButton, twoHoursButton, fourHoursButton, twelveHoursButton, twentyFourHoursButton;
    private EditText reasonInput;
    private TextView lengthCounter;

    private GridView picGrid;
    SelectedImageAdapter picAdapter;
    /**
     * Chosen pictures in selection order; index i here matches index i of photoPaths and of
     * uploadBean, which removePicture relies on.
     */
    List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Paths shown in the grid: the real paths of the accepted pictures, followed by the
     * ADD_IMAGE_TAG add tile while there are fewer than three.
     */
    LinkedList<String> photoPaths = new LinkedList<>();
    /**
     * Upload description built by OssManager from each accepted path; MediaSelectCallback rebuilds
     * it from scratch on each pick, and it stays null until a picture is accepted.
     */
    OssUploadListBean uploadBean;
    /**
     * Filled only by onPicturesUploaded, and cleared before each upload and whenever the picture
     * set changes, so a later submit sends only URLs for the current pictures.
     */
    final ArrayList<String> uploadedUrls = new ArrayList<>(); // 存放oss上传完成的图片地址

    private void uploadPictures() {
        // Clear first, otherwise a repeated submit would append the same URLs a second time.
        uploadedUrls.clear();
        // The upload runs asynchronously; the request is posted only from the callback, and only
        // when the upload result reports success.
        OssManager.getInstance().upPicList(mContext, uploadBean, this::onPicturesUploaded);
    }

    private void initListeners() {
        // Deleting a tile passes its grid position to removePicture.
        picAdapter.setDeleteListener(this::removePicture);
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both the counter and the cap use the trimmed text, so leading and trailing
                // spaces don't count. Example: pasting 250 characters keeps the first 200 of the
                // trimmed text; setText fires this method again with 200 characters, which then
                // shows 200/200.
                if (s.toString().trim().length() > 0 && s.toString().trim().length() <= 200) {
                    lengthCounter.setText(s.toString().trim().length() + "/" + 200);
                } else if (s.toString().trim().length() > 200) {
                    // 输入的字符长度大于规定长度
                    reasonInput.setText(s.toString().trim().substring(0, 200));
                    // Put the cursor after the kept text so typing continues at the end.
                    reasonInput.setSelection(reasonInput.getText().toString().trim().length());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        picGrid.setOnItemClickListener(this::onPicItemClick);
    }

    // 处理图片上传结果
    private void onPicturesUploaded(OssUploadListBean imagesUploadBean) {
        // On success every returned URL goes into the request; on failure nothing is posted and
        // the user has to submit again.
        if (imagesUploadBean.isUploadSuccess()) {
            uploadedUrls.addAll(imagesUploadBean.getUpLoadServiceList());
            postPassRequest(uploadedUrls);
        } else {
            ToastUtils.showToast("图片上传失败，请重新上传");
        }
    }

    private void removePicture(int i) {   // 删除图片
        // The three lists share positions, so the same index is removed from each to keep the
        // remaining pictures matched.
        mediaList.remove(i);
        photoPaths.remove(i);
        OssManager.getInstance().removeUploadBeanWithPosition(uploadBean, i);
        // Deleting the third picture leaves two, so the add tile comes back; the contains check
        // stops a second tile from being added when one is already present.
        if (photoPaths.size() < 3) {
            if (!photoPaths.contains(AddFailureReportActivity.ADD_IMAGE_TAG)) {
                photoPaths.addLast(AddFailureReportActivity.ADD_IMAGE_TAG);
            }
        }
        // Earlier upload results no longer match the picture set.
        uploadedUrls.clear();
        picAdapter.setImagePaths(photoPaths);
    }

    private void onPicItemClick(AdapterView<?> parent, View view, int position, long id) {  // 图片列表点击
        String item = picAdapter.getItem(position);
        if (item.equals(AddFailureReportActivity.ADD_IMAGE_TAG)) {
            // MediaSelectCallback handles the selection and writes the result back into this
            // activity's fields.
            ImagePicker.getInstance().pickImages(mContext, new MediaSelectCallback(this));
        } else {
            Intent intent = new Intent(this, ImageActivity.class);
            // The add tile is always last in the list, so for a picture tile the position equals
            // its index in imgUrls built below.
            intent.putExtra("pagerPosition", position);
            intent.putExtra("type", "2");
            // Pass every path except the add tile to the viewer.
            ArrayList<String> imgUrls = new ArrayList<>();
            for (int i = 0; i < picAdapter.getCount(); i++) {
                if (!picAdapter.getItem(i).equals(AddFailureReportActivity.ADD_IMAGE_TAG)) {
                    imgUrls.add(picAdapter.getItem(i));
                }
            }
            intent.putStringArrayListExtra("imgUrls", imgUrls);
            startActivityForResult(intent,0);
        }
    }

    /**
     * Returns every duration button to the unselected look; onClick calls it before highlighting
     * the chosen button, so only that one stays highlighted.
     */
    private void resetHoursButton() {
        oneHoursButton.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        twoHoursButton.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        fourHoursButton.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        twelveHoursButton.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        twentyFourHoursButton.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        oneHoursButton.setTextColor(getResources().getColor(R.color.grary2));
        twoHoursButton.setTextColor(getResources().getColor(R.color.grary2));
        fourHoursButton.setTextColor(getResources().getColor(R.color.grary2));
        twelveHoursButton.setTextColor(getResources().getColor(R.color.grary2));
        twentyFourHoursButton.setTextColor(getResources().getColor(R.color.grary2));
    }

    private void initView() {
        // The right-hand title action is the submit trigger.
        setCusTitleBar("申请放行条", "提交", this::onSubmitClick);
        tv_title_right.setTextColor(getResources().getColor(R.color.color_theme));
        // 右上角的图片大小
        setTitleRightImageSize(20, 20);

        oneHoursButton = findViewById(R.id.one_hours);
        twoHoursButton = findViewById(R.id.two_hours);
        fourHoursButton = findViewById(R.id.four_hours);
        twelveHoursButton = findViewById(R.id.twelve_hours);
        twentyFourHoursButton = findViewById(R.id.twenty_four_hours);
        reasonInput = findViewById(R.id.et_input);
        lengthCounter = findViewById(R.id.tv_length);
        picGrid = findViewById(R.id.gv_pic);
        oneHoursButton.setOnClickListener(this);
        twoHoursButton.setOnClickListener(this);
        fourHoursButton.setOnClickListener(this);
        twelveHoursButton.setOnClickListener(this);
        twentyFourHoursButton.setOnClickListener(this);

        // One hour is the default. The highlight and hours = 1 below must agree, because the value
        // is what gets sent.
        oneHoursButton.setBackground(getResources().getDrawable(R.drawable.shape_orange));
        oneHoursButton.setTextColor(getResources().getColor(R.color.white));
        hours = 1;
        picAdapter = new SelectedImageAdapter(this);
        picGrid.setAdapter(picAdapter);
        // The grid starts with only the add tile, so its count is 1 until a picture is chosen.
        LinkedList<String> list = new LinkedList<>();
        list.add(AddFailureReportActivity.ADD_IMAGE_TAG);
        picAdapter.setImagePaths(list);
    }

    // 提交申请
    public void submit() {
        // A reason made only of spaces counts as missing.
        if (StringUtils.isBlank(reasonInput.getText().toString().trim())) {
            ToastUtils.showToast("请输入放行理由");
            return;
        }
        // More than one grid entry means at least one real picture besides the add tile (three
        // pictures give three entries and no tile). Without pictures the request goes out directly
        // with the empty uploadedUrls.
        if (picAdapter.getCount() > 1) {
            uploadPictures();
        } else {
            postPassRequest(uploadedUrls);
        }
    }

    public void postPassRequest(ArrayList<String> imgUrls) {
        // With no network only a toast is shown and nothing is sent.
        if (!NetUtils.isNetworkAvailable(getBaseContext())) {
            ToastUtils.showToast("请检查网络设置!");
            return;
        }
        BaseMap baseMap = new BaseMap();
        baseMap.put("communityId", BaseApplication.getCommunityId());
        try {
            // beginAt is the current time and endAt comes from addDateMinut with the chosen hours;
            // both go through StampToDate and are sent as strings. A ParseException only prints
            // its trace, and the request is still sent without whichever time was not yet put.
            String currentDateWithHM = TimeUtils.getCurrentDateWithHM();
            String newDate = TimeUtils.addDateMinut(hours);
            baseMap.put("beginAt", "" + TimeUtils.StampToDate(currentDateWithHM));
            baseMap.put("endAt", "" + TimeUtils.StampToDate(newDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        baseMap.put("remark", reasonInput.getText().toString().trim());
        // Photos are left out entirely when there are no URLs.
        if (imgUrls.size() > 0) {
            baseMap.put("photos", imgUrls);
        }

        BaseNetUtils.getInstance().post("/v1/property/rpass/add",baseMap, new DateCallBack<PassCode>() {
            @Override
            public void onSuccess(int result_type, PassCode dateJson) {
                super.onSuccess(result_type, dateJson);
                switch (result_type){
                    // Result type 2 closes the dialog and, if a pass came back, copies its id and
                    // times into a PassCodeBean and opens the detail screen with type 2 and
                    // request code 10.
                    case 2:
                        dismissDialog();
                        if (dateJson ==null){
                            return;
                        }
                        PassCodeBean bean = new PassCodeBean();
                        bean.setId(dateJson.getId());
                        bean.setBeginAt(dateJson.getBeginAt());
                        bean.setEndAt(dateJson.getEndAt());
                        startActivityForResult(
                                new Intent(mContext, ViaRecordDetailActivity.class)
                                        .putExtra("bean",bean)
                                        .putExtra("type",2),10);
                        break;
                    case 5:
                       getCode();
                        break;
                }
            }

            @Override
            public void onFailure(int result_type, ServiceException e) {
                super.onFailure(result_type, e);
                dismissDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_access;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
        initListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Any returning screen with result code 100 has that code passed on to the caller, and this
       // form closes; AccessListActivity reloads on that code.
       if (resultCode == 100){
            setResult(100);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Each duration button follows the same steps: reset all buttons, highlight itself, store
        // its hours.
        switch (view.getId()) {
            case R.id.one_hours: // 1个小时
                resetHoursButton();
                oneHoursButton.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                oneHoursButton.setTextColor(getResources().getColor(R.color.white));
                hours = 1;
                break;
            case R.id.two_hours: // 2个小时
                resetHoursButton();
                twoHoursButton.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                twoHoursButton.setTextColor(getResources().getColor(R.color.white));
                hours = 2;
                break;
            case R.id.four_hours: // 4个小时
                resetHoursButton();
                fourHoursButton.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                fourHoursButton.setTextColor(getResources().getColor(R.color.white));
                hours = 4;
                break;
            case R.id.twelve_hours: // 12个小时
                resetHoursButton();
                twelveHoursButton.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                twelveHoursButton.setTextColor(getResources().getColor(R.color.white));
                hours = 12;
                break;
            case R.id.twenty_four_hours: // 24个小时
                resetHoursButton();
                twentyFourHoursButton.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                twentyFourHoursButton.setTextColor(getResources().getColor(R.color.white));
                hours = 24;
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to PermissionHelper as well as to the base class.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void onSubmitClick(View view) { // 点击提交
        submit();
    }
}
