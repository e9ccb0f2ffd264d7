/*
 * Lets the user write a post of text and images, pick one of three categories and publish it.
 * Picked images go into selectedPhotos, and refreshImages rebuilds from them both iconUrlList (the
 * grid's paths, plus the ADD_IMAGE_MARKER tile while fewer than nine are shown) and the upload
 * bean. The three therefore share indexes: entry i of each refers to the same photo. Sending
 * checks the content and the network, uploads any images through OssManager, then passes the
 * returned URLs to presenter.publishMoment. onPublishResult turns the server status into a toast,
 * a result with code 101 for the caller, or a success screen.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.CynamicPublishBean;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.communityOwner.widget.views.wheelview.WheelView;
import com.bit.lib.base.OssManager;
import com.bit.lib.bean.OssUploadListBean;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import dialog.ActionSheetDialog;
import app.common.FilePathUtils;
import imagegrid.ImageGridAdapter;
import app.community.moment2.CommunityMomentApi;
import permission.PermissionHelper;

/**
 * 发布动态
 */
public class AddCynamicActivity extends BaseTextSizeActivity {

    /**
     * Entry in the grid's list that stands for the add tile instead of an image path; every check
     * compares with equals, so it must never collide with a real path.
     */
    public static String ADD_IMAGE_MARKER = "addimage";
    private EditText contentEdit;
    private LinearLayout nearTypeLayout; //附近分类布局
    private TextView typeNameView; //分类名称
    private GridView gridView;
    //弹出
    private ActionSheetDialog actionSheetDialog;
    private ImageGridAdapter imageAdapter;

    private String releaseType;
    /**
     * Picked media, kept in the same order as the image entries of iconUrlList; photos rejected by
     * the size check are removed from both.
     */
    private List<LocalMedia> selectedPhotos = new ArrayList<>();
    private LinkedList<String> iconUrlList = new LinkedList<>(); //存储每一张图片的图片地址
    private CommunityMomentApi presenter;

    /**
     * Category code 1, 2 or 3 as sent to the server and returned to the caller as "type"; it stays
     * -1 when releaseType matches none of the three labels.
     */
    private int publishType = -1;
    /**
     * Upload batch built path by path in refreshImages; null until at least one image passes the
     * size check.
     */
    private OssUploadListBean uploadBean;
    private final ActivityResultLauncher<Intent> pickImageLauncher;

