/*
 * Complaint form with text limited to 200 non-whitespace characters, optional pictures and an
 * anonymity switch, submitted from the title bar. Picked pictures reach MediaSelectCallback, which
 * rebuilds mSelectList, pathList and ossData. onPicRemoved trims all three by the same index. On
 * submit, if pictures are selected they are uploaded first through OssManager, and the returned
 * URLs are sent with the complaint. Otherwise the complaint is posted without photos. pathList
 * keeps the add-image tag as its last entry, so picture positions in the grid match indexes in the
 * other two lists.
 */
package com.bit.communityOwner.ui.personal.complain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.ui.main.activity.AddFailureReportActivity;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.communityOwner.widget.SwitchView;
import com.bit.communityOwner.widget.views.NoScrollGridView;
import com.bit.lib.base.OssManager;
import com.bit.lib.bean.OssUploadListBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;

import app.community.moment.SelectedImageAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.picker.ImagePicker;

/**
 * 投诉报事
 */
public class ComplainActivity extends BaseTextSizeActivity {

    private TextView numberPrompt;
    private EditText contentEdit;
    private NoScrollGridView picGrid;
    private SwitchView sw_Anonymity;
    /**
     * Shows pathList. The entry equal to ADD_IMAGE_TAG is the tile that onPicItemClick treats as
     * "add picture".
     */
    SelectedImageAdapter adapter;
    /**
     * Upload descriptor built path by path in MediaSelectCallback. It is reset to null on each new
     * pick and trimmed by index when a picture is removed.
     */
    OssUploadListBean ossData;

