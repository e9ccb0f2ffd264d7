/*
 * Collects a feedback text, one chosen use case and at most one image, and posts them to the
 * feedback save endpoint. initViewData runs initView, then setupTextWatcher for the counter and
 * the 300-character cap, then loadUseCases, which fetches the use-case list and builds a
 * single-choice list adapter. On commit, non-empty text is either submitted at once or, when an
 * image was picked, first uploaded through OssManager; the upload callback onImagesUploaded hands
 * the first returned URL to submitFeedback. The fields selectedUseCaseIds, selectedMedia,
 * uploadBean and version carry state between the picker, the adapter and the submit.
 */
package com.bit.communityOwner.ui.personal.setting.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.UseCases;
import com.bit.communityOwner.model.bean.GetFeedbackBean;
import com.bit.communityOwner.widget.views.NoScrollListview;
import com.bit.lib.base.OssManager;
import com.bit.lib.bean.OssUploadListBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import callback.PictureCallback;

import app.common.CommonAdapter;
import app.common.DensityUtils;
import app.common.ViewHolder;
import app.picker.ImagePicker;

/**
 * 建议反馈
 */
public class FeedbackActivity extends BaseTextSizeActivity {

    private static final String TAG = FeedbackActivity.class.getSimpleName();
    private NoScrollListview listView;
    private CommonAdapter useCasesAdapter;
    private TextView numberPrompt;
    private EditText contentEdit;
    private Button commitButton;
    private ImageView addImageView;
    private RelativeLayout deleteLayout;
    private List<UseCases> useCases;
    private String version;
    private OssUploadListBean uploadBean;
    /**
     * This stays true until the user taps a row; while it is true, every bind of row 0 forces that
     * row to be selected.
     */
    private boolean defaultSelect = true;//选中或默认
    /**
     * It holds at most one id: convert and selectUseCase both clear it before adding, and
     * submitFeedback adds only when it is empty.
     */
    private List<String> selectedUseCaseIds = new ArrayList<>();
    /**
     * The picker result replaces this list, and only element 0 is previewed, size-checked or
     * removed.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    private void loadUseCases() {
        BaseMap<Object> objectObjectMap = new BaseMap<>(86400000L, 2592000000L);
        // With no network, ClickProxy retries by calling loadUseCases again and shows the base
        // activity's no-network view.
        objectObjectMap.setNoNetParames(new ClickProxy() {
            @Override
            public void onLoadDateClick() {
                loadUseCases();
            }

            @Override
            public void setNoNetView() {
                showNoNetViewVisiable(this);
            }
        });
        BaseNetUtils.getInstance()
                .get("/v1/sys/use-cases", objectObjectMap, new DateCallBack<List<UseCases>>() {
                    @Override
                    public void onSuccess(int type, List<UseCases> data) {
                        super.onSuccess(type, data);
                        // Only callback type 2 is handled here. An adapter is built only for a
                        // non-empty list, so a null or empty list leaves the list view without an
                        // adapter.
                        if (type == 2) {
                            showNoNetViewGone();
                            useCases = data;
                            if (useCases != null && useCases.size() > 0) {
                                setupUseCasesAdapter();
                            }
                        }
                    }
                });
    }

    private void setupUseCasesAdapter() {
        version = DensityUtils.getVersionName(this);
        version = version.split("\\.")[0] + "." + version.split("\\.")[1] + "." + version.split("\\.")[2];
        useCasesAdapter = new CommonAdapter<UseCases>(FeedbackActivity.this, R.layout.item_temporaypass) {

            /**
             * 选择案例
             */
            private void selectUseCase(int position, UseCases t, View v) {
                // Clearing defaultSelect stops convert from forcing row 0. For example, tapping
                // row 2 of four rows marks rows 0, 1 and 3 false and row 2 true, and leaves the
                // ids as just row 2's id.
                defaultSelect = false;
                selectedUseCaseIds.clear();
                for (int i = 0; i < useCases.size(); i++) {
                    if (position != i) {
                        useCases.get(i).setSelec(false);
                    } else {
                        useCases.get(i).setSelec(true);
                        selectedUseCaseIds.add(t.getId());
                    }
                }
                // notifyDataSetChanged rebinds every row so its icon follows the new flags.
                notifyDataSetChanged();
            }