    public AddCynamicActivity() {
        // Registering in the constructor meets the rule that a result launcher must be registered
        // before the activity reaches STARTED.
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onImagePicked);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_cynamic;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
        bindListeners();
    }

    private void bindListeners() {
        gridView.setOnItemClickListener(this::onGridItemClick);
        imageAdapter.setOnDeleteListener(this::removeImage);
    }

    /**
     * The add tile opens the system picker; any other tile opens the preview, and because the
     * marker is always last, the grid position equals the index in the filtered URL list.
     */
    private void onGridItemClick(AdapterView parent, View view, int imagePosition, long identity) {
        if (imageAdapter.getItem(imagePosition).equals(AddCynamicActivity.ADD_IMAGE_MARKER)) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickImageLauncher.launch(pickIntent);
            return;
        }

        Intent previewIntent = new Intent(AddCynamicActivity.this, ImageActivity.class);
        previewIntent.putExtra("pagerPosition", imagePosition);
        previewIntent.putExtra("type", "2");
        ArrayList<String> imageUrls = new ArrayList<>();
        for (int itemIndex = 0; itemIndex < imageAdapter.getCount(); itemIndex++) {
            if (!imageAdapter.getItem(itemIndex).equals(ADD_IMAGE_MARKER)) {
                imageUrls.add(imageAdapter.getItem(itemIndex));
            }
        }
        previewIntent.putStringArrayListExtra("imgUrls", imageUrls);
        startActivity(previewIntent);
    }

    /**
     * Removes the same index from the photo list, the grid list and the upload batch. Example:
     * with nine images and no marker, deleting index 3 leaves eight, so the add tile is appended
     * again.
     */
    private void removeImage(int itemPosition) {
        selectedPhotos.remove(itemPosition);
        iconUrlList.remove(itemPosition);
        OssManager.getInstance().removeUploadBeanWithPosition(uploadBean, itemPosition);
        if (iconUrlList.size() < 9 && !iconUrlList.contains(AddCynamicActivity.ADD_IMAGE_MARKER)) {
            iconUrlList.addLast(AddCynamicActivity.ADD_IMAGE_MARKER);
        }
        imageAdapter.setImageList(iconUrlList);
    }

    /**
     * Empty or blank text is allowed only when at least one image is shown. Example: iconUrlList
     * holding only the marker gives size 1 minus 1 = 0, so the toast appears.
     */
    private void onPublishClick(View titleView) {
        String contentText = contentEdit.getText().toString();
        if (contentText.trim().length() == 0) {
            int visibleCount = iconUrlList.contains(ADD_IMAGE_MARKER) ? iconUrlList.size() - 1 : iconUrlList.size();
            if (visibleCount == 0) {
                ToastUtils.showToast("请输入您要发布的内容或者选择要发布的图片");
                return;
            }
        }
        if (!AppUtil.isNetworkAvailable(AddCynamicActivity.this)) {
            ToastUtils.showToast("请检查网络是否连接");
            return;
        }

        // With images, the upload finishes in onUploadResult, which then publishes; without images
        // the post goes out with a null URL list.
        if (selectedPhotos.size() > 0) {
            uploadImages();
        } else {
            BitLogUtil.e("AddCynamicActivity", "  publish();  1");
            submitPublish(null);
        }
    }

    /**
     * Resolves the picked URI to a file path and ignores a path that is already selected;
     * refreshImages may still drop the new photo if it is too large.
     */
    private void onImagePicked(androidx.activity.result.ActivityResult callbackResult) {
        if (callbackResult.getResultCode() == Activity.RESULT_OK) {
            if (callbackResult.getData() != null) {
                String filePath = FilePathUtils.getFilePath(AddCynamicActivity.this, callbackResult.getData().getData());
                Log.e("AddCynamicActivity", "path=" + filePath);
                LocalMedia localPhoto = new LocalMedia();
                localPhoto.setPath(filePath);
                if (selectedPhotos == null) {
                    selectedPhotos = new ArrayList<>();
                }
                for (int existingIndex = 0; existingIndex < selectedPhotos.size(); existingIndex++) {
                    if (selectedPhotos.get(existingIndex).getPath().equals(filePath)) {
                        return;
                    }
                }
                selectedPhotos.add(localPhoto);
                refreshImages();
            }
        }
    }

    /**
     * Only statusCode 1 leads to any further handling; for other codes only the progress dialog is
     * closed. Statuses 1 and 2 return result 101 carrying publishType, 0 opens SuccessActivity,
     * and the negative statuses only show a toast and keep the page open.
     */
    private void onPublishResult(int statusCode, CynamicPublishBean responseBean) {
        dismissDialog();
        if (statusCode == 1) {
            switch (responseBean.getStatus()) {
                case 1:
                case 2:
                    ToastUtils.showToast("发布成功！");
                    Intent i = new Intent();
                    i.putExtra("type", publishType);
                    setResult(101, i);
                    finish();
                    return;
                case -1: //审核未通过
                    ToastUtils.showToast("审核未通过！");
                    return;
                case -2: //系统自动屏蔽
                    ToastUtils.showToast("系统自动屏蔽！");
                    return;
                case -3: //管理员屏蔽
                    ToastUtils.showToast("管理员屏蔽！");
                    return;
                case 0:
                    Intent intent = new Intent();
                    intent.putExtra("from", "AddCynamicActivity");
                    intent.setClass(AddCynamicActivity.this, SuccessActivity.class);
                    startActivity(intent);
                    finish();
                    return;
            }
        }
    }

    //初始化页面状态
    private void initView() {
        // The title's right-hand button is the send button.
        setCusTitleBar("新增动态", "发送", this::onPublishClick);
        presenter = new CommunityMomentApi(this);
        contentEdit = findViewById(R.id.et_say);
        nearTypeLayout = findViewById(R.id.ll_near_type);
        gridView = findViewById(R.id.gv_pic);
        typeNameView = findViewById(R.id.tv_type_name);
        tv_title_right.setTextColor(Color.parseColor("#fd9152"));
        //  列表第一项添加键
        this.imageAdapter = new ImageGridAdapter(this);
        gridView.setAdapter(imageAdapter);
        // The grid starts with only the add tile.
        LinkedList<String> addIconList = new LinkedList<>();
        addIconList.add(ADD_IMAGE_MARKER);
        imageAdapter.setImageList(addIconList);

        // Maps the label passed in by the caller to publishType; the 1 to 3 order matches
        // getTypeList and the caller's tab order.
        releaseType = getIntent().getStringExtra("releaseType");
        if ("邻里".equals(releaseType)) {
            publishType = 1;
            contentEdit.setHint("欢迎分享您的心情");
        } else if ("悬赏".equals(releaseType)) {
            publishType = 2;
            contentEdit.setHint("欢迎发布您的悬赏");
        } else if ("闲置".equals(releaseType)) {
            publishType = 3;
            contentEdit.setHint("欢迎发布您的闲置");
        }
        typeNameView.setText(releaseType + "");
        //分类
        nearTypeLayout.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(android.text.Editable editable) {
                // The length is counted with all whitespace removed. When it exceeds 300, the
                // field keeps its text, spaces and line breaks included, up to the 300th counted
                // character. setText calls this watcher again, but 300 characters pass the check,
                // so it does not loop.
                String editText = editable.toString().replaceAll("\\s*", "");
                //检测到字符长度大于300
                int maxLength = 300;
                if (editText.length() > maxLength) {
                    contentEdit.setText(StringUtils.cutToCounted(editable.toString(), maxLength)); //只获取前300个字符
                    ToastUtils.showToast("您输入的内容过长");
                    return;
                }
            }
        });

    }

    /**
     * The order is significant: onTypeSelected sets publishType to the wheel position plus one.
     */
    public ArrayList<String> getTypeList() {
        ArrayList<String> typeList = new ArrayList<>();
        typeList.add("邻里");
        typeList.add("悬赏");
        typeList.add("闲置");
        return typeList;
    }

    //上传图片的url，上传说说
    public void submitPublish(ArrayList<String> imageUrls) {
        if (imageUrls != null) {
            BitLogUtil.e("AddCynamicActivity", "  upImageBack().size=" + imageUrls.size());
        }
        // The text is sent trimmed; imageUrls is null for a text-only post, and the response
        // arrives in onPublishResult.
        presenter.publishMoment(contentEdit.getText().toString().trim(), publishType, imageUrls, this::onPublishResult);
    }


    //分类选择
    public void showTypePicker(ArrayList<String> dataList) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_cynamic, null);
        final WheelView wheelView = view.findViewById(R.id.wheel_view); //滚轮
        TextView txtConfirm = view.findViewById(R.id.tv_sure); //确定
        TextView txtCancel = view.findViewById(R.id.tv_cancel); //取消

        // The wheel opens on the current type. If releaseType matches none of the three, it opens
        // on the first item.
        if ("邻里".equals(releaseType)) {
            wheelView.setItems(dataList, 0);
        } else if ("悬赏".equals(releaseType)) {
            wheelView.setItems(dataList, 1);
        } else if ("闲置".equals(releaseType)) {
            wheelView.setItems(dataList, 2);
        } else {
            wheelView.setItems(dataList, 0);
        }

        // Confirm reads the wheel's current selection; cancel only closes the sheet.
        txtConfirm.setOnClickListener(v -> onTypeSelected(wheelView, dataList, v));

        txtCancel.setOnClickListener(this::onTypeCancel);

        actionSheetDialog = new ActionSheetDialog(AddCynamicActivity.this, R.style.ActionSheetDialogStyle);
        actionSheetDialog.setContentView(view);
        actionSheetDialog.show();
    }

    //上传照片
    public synchronized void uploadImages() {
        // Starts the upload of every path collected in uploadBean; the outcome arrives in
        // onUploadResult.
        OssManager.getInstance().upPicList(mContext, uploadBean, this::onUploadResult);
    }

    @Override
    public void onClick(View updateView) {
        // The keyboard is hidden first and the picker is shown 200 ms later, so the sheet opens
        // after the keyboard has been asked to close.
        switch (updateView.getId()) {
            case R.id.ll_near_type:
                AppUtil.forceHideKeyboard(this, contentEdit);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTypePicker(getTypeList());
                    }
                }, 200);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are also passed on to PermissionHelper.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Example: choosing 闲置 at wheel position 2 sets publishType to 3 and changes the hint to the
     * one for that category.
     */
    private void onTypeSelected(WheelView wheelView, ArrayList<String> categories, View selectionView) {
        publishType = wheelView.getSelectedPosition() + 1;
        String selectedLabel = wheelView.getSelectedItem();
        typeNameView.setText(selectedLabel);
        releaseType = selectedLabel;
        actionSheetDialog.dismiss();
        if ("邻里".equals(releaseType)) {
            wheelView.setItems(categories, 0);
            contentEdit.setHint("欢迎分享您的心情");
        } else if ("悬赏".equals(releaseType)) {
            wheelView.setItems(categories, 1);
            contentEdit.setHint("欢迎发布您的悬赏");
        } else if ("闲置".equals(releaseType)) {
            wheelView.setItems(categories, 2);
            contentEdit.setHint("欢迎发布您的闲置");
        }
    }

    private void onTypeCancel(View cancelView) {
        actionSheetDialog.dismiss();
    }

    /**
     * On success the list of uploaded URLs is published; on failure only a toast is shown, and
     * pressing send again restarts the upload.
     */
    private void onUploadResult(OssUploadListBean resultBean) {
        if (resultBean.isUploadSuccess()) {
            for (int fileIndex = 0; fileIndex < resultBean.getUpLoadServiceList().size(); fileIndex++) {
                BitLogUtil.e("AddCynamicActivity", "图片：" + fileIndex + "张= " + resultBean.getUpLoadServiceList().get(fileIndex));
            }
            submitPublish(resultBean.getUpLoadServiceList());
        } else {
            ToastUtils.showToast("图片没有上传成功，重新上传");
        }
    }

    /**
     * Rebuilds the grid list and the upload batch from scratch, using the compressed path when the
     * media has been compressed.
     */
    private void refreshImages() {
        iconUrlList.clear();
        // Reset so that getUploadBeanWithPath starts a new batch instead of adding to the old one.
        uploadBean = null;
        ArrayList<LocalMedia> removedPhotos = new ArrayList<>();

        if (selectedPhotos != null) {
            for (int imageIndex = 0; imageIndex < selectedPhotos.size(); imageIndex++) {
                String currentPath;
                if (!selectedPhotos.get(imageIndex).isCompressed()) {
                    currentPath = selectedPhotos.get(imageIndex).getPath();
                } else {
                    currentPath = selectedPhotos.get(imageIndex).getCompressPath();
                }


                if (!OssManager.getInstance().checkImageSizeWithPath(currentPath)) {
                    removedPhotos.add(selectedPhotos.get(imageIndex));
                } else {
                    iconUrlList.add(currentPath);
                    //上传url
                    uploadBean = OssManager.getInstance().getUploadBeanWithPath(uploadBean, currentPath);
                }
            }
            // The add tile is shown only while fewer than nine images are listed, which limits
            // picking to nine.
            if (iconUrlList.size() < 9) {
                iconUrlList.addLast(ADD_IMAGE_MARKER);
            }
        }
        // Rejected photos are removed after the loop so that indexes do not shift during it.
        // Example: three picks with the second too large give [p1, p3, marker] and [m1, m3].
        if (!removedPhotos.isEmpty()) {
            selectedPhotos.removeAll(removedPhotos);
            ToastUtils.showToast("选择的部分图片过大，不可以上传");
        }

        imageAdapter.setImageList(iconUrlList);
    }
}
