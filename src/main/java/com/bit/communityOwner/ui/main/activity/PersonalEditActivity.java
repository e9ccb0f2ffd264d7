/*
 * Edits one profile field at a time. The "style" intent extra (1 head image, 2 nickname, 4 sex, 5
 * birthday; initView falls back to 1) chooses which section is shown and which save path the title
 * bar's right button runs. That button starts greyed and unclickable. Text watchers, sex taps and
 * image picks enable it only when the new value differs from the cached TokenBean. Each save posts
 * to /v1/user/edit through BaseNetUtils, and only result code 2 counts as success. A success goes
 * to an apply method that updates and stores the cached TokenBean, broadcasts
 * "com.data.refreshUser", sets result 27 and finishes. A head image is first uploaded through
 * OssManager, and the returned URL is then submitted.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import callback.PictureCallback;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.UserInfo;
import com.bit.communityOwner.model.bean.EditUserBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.widget.CircleImageView;
import com.bit.lib.base.OssManager;
import com.bit.lib.bean.OssUploadListBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.widge.pickTime.TimePickerDialog;
import com.bit.lib.widge.pickTime.data.Type;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import imageoptions.ImageLoadOptions;

import app.picker.ImagePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

import permission.PermissionHelper;

/**
 * 修改资料
 */
public class PersonalEditActivity extends BaseTextSizeActivity implements PermissionHelper.PermissionCallbacks {
    private CircleImageView headImage;
    private RelativeLayout girlSexLayout, boySexLayout;
    private TextView girlSexText, boySexText;
    private ImageView girlSexIcon, boySexIcon;

    private LinearLayout headLayout, nameLayout, sexLayout, phoneLayout, birthdayLayout;
    private EditText nameEdit, birthdayEdit;


    /**
     * Holds the pending edit: the user id set in initView, the sex chosen by the sex rows, and the
     * trimmed nickname that onSaveClick stores and then reads back for submitNickName.
     */
    private EditUserBean editUser = new EditUserBean();

    /**
     * Snapshot of the cached profile, read once in initView. Every "has the value changed" check
     * that enables or disables the save button compares against this snapshot.
     */
    private TokenBean tokenBean;
    private TextView nameDeleteView;

    /**
     * Assigned only in style 5. The birthday row that opens it is visible only in that style.
     */
    TimePickerDialog birthdayPicker;
    /**
     * 100L * 365 * 24 * 60 * 60 * 1000 = 3,153,600,000,000 ms. The leading long literal keeps the
     * product from overflowing int. The picker uses it as both the span before the epoch and the
     * span after the current time.
     */
    long maxDateRangeMillis = 100L * 365 * 24 * 60 * 60 * 1000;

    /**
     * Filled by onImagesUploaded with the first uploaded URL. It is read again inside
     * submitHeadImg's success callback.
     */
    String headImgUrl;
    /**
     * Replaced by each picker result. uploadHeadImg refuses to upload while it is empty.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Reset to null on every pick and rebuilt from the chosen image's real path only if that image
     * passes the size check.
     */
    private OssUploadListBean uploadBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_edit;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // The right-hand "保存" action routes through onTitleRightClick to onSaveClick, which
        // dispatches on the same "style" extra.
        setCusTitleBar("修改资料", "保存", this::onTitleRightClick);
        // Save stays disabled and grey until a watcher or click handler sees a real change.
        rl_title_right.setClickable(false);
        tv_title_right.setTextColor(getResources().getColor(R.color.grary2));

        nameDeleteView = (TextView) findViewById(R.id.name_delete);
        boySexIcon = (ImageView) findViewById(R.id.iv_sex_boy);
        girlSexIcon = (ImageView) findViewById(R.id.iv_sex_girl);

        boySexLayout = (RelativeLayout) findViewById(R.id.rl_sex_boy);
        girlSexLayout = (RelativeLayout) findViewById(R.id.rl_sex_girl);