    //选中图片list
    List<LocalMedia> mSelectList = new ArrayList<>();
    //显示图片list
    LinkedList<String> pathList = new LinkedList<>();
    //oss地址list
    final ArrayList<String> ossPathList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tousu;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
        setListeners();
    }

    private void setListeners() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //空格不算入字数
                String s = editable.toString().replaceAll("\\s*", "");
                // Whitespace is stripped before counting, so "a b" counts as 2. At 201 or more the
                // prompt shows "200".
                if (s.length() <= 200) {
                    numberPrompt.setText(s.length() + "/200");
                } else {
                    numberPrompt.setText("200");
                }
                //限制输入字数
                if (s.length() > 200) {
                    // The text written back keeps its spaces and line breaks up to the 200th
                    // counted character. setText runs this watcher again, and that pass sees
                    // exactly 200 characters and stops.
                    contentEdit.setText(StringUtils.cutToCounted(editable.toString(), 200));
                    // Warns that the limit is 200 characters.
                    ToastUtils.showToast("亲，最多200个字");
                }
            }
        });
        //处理图片方案
        picGrid.setOnItemClickListener((parent, view, position, id) -> onPicItemClick(parent, view, position, id));
        // The listener only mirrors each toggle onto the switch. submitComplain reads isOpened()
        // when it builds the request.
        sw_Anonymity.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView switchView) {
                sw_Anonymity.setOpened(false);
            }

            @Override
            public void toggleToOn(SwitchView switchView) {
                sw_Anonymity.setOpened(true);
            }
        });
        //删除图片
        adapter.setDeleteListener(position -> onPicRemoved(position));
    }

    /**
     * 点击图片
     */
    private void onPicItemClick(AdapterView parent, View view, int position, long id) {
        // The tag tile opens the picker with a MediaSelectCallback. Any other tile opens the
        // viewer with only the real pictures.
        if (adapter.getItem(position).equals(AddFailureReportActivity.ADD_IMAGE_TAG)) {
            //添加图片
            ImagePicker.getInstance().pickImages(mContext,new MediaSelectCallback(ComplainActivity.this));
        } else {
            Intent intent = new Intent(ComplainActivity.this, ImageActivity.class);
            // The tag is always last, so a picture's grid position is also its index in picList.
            intent.putExtra("pagerPosition", position);
            intent.putExtra("type", "2");
            ArrayList<String> picList = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (!adapter.getItem(i).equals(AddFailureReportActivity.ADD_IMAGE_TAG)) {
                    picList.add(adapter.getItem(i));
                }
            }
            intent.putStringArrayListExtra("imgUrls", picList);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 移除图片
     */
    private void onPicRemoved(int position) {

        // The same index works for all three lists because MediaSelectCallback adds paths and
        // upload entries in mSelectList order. Too-large items are removed from mSelectList only
        // after that loop.
        mSelectList.remove(position);
        pathList.remove(position);
        OssManager.getInstance().removeUploadBeanWithPosition(ossData, position);
        //如果少于3张且没有添加按钮，则加一个
        if ((pathList.size() < 3) && !pathList.contains(AddFailureReportActivity.ADD_IMAGE_TAG)) {
            pathList.addLast(AddFailureReportActivity.ADD_IMAGE_TAG);
        }
        adapter.setImagePaths(pathList);
    }

    /**
     * 提交
     */
    private void onSubmitClick(View view) {
        // The trimmed check rejects input made only of whitespace.
        String trim = contentEdit.getText().toString().trim();
        if (StringUtils.isBlank(trim)) {
            ToastUtils.showToast("请输入投诉内容");
            return;
        }
        //判断是否有要上传的图片
        if (!mSelectList.isEmpty()) {
            uploadPics();
        } else {
            submitComplain(null);
        }
    }

    /**
     * 上传
     */
    public synchronized void uploadPics() {
        // The callback fires once the OssManager upload of ossData finishes and passes the result
        // to onUploadFinished.
        OssManager.getInstance().upPicList(mContext, ossData, up -> onUploadFinished(up));
    }

    /**
     * 图片上传完成回调
     */
    private void onUploadFinished(OssUploadListBean up) {
        // On success each returned URL is logged and passed as photos. On failure only a toast
        // appears, and the user must tap submit again.
        if (up.isUploadSuccess()) {
            for (int i = 0; i < up.getUpLoadServiceList().size(); i++) {
                BitLogUtil.e("ComplainActivity", "图片：" + i + "张= " + up.getUpLoadServiceList().get(i));
            }
            submitComplain(up.getUpLoadServiceList());

        } else {
            ToastUtils.showToast("图片没有上传成功，重新上传");
        }
    }

    private void submitComplain(ArrayList<String> urls) {
        // When AppUtil.isFastClick() returns true the call is dropped with no message.
        if (AppUtil.isFastClick()) return;
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            Toast.makeText(this, "请输入至少1个字", Toast.LENGTH_SHORT).show();
            return;
        }
        BaseMap bm = new BaseMap();
        bm.put("content", contentEdit.getText().toString());
        bm.put("communityId", BaseApplication.getCommunityId());
        // The photos key is left out entirely when there are no uploaded URLs.
        if (urls != null) {
            bm.put("photos", urls);
        }
        if (sw_Anonymity.isOpened()) {
            bm.put("anonymity", true);
        } else {
            bm.put("anonymity", false);
        }
        BaseNetUtils.getInstance().post("/v1/property/complain/add", bm, new DateCallBack<String>() {
            @Override
            public void onSuccess(int messageStatus, String o) {
                super.onSuccess(messageStatus, o);
                // Only status 2 is treated as success; it shows the thank-you toast and closes the
                // form.
                if (messageStatus == 2) {
                    Toast.makeText(ComplainActivity.this, "投诉提交成功，感谢您的宝贵意见！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(int messageStatus, ServiceException exception) {
                super.onFailure(messageStatus, exception);
            }
        });
    }

    private void initView() {
        // The title bar's right-hand text is the submit button.
        setCusTitleBar("投诉报事", "提交", view -> onSubmitClick(view));
        tv_title_right.setTextColor(getResources().getColor(R.color.color_theme));
        numberPrompt = (TextView) findViewById(R.id.number_prompt);
        contentEdit = (EditText) findViewById(R.id.et_content);
        picGrid = (NoScrollGridView) findViewById(R.id.gv_pic);
        sw_Anonymity = (SwitchView) findViewById(R.id.bnt_switch);
        adapter = new SelectedImageAdapter(this);
        picGrid.setAdapter(adapter);
        // The grid starts with only the add tile. pathList itself stays empty until the first
        // pick, when MediaSelectCallback rebuilds it.
        LinkedList<String> initialList = new LinkedList<>();
        initialList.add(AddFailureReportActivity.ADD_IMAGE_TAG);
        adapter.setImagePaths(initialList);
    }
}
