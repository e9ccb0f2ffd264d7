/*
 * An Android screen that files a fault report. The user picks one of seven fault types from a
 * wheel dialog, then picks an address or device in a child activity. They type up to 200
 * non-whitespace characters of description and may attach photos. The field faultPosition is -1
 * until a type is confirmed, and it drives the address label, the validation messages, which child
 * screen opens and the numeric codes sent to the server. Photos live in lists that share indexes
 * with the grid adapter, which shows an ADD_IMAGE_TAG entry as the add button. On publish, images
 * are uploaded through OssManager first, and the fault is posted only after the upload callback
 * succeeds.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.ElevatorListBean;
import com.bit.communityOwner.model.FaultDetailBean;
import com.bit.communityOwner.model.bean.Building;
import com.bit.communityOwner.model.bean.DoorOpenBean;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.communityOwner.widget.views.wheelview.WheelView;
import com.bit.lib.base.OssManager;
import com.bit.lib.bean.OssUploadListBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;

import app.community.moment.SelectedImageAdapter;
import app.picker.ImagePicker;
import dialog.ActionSheetDialog;
import callback.PictureCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 故障上报添加
 */
public class AddFailureReportActivity extends BaseTextSizeActivity {

    /**
     * Sentinel entry placed in the adapter's path list to show the add-photo tile; the click
     * handler and the validation compare adapter items against it, and it is always appended last
     * so real photos keep the lower indexes.
     */
    public static String ADD_IMAGE_TAG = "addimage";
    private LinearLayout ll_main_content, ll_fault_address, ll_fault_type;
    private TextView tv_fault_type, tv_type_name_sec, tv_type_name, tv_length;

    private GridView gvSelectedPhoto;
    private EditText etItem;

    /**
     * Wheel labels; an entry's index is the faultPosition value that the switches in
     * applyFaultPosition, submitFault and onClick act on.
     */
    private ArrayList<String> dataList;

    /**
     * Sent as deviceId; filled from the room, door, elevator or building returned in
     * onActivityResult, and left as "" if nothing was returned.
     */
    private String targetId = "";//请求接口ID

    private int selectedIndex = 1;// 选中的项

    private ActionSheetDialog dialog;

    SelectedImageAdapter photoAdapter;

    /**
     * Grows across picker sessions, and oversize picks are removed from it, so its indexes line up
     * with photos and uploadBean for removePhoto.
     */
    List<LocalMedia> selectedPics = new ArrayList<>();

    //存储当前上传的图片路径
    LinkedList<String> photos = new LinkedList<>();
    //存储上传完成的图片地址
    final ArrayList<String> uploadFinishCompletePhotos = new ArrayList<>();
    //oss上传的图片队列集合
    OssUploadListBean uploadBean;