            @Override
            public void convert(ViewHolder helper, final UseCases item, final int position, View convertView) {
                helper.setText(R.id.selec_name, "" + item.getName());
                TextView selec_name = (TextView) helper.getView(R.id.selec_name);
                //选中默认
                if (defaultSelect && position == 0) {
                    // While no row has been tapped, each bind of row 0 resets the ids to row 0's
                    // id.
                    selectedUseCaseIds.clear();
                    item.setSelec(true);
                    helper.setImageResource(R.id.iv_image, R.mipmap.icon_jyfk_yes);
                    selectedUseCaseIds.add(item.getId());
                }
                // The icon is chosen from the item's flag; the setSelec calls only write back the
                // value already there.
                if (item.isSelec()) {
                    item.setSelec(true);
                    helper.setImageResource(R.id.iv_image, R.mipmap.icon_jyfk_yes);
                } else {
                    item.setSelec(false);
                    helper.setImageResource(R.id.iv_image, R.mipmap.icon_jyfk_no);
                }
                // The listener is attached again on each bind, so it always carries this row's
                // current position and item.
                helper.setOnClickListener(R.id.ll_item, v -> selectUseCase(position, item, v));
            }
        };
        useCasesAdapter.setData(useCases);
        listView.setAdapter(useCasesAdapter);

    }

    private void onImagesUploaded(OssUploadListBean uploadBean) {
        // On success every returned entry is logged, but only element 0 is sent. On failure the
        // user is only shown a toast and must tap commit again.
        if (uploadBean.isUploadSuccess()) {
            for (int i = 0; i < uploadBean.getUpLoadServiceList().size(); i++) {
                BitLogUtil.e(TAG, "图片：" + i + "张= " + uploadBean.getUpLoadServiceList().get(i));
            }
            submitFeedback((String) uploadBean.getUpLoadServiceList().get(0));
        } else {
            ToastUtils.showToast("图片没有上传成功，重新上传");
        }
    }

    public void submitFeedback(String url) {
        BaseMap<Object> objectObjectMap = new BaseMap<>();
        objectObjectMap.put("content", contentEdit.getText().toString());
        // If nothing was selected, the first use case's id is used, the same row the adapter
        // selects by default.
        if (selectedUseCaseIds == null || selectedUseCaseIds.isEmpty()) {
            if (useCases != null && !useCases.isEmpty()) {
                selectedUseCaseIds.add(useCases.get(0).getId());
            }
        }
        objectObjectMap.put("useCases", selectedUseCaseIds);
        objectObjectMap.put("version", version);
        // A blank url leaves out the images key; the text-only path in onClick relies on this by
        // passing an empty string.
        if (!StringUtils.isBlank(url)) {
            List<String> urls = new ArrayList<>();
            urls.add(url);
            objectObjectMap.put("images", urls);
        }

        BaseNetUtils.getInstance()
                .post("/v1/sys/feedback/save", objectObjectMap, new DateCallBack<GetFeedbackBean>() {
                    @Override
                    public void onSuccess(int type, GetFeedbackBean data) {
                        super.onSuccess(type, data);
                        // Only type 2 shows the thank-you toast and leaves the screen; onFailure
                        // just passes the error to the base callback.
                        if (type == 2) {
                            BitLogUtil.d(TAG, "data:" + data);
                            ToastUtils.showToast("建议提交成功，感谢您提出的宝贵建议！");
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onFailure(int type, ServiceException error) {
                        super.onFailure(type, error);
                    }
                });
    }

    /**
     * 上传图片
     */
    public synchronized void uploadImages() {
        // The commit branch calls this only when selectedMedia is non-empty. The result is handed
        // to onImagesUploaded.
        OssManager.getInstance().upPicList(mContext, uploadBean, data -> onImagesUploaded(data));
    }

    protected void initView() {
        setCusTitleBar("建议反馈");
        listView = (NoScrollListview) findViewById(R.id.listview);
        numberPrompt = (TextView) findViewById(R.id.number_prompt);
        contentEdit = (EditText) findViewById(R.id.et_content);
        commitButton = (Button) findViewById(R.id.btn_commit);
        // The gray or orange background changes only the colour; the button is clickable either
        // way, and the empty-text check lives in onClick.
        commitButton.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        addImageView = (ImageView) findViewById(R.id.iv_add_image);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);

        addImageView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
        setupTextWatcher();
        loadUseCases();
    }

    /**
     * 其他点击事件的回调方法
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_add_image) {
            ImagePicker.getInstance().pickImages(mContext, new PictureCallback<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    // Each pick replaces the earlier selection and resets uploadBean, so
                    // getUploadBeanWithPath below starts again from null.
                    selectedMedia = result;
                    List<LocalMedia> trmList = new ArrayList<>();
                    uploadBean = null;
                    String path = selectedMedia.get(0).getRealPath();
                    // Only the first item's real path is size-checked. If it is too large, it is
                    // removed, the add icon and hidden delete button are restored, and the picker
                    // result is not used.
                    if (!OssManager.getInstance().checkImageSizeWithPath(path)) {
                        trmList.add(selectedMedia.get(0));
                    }
                    if (!trmList.isEmpty()) {
                        selectedMedia.removeAll(trmList);
                        addImageView.setBackgroundResource(0);
                        addImageView.setImageResource(R.mipmap.ic_tjtp);
                        deleteLayout.setVisibility(View.GONE);
                        ToastUtils.showToast("选择的部分图片过大，不可以上传");
                        return;
                    }
                    uploadBean = OssManager.getInstance().getUploadBeanWithPath(uploadBean, path);
                    deleteLayout.setVisibility(View.VISIBLE);
                    // The preview shows the compressed file when the picker compressed the image,
                    // otherwise the original path.
                    GlideUtil.loadLocationImage(mContext,
                            (!selectedMedia.get(0).isCompressed()) ? selectedMedia.get(0).getPath() : selectedMedia.get(0).getCompressPath(),
                            addImageView);
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (id == R.id.btn_commit) {
            // Both the trimmed check here and the watcher's whitespace removal treat text made
            // only of whitespace as empty.
            if (AppUtil.isFastClick()) return;
            if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                ToastUtils.showToast("请描述您遇到的问题或意见");
                return;
            }
            if (selectedMedia == null || selectedMedia.isEmpty()) {
                submitFeedback("");
            } else {
                uploadImages();
            }
        } else if (id == R.id.rl_delete) {
            if (AppUtil.isFastClick()) return;
            // The first media item and the first upload entry are removed together, which keeps
            // selectedMedia and uploadBean in step for the next commit.
            selectedMedia.remove(0);
            OssManager.getInstance().removeUploadBeanWithPosition(uploadBean, 0);
            addImageView.setBackgroundResource(0);
            addImageView.setImageResource(R.mipmap.ic_tjtp);
            deleteLayout.setVisibility(View.GONE);
        }
    }

    protected void setupTextWatcher() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count ignores all whitespace; for example, "ab c\n d" counts 4. From 1 to
                // 300 the counter shows the count and the button turns orange, at 0 it turns gray,
                // and above 300 the counter shows 300 and the text is cut.
                String editable = s.toString().replaceAll("\\s*", "");
                if (editable.length() <= 300) {
                    numberPrompt.setText(editable.length() + "");
                    if (!editable.isEmpty()) {
                        commitButton.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                    } else {
                        commitButton.setBackground(getResources().getDrawable(R.drawable.shape_gray));
                    }
                } else {
                    numberPrompt.setText("300");
                }
                if (editable.length() > 300) {
                    // The text written back keeps its spaces and line breaks up to the 300th
                    // counted character. The setText re-enters this watcher with exactly 300
                    // counted characters, so it does not loop.
                    contentEdit.setText(StringUtils.cutToCounted(s.toString(), 300));
                    ToastUtils.showToast("亲，最多300个字");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