        boySexText = (TextView) findViewById(R.id.tv_sex_boy);
        girlSexText = (TextView) findViewById(R.id.tv_sex_girl);

        headImage = (CircleImageView) findViewById(R.id.iv_head);

        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);

        nameEdit = (EditText) findViewById(R.id.et_name);
        birthdayEdit = (EditText) findViewById(R.id.et_birthday);

        // All five views share this activity as listener; onClick tells them apart by view id.
        headImage.setOnClickListener(this);
        birthdayEdit.setOnClickListener(this);
        nameDeleteView.setOnClickListener(this);
        boySexLayout.setOnClickListener(this);
        girlSexLayout.setOnClickListener(this);

        tokenBean = BaseApplication.getTokenBean();

        // The avatar is loaded only when the cached URL is non-empty, so the layout's default
        // image stays otherwise.
        if (tokenBean.getHeadImg() != null && !TextUtils.isEmpty(tokenBean.getHeadImg()))
            GlideUtil.loadImageSmall(mContext, tokenBean.getHeadImg(), headImage);

        // The id is set for every style. The network calls, however, put ids into their own maps
        // directly.
        editUser.setId(tokenBean.getId());

        // A value outside 1, 2, 4 and 5 matches no case and leaves every section as the layout
        // defines it.
        switch (getIntent().getIntExtra("style", 1)) {
            case 1:
                tv_title_center.setText("修改头像");

                nameLayout.setVisibility(View.GONE);
                sexLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                headLayout.setVisibility(View.VISIBLE);
                birthdayLayout.setVisibility(View.GONE);
                break;

            case 2:

                tv_title_center.setText("设置昵称");
                // Prefilling the cached nickname fires the watcher below. That keeps save
                // disabled, because the text equals the cached name.
                nameEdit.setText(tokenBean.getNickName());

                nameLayout.setVisibility(View.VISIBLE);
                sexLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                headLayout.setVisibility(View.GONE);
                birthdayLayout.setVisibility(View.GONE);

                AppUtil.setEditTextInputSpace(nameEdit);
                break;
            case 4:
                tv_title_center.setText("修改性别");

                // A cached sex of 1 or 2 is preselected and copied into editUser. Any other value
                // marks neither row and leaves editUser's sex unset until the user taps one.
                if (tokenBean.getSex() == 1) {
                    boySexIcon.setBackgroundResource(R.mipmap.icon_jyfk_yes);
                    boySexText.setTextColor(Color.parseColor("#333333"));
                    girlSexIcon.setBackgroundResource(R.mipmap.icon_jyfk_no);
                    girlSexText.setTextColor(Color.parseColor("#666666"));
                    editUser.setSex(1);
                } else if (tokenBean.getSex() == 2) {
                    boySexIcon.setBackgroundResource(R.mipmap.icon_jyfk_no);
                    boySexText.setTextColor(Color.parseColor("#666666"));
                    girlSexIcon.setBackgroundResource(R.mipmap.icon_jyfk_yes);
                    girlSexText.setTextColor(Color.parseColor("#333333"));
                    editUser.setSex(2);
                }

                nameLayout.setVisibility(View.GONE);
                sexLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
                headLayout.setVisibility(View.GONE);
                birthdayLayout.setVisibility(View.GONE);
                break;

            case 5:
                tv_title_center.setText("修改生日");

                birthdayLayout.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                headLayout.setVisibility(View.GONE);
                sexLayout.setVisibility(View.GONE);

                birthdayEdit.setText(tokenBean.getBirthday());
                // Without focus the field never opens the keyboard, so a tap reaches onClick and
                // shows the date picker instead.
                birthdayEdit.setFocusable(false);

                // Wheel range: from one span before the epoch to one span after the current time.
                // Later-than-now picks are rejected in onBirthdayPicked, not by this range.
                birthdayPicker = new TimePickerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setTitleStringId("")
                        .setMinMillseconds(-maxDateRangeMillis)
                        .setMaxMillseconds(System.currentTimeMillis() + maxDateRangeMillis)
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setScrollColor(Color.parseColor("#fd9152"))
                        .setSureColor(Color.parseColor("#fd9152"))
                        .setCancleColor(Color.parseColor("#666666"))
                        .setWheelItemTextSize(14)
                        .setToolBarTextColor(getResources().getColor(R.color.tv_gray_66))
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.tv_gray_99))
                        .setWheelItemTextSelectorColor(Color.parseColor("#fd9152"))
                        .setCallBack((dialog, millseconds) -> onBirthdayPicked(dialog, millseconds))
                        .build();
                break;
        }

        // Registered whatever the style. Save is disabled when the trimmed text equals the cached
        // nickname or is blank. Example: cached "Tom" and typed "Tom " trims to "Tom", so save
        // stays off.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tokenBean.getNickName().equals(nameEdit.getText().toString().trim()) || StringUtils.isBlank(nameEdit.getText().toString())) {
                    tv_title_right.setTextColor(getResources().getColor(R.color.grary2));
                    rl_title_right.setClickable(false);
                } else {
                    tv_title_right.setTextColor(getResources().getColor(R.color.color_theme));
                    rl_title_right.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Compares the untrimmed text with the cached birthday string. A picked date formatted
        // identically to the cached value therefore keeps save disabled.
        birthdayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (birthdayEdit.getText().toString().equals(tokenBean.getBirthday()) || StringUtils.isBlank(birthdayEdit.getText().toString())) {
                    tv_title_right.setTextColor(getResources().getColor(R.color.grary2));
                    rl_title_right.setClickable(false);
                } else {
                    tv_title_right.setTextColor(getResources().getColor(R.color.color_theme));
                    rl_title_right.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Adapter matching the title bar's click-listener signature.
     */
    private void onTitleRightClick(View v) {
        onSaveClick();
    }

    /**
     * 生日保存
     */
    private void saveBirthday() {
        // Guard for an empty field, for example when no birthday was cached and none has been
        // picked.
        if (TextUtils.isEmpty(birthdayEdit.getText().toString())) {
            ToastUtils.showToast("请选择生日日期");
            return;
        }

        // The last two constructor arguments are longs. 30 * 24 * 3600 stays in int range
        // (2,592,000) and becomes long when multiplied by 1000L, giving 2,592,000,000.
        BaseMap map = new BaseMap<>("user_birthday", 3000L, 30 * 24 * 3600 * 1000L);
        map.put("id", tokenBean.getId());
        map.put("birthday", birthdayEdit.getText().toString());
        // Codes other than 2 on the success path do nothing visible. On failure this method adds
        // nothing beyond the base callback.
        BaseNetUtils.getInstance().post("/v1/user/edit", map, new DateCallBack<UserInfo>() {
            @Override
            public void onSuccess(int code, UserInfo t) {
                super.onSuccess(code, t);
                if (code == 2) {
                    ToastUtils.showToast("修改成功");
                    // Stores the text from the field as it is at response time, not a copy taken
                    // when the request was sent.
                    applyBirthday(birthdayEdit.getText().toString());
                }
            }

            @Override
            public void onFailure(int code, ServiceException exception) {
                super.onFailure(code, exception);
            }
        });
    }


    /**
     * 保存完生日
     */
    private void applyBirthday(String birthday) {
        // Re-reads the application's TokenBean rather than the activity's snapshot, updates it,
        // and persists it before broadcasting.
        TokenBean tokenBean = BaseApplication.getTokenBean();
        tokenBean.setBirthday(birthday);

        BaseApplication.saveTokenBean(tokenBean);

        Intent isHaveRemindIntent = new Intent();
        isHaveRemindIntent.setAction("com.data.refreshUser");
        sendBroadcast(isHaveRemindIntent);

        // Result 27 carries the same intent used for the broadcast, so a caller waiting for a
        // result can refresh too.
        setResult(27, isHaveRemindIntent);
        finish();
    }


    /**
     * 保存完头像
     */
    private void applyHeadImg(String headImg) {
        // Same sequence as applyBirthday, applied to the head image URL returned by the upload.
        TokenBean tokenBean = BaseApplication.getTokenBean();
        tokenBean.setHeadImg(headImg);

        BaseApplication.saveTokenBean(tokenBean);

        Intent isHaveRemindIntent = new Intent();
        isHaveRemindIntent.setAction("com.data.refreshUser");
        sendBroadcast(isHaveRemindIntent);

        setResult(27, isHaveRemindIntent);
        finish();
    }

    /**
     * 保存完昵称
     */
    private void applyNickName(String newNickName) {
        // Same store, broadcast and finish sequence, with the nickname that was sent in the
        // request.
        TokenBean tokenBean = BaseApplication.getTokenBean();
        tokenBean.setNickName(newNickName);

        BaseApplication.saveTokenBean(tokenBean);

        Intent isHaveRemindIntent = new Intent();
        isHaveRemindIntent.setAction("com.data.refreshUser");
        sendBroadcast(isHaveRemindIntent);

        setResult(27, isHaveRemindIntent);
        finish();
    }

    /**
     * 保存完性别
     */
    private void applySex(int sex) {
        // Same sequence for sex. Unlike the other save paths, no success toast is shown before
        // finishing.
        TokenBean tokenBean = BaseApplication.getTokenBean();
        tokenBean.setSex(sex);

        BaseApplication.saveTokenBean(tokenBean);

        Intent isHaveRemindIntent = new Intent();
        isHaveRemindIntent.setAction("com.data.refreshUser");
        sendBroadcast(isHaveRemindIntent);

        setResult(27, isHaveRemindIntent);
        finish();
    }


    /**
     * 保存性别
     */
    private void submitSex(final int sex) {
        // The map keys used here are "id" and "sex".
        BaseMap map = new BaseMap<>("user_sex", 3000L, 30 * 24 * 3600 * 1000L);
        // Uses BaseApplication.getUid(), while saveBirthday sends tokenBean.getId().
        map.put("id", BaseApplication.getUid());
        // Sends editUser's value, which holds 1 or 2 only after preselection or a tap. Otherwise
        // it holds whatever EditUserBean defaults to.
        map.put("sex", sex);
        BaseNetUtils.getInstance().post("/v1/user/edit", map, new DateCallBack<UserInfo>() {
            @Override
            public void onSuccess(int code, UserInfo t) {
                super.onSuccess(code, t);
                if (code == 2) {

                    applySex(sex);
                }
            }

            @Override
            public void onFailure(int code, ServiceException exception) {
                super.onFailure(code, exception);
                // Shows the server's message in addition to whatever the base callback does.
                ToastUtils.showToast(exception.getMsg());
            }
        });
    }

    /**
     * 保存昵称
     */
    private void submitNickName(final String nickName) {
        // The nickname reaching this call has already been trimmed, checked non-empty and capped
        // at 50 characters by onSaveClick.
        BaseMap map = new BaseMap<>("user_nickname", 3000L, 30 * 24 * 3600 * 1000L);
        map.put("id", BaseApplication.getUid());
        map.put("nickname", nickName);
        BaseNetUtils.getInstance().post("/v1/user/edit", map, new DateCallBack<UserInfo>() {
            @Override
            public void onSuccess(int code, UserInfo t) {
                super.onSuccess(code, t);
                if (code == 2) {
                    ToastUtils.showToast("修改成功");
                    applyNickName(nickName);
                }
            }

            @Override
            public void onFailure(int code, ServiceException exception) {
                super.onFailure(code, exception);

                ToastUtils.showToast(exception.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:

                // Only the first selected item is used. Its real path is size-checked and turned
                // into the upload bean, while the preview loads either the compressed or the
                // original path.
                ImagePicker.getInstance().pickImages(mContext, new PictureCallback<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> selectedMedia) {
                        PersonalEditActivity.this.selectedMedia = selectedMedia;
                        uploadBean = null;
                        String compressPath = PersonalEditActivity.this.selectedMedia.get(0).getRealPath();
                        // A failed size check removes the item. With a single pick the list is
                        // left empty, so a later save shows "请先选择头像" instead of uploading.
                        if (OssManager.getInstance().checkImageSizeWithPath(compressPath)) {
                            uploadBean = OssManager.getInstance().getUploadBeanWithPath(uploadBean, compressPath);
                        } else {
                            ToastUtils.showToast("选择的部分图片过大，不可以上传");
                            PersonalEditActivity.this.selectedMedia.remove(0);
                            return;
                        }
                        ImageLoadOptions gg = new ImageLoadOptions().applyDefaults();
                        Glide.with(PersonalEditActivity.this)
                                .load(!PersonalEditActivity.this.selectedMedia.get(0).isCompressed() ?
                                        PersonalEditActivity.this.selectedMedia.get(0).getPath()
                                        : PersonalEditActivity.this.selectedMedia.get(0).getCompressPath()).apply(gg).into(headImage);
                        // Any accepted pick enables save, even when it is the same picture as the
                        // cached one.
                        tv_title_right.setTextColor(getResources().getColor(R.color.color_theme));
                        rl_title_right.setClickable(true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.name_delete://清除昵称
                // Clearing fires the nickname watcher. A blank field disables save.
                nameEdit.setText("");
                break;

            // Marks "boy" and stores 1. Save is enabled unless the cached sex is already 1. A
            // cached value of 0 enables it too.
            case R.id.rl_sex_boy:
                boySexIcon.setBackgroundResource(R.mipmap.icon_jyfk_yes);
                boySexText.setTextColor(Color.parseColor("#333333"));
                girlSexIcon.setBackgroundResource(R.mipmap.icon_jyfk_no);
                girlSexText.setTextColor(Color.parseColor("#666666"));
                editUser.setSex(1);
                if (tokenBean.getSex() == 2) {
                    tv_title_right.setTextColor(getResources().getColor(R.color.color_theme));
                    rl_title_right.setClickable(true);
                } else if (tokenBean.getSex() == 1) {
                    tv_title_right.setTextColor(getResources().getColor(R.color.grary2));
                    rl_title_right.setClickable(false);
                } else {
                    tv_title_right.setTextColor(getResources().getColor(R.color.color_theme));
                    rl_title_right.setClickable(true);
                }
                break;
            // Mirror of the boy case: stores 2 and enables save unless the cached sex is already
            // 2.
            case R.id.rl_sex_girl:
                boySexIcon.setBackgroundResource(R.mipmap.icon_jyfk_no);
                boySexText.setTextColor(Color.parseColor("#666666"));
                girlSexIcon.setBackgroundResource(R.mipmap.icon_jyfk_yes);
                girlSexText.setTextColor(Color.parseColor("#333333"));
                editUser.setSex(2);
                if (tokenBean.getSex() == 1) {
                    tv_title_right.setTextColor(getResources().getColor(R.color.color_theme));
                    rl_title_right.setClickable(true);
                } else if (tokenBean.getSex() == 2) {
                    tv_title_right.setTextColor(getResources().getColor(R.color.grary2));
                    rl_title_right.setClickable(false);
                } else {
                    tv_title_right.setTextColor(getResources().getColor(R.color.color_theme));
                    rl_title_right.setClickable(true);
                }
                break;
            case R.id.et_birthday:
                // Skips showing the dialog fragment again while it is already attached, for
                // example after a quick double tap.
                if (!birthdayPicker.isAdded()) {
                    birthdayPicker.show(getSupportFragmentManager(), "year_month_day");
                }
                break;
        }
    }


    private void onSaveClick() {
        // Reads the same extra with a fallback of 0, so each branch runs only for an explicitly
        // passed style.
        if (getIntent().getIntExtra("style", 0) == 1) {
            uploadHeadImg();
        } else if (getIntent().getIntExtra("style", 0) == 2) {
            // Both checks use the trimmed text. Example: 51 non-space characters are rejected,
            // while 50 followed by trailing spaces pass.
            if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                Toast.makeText(this, "请输入新昵称", Toast.LENGTH_SHORT).show();
                return;
            } else if (nameEdit.getText().toString().trim().length() > 50) {
                Toast.makeText(this, "昵称不能超过五十个字符", Toast.LENGTH_SHORT).show();
                return;
            }

            // The trimmed name is stored first and then read back, so the request and the later
            // apply step use the same string.
            editUser.setUserName(nameEdit.getText().toString().trim());
            submitNickName(editUser.getUserName());
        } else if (getIntent().getIntExtra("style", 0) == 4) {
            submitSex(editUser.getSex());
        } else if (getIntent().getIntExtra("style", 0) == 5) {
            saveBirthday();
        }
    }

    /**
     * 修改头像
     */
    private void uploadHeadImg() {
        // Empty when nothing was picked, or when the last pick failed the size check.
        if (selectedMedia.isEmpty()) {
            Toast.makeText(this, "请先选择头像", Toast.LENGTH_SHORT).show();
            return;
        }
        // The upload is asynchronous. Its result arrives in onImagesUploaded, which alone moves on
        // to submitHeadImg.
        OssManager.getInstance().upPicList(mContext, uploadBean, o -> onImagesUploaded(o));
    }
    private void onImagesUploaded(OssUploadListBean bean) {
        if (bean.isUploadSuccess()) {
            // Only the first URL is used, matching the single image placed in the upload bean.
            headImgUrl = bean.getUpLoadServiceList().get(0);
            submitHeadImg();
        } else {
            ToastUtils.showToast("图片上传失败，请重新上传");
        }
    }

    /**
     * 保存图片url
     */
    private void submitHeadImg() {
        // Same request shape as the other edits, with the new URL under the "headimg" key.
        BaseMap map = new BaseMap<>("user_headimg", 3000L, 30 * 24 * 3600 * 1000L);
        map.put("id", BaseApplication.getUid());
        map.put("headimg", headImgUrl);
        BaseNetUtils.getInstance().post("/v1/user/edit", map, new DateCallBack<UserInfo>() {
            @Override
            public void onSuccess(int code, UserInfo t) {
                super.onSuccess(code, t);
                if (code == 2) {
                    ToastUtils.showToast("修改成功");
                    applyHeadImg(headImgUrl);
                    // dismissDialog runs on code 2 and on failure. A success callback with any
                    // other code leaves it undismissed.
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(int code, ServiceException exception) {
                super.onFailure(code, exception);
                ToastUtils.showToast(exception.getMsg());
                dismissDialog();
            }
        });
    }


    private void onBirthdayPicked(TimePickerDialog timePickerDialog, long millseconds) {
        // The pick is compared against the current wall-clock time, so a future date shows a toast
        // and the field keeps its old text.
        long currentTime = new Date().getTime();
        if (currentTime < millseconds) {
            ToastUtils.showToast("请选择有效生日日期");
        } else {
            // Formats in the default time zone. Setting the text fires the birthday watcher, which
            // enables save only if the result differs from the cached string, for example
            // "1990-05-03" against "1991-01-01".
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            birthdayEdit.setText(sf.format(millseconds));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to PermissionHelper, which reports back through onPermissionsGranted
        // or onPermissionsDenied below.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only permanently denied permissions lead to the settings dialog. An ordinary denial does
        // nothing here.
        if (PermissionHelper.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build()
                    .show();
        }
    }

}