    /**
     * -1 means no type confirmed yet: the address row then only shows a toast and submitFault
     * posts nothing.
     */
    private int faultPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_faulure_report;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
        initPhotoGrid();
        bindListeners();
    }

    /**
     * Upload callback. On success the server-side paths are collected and the fault is posted; on
     * failure only a toast is shown and nothing is submitted.
     */
    private void onUploadFinished(OssUploadListBean listBean) {
        if (listBean.isUploadSuccess()) {
            uploadFinishCompletePhotos.addAll(listBean.getUpLoadServiceList());
            submitFault();
        } else {
            ToastUtils.showToast("图片上传失败，请重新上传");
        }
    }

    private void uploadImagesThenSubmit() {
        // Cleared first so a retried upload does not send paths left over from an earlier attempt.
        uploadFinishCompletePhotos.clear();
        OssManager.getInstance().upPicList(mContext, uploadBean, AddFailureReportActivity.this::onUploadFinished);
    }

    /**
     * Besides the grid, this fills the type labels; the grid starts holding only the add tile.
     */
    private void initPhotoGrid() {
        dataList = new ArrayList<>();
        dataList.add("住户 水电燃气");
        dataList.add("住户 房屋结构");
        dataList.add("住户 安防消防");
        dataList.add("住户 其他故障");
        dataList.add("公共 门禁故障");
        dataList.add("公共 电梯故障");
        dataList.add("公共 其他故障");
        gvSelectedPhoto = findViewById(R.id.gv_pic);
        photoAdapter = new SelectedImageAdapter(this);
        gvSelectedPhoto.setAdapter(photoAdapter);
        LinkedList<String> data = new LinkedList<>();
        data.add(ADD_IMAGE_TAG);
        photoAdapter.setImagePaths(data);
    }

    private void bindListeners() {
        gvSelectedPhoto.setOnItemClickListener(AddFailureReportActivity.this::onPhotoItemClick);
        photoAdapter.setDeleteListener(AddFailureReportActivity.this::removePhoto);
    }

    private void onPhotoItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The add tile opens the image picker; any other tile opens the full-screen preview.
        if (photoAdapter.getItem(position).equals(ADD_IMAGE_TAG)) {
            ImagePicker.getInstance().pickImages(mContext, new MediaSelectCallback(AddFailureReportActivity.this));
        } else {
            Intent intent = new Intent(AddFailureReportActivity.this, ImageActivity.class);
            intent.putExtra("pagerPosition", position);
            intent.putExtra("type", "2");
            /** 得到图片链接list*/
            ArrayList<String> list = new ArrayList<String>();
            // Builds the preview list without the sentinel. Because the sentinel is always last,
            // the clicked adapter position is also the right index into this list.
            for (int k = 0; k < photoAdapter.getCount(); k++) {
                if (photoAdapter.getItem(k).equals(ADD_IMAGE_TAG)) {
                    continue;
                }
                list.add(photoAdapter.getItem(k));
            }
            intent.putStringArrayListExtra("imgUrls", list);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Removes the same index from the three parallel collections and then shows the add tile again
     * once there is room. Example: three photos and no tile, remove one, giving two entries, so
     * the tile is appended and three entries show; with [p1, p2, tile], removing p1 leaves [p2,
     * tile] unchanged.
     */
    private void removePhoto(int position) {
        selectedPics.remove(position);
        photos.remove(position);
        OssManager.getInstance().removeUploadBeanWithPosition(uploadBean, position);
        if (photos.size() < 3 && !photos.contains(ADD_IMAGE_TAG)) photos.addLast(ADD_IMAGE_TAG);
        photoAdapter.setImagePaths(photos);
    }

    private void onWheelConfirm(WheelView wheelView, View v) {
        // applyFaultPosition runs first, so the check below still compares against the label of
        // the previously shown type.
        applyFaultPosition(wheelView.getSelectedPosition());
        selectedIndex = wheelView.getSelectedPosition() + 1;

        String faultTypeName = wheelView.getSelectedItem();
        if (!tv_fault_type.getText().toString().equals(faultTypeName)) {
            tv_type_name_sec.setText("");
        }
        tv_fault_type.setText(faultTypeName);
        dialog.dismiss();
    }

    /**
     * Sets the caption of the address row for the chosen type and clears any address picked
     * earlier, so an address from another type is not submitted under the new one. Values outside
     * 0–6 leave the views as they are.
     */
    private void applyFaultPosition(int selectedPositon) {
        faultPosition = selectedPositon;
        switch (faultPosition) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 6:
                ll_main_content.setVisibility(View.VISIBLE);
                ll_fault_address.setVisibility(View.VISIBLE);
                tv_type_name.setText("故障地址");
                tv_type_name_sec.setText("");
                break;
            case 4:
                ll_main_content.setVisibility(View.VISIBLE);
                ll_fault_address.setVisibility(View.VISIBLE);
                tv_type_name.setText("故障门禁");
                tv_type_name_sec.setText("");
                break;
            case 5:
                ll_main_content.setVisibility(View.VISIBLE);
                ll_fault_address.setVisibility(View.VISIBLE);
                tv_type_name.setText("故障电梯");
                tv_type_name_sec.setText("");
                break;
        }
    }


    /**
     * Checks run in a fixed order (type, then address, then content), and the first missing field
     * stops the submit with its own toast; the address message depends on faultPosition.
     */
    private void validateAndSubmit() {
        if (StringUtils.isBlank(tv_fault_type.getText().toString().trim())) {
            ToastUtils.showToast("请选择故障类型");
            return;
        }
        if (StringUtils.isBlank(tv_type_name_sec.getText().toString().trim())) {
            if (faultPosition == 0 || faultPosition == 1 || faultPosition == 2 || faultPosition == 3 || faultPosition == 6) {
                ToastUtils.showToast("请选择故障地址");
                return;
            } else if (faultPosition == 4) {
                ToastUtils.showToast("请选择故障门禁");
                return;
            } else if (faultPosition == 5) {
                ToastUtils.showToast("请选择故障电梯");
                return;
            }
        }
        if (StringUtils.isBlank(etItem.getText().toString().trim())) {
            ToastUtils.showToast("请输入故障内容");
            return;
        }
        // An adapter holding just [tile] (count 1) means no photos, so the fault is posted
        // directly. Example: [p1, tile] has count 2 and goes through the upload path.
        boolean shouldUpload = true;
        if (photoAdapter.getCount() == 0) shouldUpload = false;
        else if (photoAdapter.getCount() == 1) {
            shouldUpload = !photoAdapter.getItem(0).equals(ADD_IMAGE_TAG);
        }
        if (shouldUpload) {
            showProgressDialog();
            uploadImagesThenSubmit();
        } else {
            submitFault();
        }
    }

    /**
     * Turns the wheel position into the server's type and item codes, as listed in the inline
     * comments. Example: position 5 (elevator) gives faultType 2 and faultItem 10.
     */
    private void submitFault() {
        int faultType = 0;//故障类型（1住户；2公共）
        int faultItem = 0;//1水电燃气 2房屋结构 3安防消防 9住户其他 11门禁 10电梯 99公共其他
        switch (faultPosition) {
            case 0:
                faultType = 1;
                faultItem = 1;
                break;
            case 1:
                faultType = 1;
                faultItem = 2;
                break;
            case 2:
                faultType = 1;
                faultItem = 3;
                break;
            case 3:
                faultType = 1;
                faultItem = 9;
                break;
            case 4:
                faultType = 2;
                faultItem = 11;
                break;
            case 5:
                faultType = 2;
                faultItem = 10;
                break;
            case 6:
                faultType = 2;
                faultItem = 99;
                break;
        }
        // The empty roomId makes addFault leave out the roomId key; targetId travels as deviceId.
        if (faultPosition != -1)
            addFault("", targetId, BaseApplication.getCommunityId(), faultType, faultItem, tv_type_name_sec.getText().toString(), etItem.getText().toString().trim(), uploadFinishCompletePhotos);
    }

    /**
     * Builds the request body and posts it; roomId is added only when non-empty, while the other
     * keys are always sent, even when empty.
     */
    private void addFault(String roomId, String deviceId, String communityId, int faultType, int faultItem, String faultAddress, String faultContent, ArrayList<String> faultAccessory) {
        BaseMap map = new BaseMap<>();
        if (!TextUtils.isEmpty(roomId)) {
            map.put("roomId", roomId);
        }
        map.put("communityId", communityId);
        map.put("faultType", faultType);
        map.put("faultItem", faultItem);
        map.put("faultAddress", faultAddress);
        map.put("faultContent", faultContent);
        map.put("faultAccessory", faultAccessory);
        map.put("deviceId", deviceId);
        BaseNetUtils.getInstance().post("/v1/property/fault/addFault", map, new DateCallBack<FaultDetailBean>() {
            @Override
            public void onSuccess(int status, FaultDetailBean data) {
                super.onSuccess(status, data);
                // The report counts as accepted only when status is 2 and a body came back;
                // otherwise the form stays open with its contents.
                if (status == 2 && data != null) {
                    Intent intent = new Intent(mContext, SubmitSuccessActivity.class);
                    intent.putExtra("TAG", "FaultReporFragmentPulic");
                    if (faultPosition == 0) {
                        intent.putExtra("FaultItem", 11);
                    } else if (faultPosition == 1) {
                        intent.putExtra("FaultItem", 10);
                    } else if (faultPosition == 2) {
                        intent.putExtra("FaultItem", 99);
                    }
                    // Finishing after the success screen starts means back navigation does not
                    // return to the filled-in form.
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int status, ServiceException e) {
                // Failures only go to the base callback; the form is left unchanged for another
                // try.
                super.onFailure(status, e);
            }
        });
    }

    private void initView() {
        // The title bar's right-hand "发布" button is the only path to validateAndSubmit.
        setCusTitleBar("新增故障", "发布", AddFailureReportActivity.this::onPublishClick);
        tv_title_right.setTextColor(getResources().getColor(R.color.color_theme));
        tv_fault_type = (TextView) findViewById(R.id.tv_fault_type);
        tv_type_name_sec = findViewById(R.id.tv_type_name_sec);
        tv_type_name = findViewById(R.id.tv_type_name);
        ll_fault_type = (LinearLayout) findViewById(R.id.ll_fault_type);
        tv_length = (TextView) findViewById(R.id.tv_length);
        etItem = (EditText) findViewById(R.id.et_input);
        ll_main_content = findViewById(R.id.ll_main_content);
        ll_fault_address = findViewById(R.id.ll_fault_address);
        // Both rows go through onClick on this activity, which switches on the view id.
        ll_fault_type.setOnClickListener(this);
        ll_fault_address.setOnClickListener(this);

        etItem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // Length is counted after stripping all whitespace. Example: "ab c\n" counts as 3
                // characters.
                editable = editable.replaceAll("\\s*", "");
                // The counter is capped at "200/200" even when the raw count is higher.
                if (editable.length() <= 200) {
                    tv_length.setText(editable.length() + "/200");
                } else {
                    tv_length.setText("200/200");
                }
                if (editable.length() > 200) {
                    // The text written back keeps its spaces and line breaks up to the 200th
                    // counted character. setText fires afterTextChanged again, and that pass counts
                    // exactly 200, so it does not truncate again.
                    etItem.setText(StringUtils.cutToCounted(s.toString(), 200));
                    ToastUtils.showToast("亲，最多200个字");
                }
            }
        });
    }

    private void onPublishClick(View view) {
        validateAndSubmit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        // Type row opens the wheel. The address row opens a different picker per type: 0–3 open
        // the house selector with request 300; 5 opens the elevator list; 4 and 6 open
        // FaulureTypeActivity. The current address text is passed in so that screen can preselect
        // it.
        switch (v.getId()) {
            case R.id.ll_fault_type:
                showFaultTypePicker(dataList);
                break;
            case R.id.ll_fault_address:
                if (faultPosition == -1) {
                    ToastUtils.showToast("请先选择故障类型！");
                } else {
                    if (faultPosition < 4) {
                        Intent intent = new Intent(mContext, SelectFaultAddressActivity.class);
                        intent.putExtra("TitleStr", "选择地址");
                        intent.putExtra("type", "house");
                        startActivityForResult(intent, 300);
                    } else if (faultPosition == 5) {
                        Intent intent = new Intent(AddFailureReportActivity.this, FaulureElevateTypeActivity.class);
                        intent.putExtra("selectedPositon", faultPosition);
                        intent.putExtra("secDate", tv_type_name_sec.getText().toString());
                        startActivityForResult(intent, 10);
                    } else {
                        Intent intent = new Intent(AddFailureReportActivity.this, FaulureTypeActivity.class);
                        intent.putExtra("selectedPositon", faultPosition);
                        intent.putExtra("secDate", tv_type_name_sec.getText().toString());
                        startActivityForResult(intent, 10);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 101 with a "backDate" extra is read by the current faultPosition, not by
        // request code: a door bean for 4, an elevator record for 5 and a building record for 6.
        if (data != null && resultCode == 101) {
            if (faultPosition == 4) {
                DoorOpenBean doorOpenBean = data.getParcelableExtra("backDate");
                tv_type_name_sec.setText(doorOpenBean.getName());
                targetId = doorOpenBean.getId();
            } else if (faultPosition == 5) {
                ElevatorListBean.RecordsBean recotdBean = (ElevatorListBean.RecordsBean) data.getSerializableExtra("backDate");
                tv_type_name_sec.setText(recotdBean.getName());
                targetId = recotdBean.getId();
            } else if (faultPosition == 6) {
                Building.RecordsBean recotdBean = (Building.RecordsBean) data.getSerializableExtra("backDate");
                tv_type_name_sec.setText(recotdBean.getName());
                targetId = recotdBean.getId();
            }
        }
        // House addresses come back marked by a "type" extra equal to "house", carrying a RoomBean
        // under "bean". This branch runs for any result that has data, independent of the 101
        // branch above.
        if (null != data) {
            String addressType = data.getStringExtra("type");
            if (!StringUtils.isBlank(addressType) && addressType.equals("house")) {
                RoomBean mData = (RoomBean) data.getSerializableExtra("bean");
                if (mData != null) {
                    tv_type_name_sec.setText(mData.getRoomLocation());
                    targetId = mData.getId();
                }
            }
        }
    }

    /**
     * Dismisses the latest dialog stored in the field; the wheel selection is dropped and no state
     * changes.
     */
    private void onDialogCancel(View v) {
        dialog.dismiss();
    }

    /**
     * 故障类型选择
     */
    public void showFaultTypePicker(ArrayList<String> dataList) {
        // A new dialog is built on each call and stored in the dialog field so the confirm and
        // cancel handlers dismiss this one. The wheel starts on the current type, or on the first
        // entry when none is chosen.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_cynamic, null);
        WheelView wwwl = (WheelView) view.findViewById(R.id.wheel_view);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        if (faultPosition != -1) {
            wwwl.setItems(dataList, faultPosition);
        } else {
            wwwl.setItems(dataList, 0);
        }
        tv_sure.setOnClickListener(v -> onWheelConfirm(wwwl, v));
        tv_cancel.setOnClickListener(AddFailureReportActivity.this::onDialogCancel);
        dialog = new ActionSheetDialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Static nested class holding an explicit activity reference; its callbacks read and rewrite
     * the activity's photo state directly.
     */
    static class MediaSelectCallback implements PictureCallback<LocalMedia> {
        MediaSelectCallback(AddFailureReportActivity activity) {
            this.activity = activity;
        }

        final AddFailureReportActivity activity;

        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // New picks are appended, then photos and uploadBean are rebuilt from every selected
            // picture, so earlier photos are registered for upload again.
            if (activity.selectedPics == null) activity.selectedPics = new ArrayList<>();
            activity.selectedPics.addAll(result);
            activity.photos.clear();
            activity.uploadBean = null;
            if (activity.selectedPics != null) {
                ArrayList<LocalMedia> media = new ArrayList<>();
                for (int z = 0; z < activity.selectedPics.size(); z++) {
                    String path = activity.selectedPics.get(z).getRealPath();
                    // A path that fails the size check is set aside and later removed from
                    // selectedPics, keeping it aligned with photos.
                    if (!OssManager.getInstance().checkImageSizeWithPath(path)) {
                        media.add(activity.selectedPics.get(z));
                    } else {
                        activity.photos.add(path);
                        activity.uploadBean = OssManager.getInstance().getUploadBeanWithPath(activity.uploadBean, path);
                    }
                }
                // The add tile is appended while fewer than three photos are accepted. Example:
                // two accepted gives [p1, p2, tile]; three accepted shows no tile.
                if (activity.photos.size() < 3) activity.photos.addLast(ADD_IMAGE_TAG);
                if (!media.isEmpty()) {
                    activity.selectedPics.removeAll(media);
                    ToastUtils.showToast("选择的部分图片过大，不可以上传");
                }

            }
            // Clears earlier upload results, since the photo set has changed and must be uploaded
            // again on publish.
            activity.uploadFinishCompletePhotos.clear();
            activity.photoAdapter.setImagePaths(activity.photos);
        }

        @Override
        public void onCancel() {

        }
    }
}
