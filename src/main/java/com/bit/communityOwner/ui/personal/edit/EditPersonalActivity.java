/*
 * Shows the signed-in user's profile from the application-wide TokenBean and lets each row open an
 * editor screen. initViewData finds the views, fills them through refreshUserInfo and then
 * attaches click handlers. onResume separately sets the completion label from the name and
 * identity-card values. Taps on the photo, name, phone, sex and birthday rows start
 * PersonalEditActivity with a different "style" extra, and the real-name row starts
 * RealNameActivity. A returning result code of 27 re-reads the TokenBean, so the shown values
 * follow the edits.
 */
package com.bit.communityOwner.ui.personal.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.main.activity.PersonalEditActivity;
import com.bit.communityOwner.ui.main.activity.RealNameActivity;
import com.bit.communityOwner.widget.CircleImageView;
import com.bit.lib.util.GlideUtil;

public class EditPersonalActivity extends BaseTextSizeActivity{

    private RelativeLayout titleBackLayout;
    private TextView titleText,perfectStatusText, sexText, nameText, birthdayText;
    private RelativeLayout photoLayout, phoneLayout;
    private LinearLayout nameLayout, sexLayout, birthdayLayout, realNameLayout;
    private CircleImageView headImage;
    private ImageView nameArrow,sexArrow,birthdayArrow;

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Views must be looked up first: refreshUserInfo and initListeners both dereference the
        // fields assigned in initViews and would throw NullPointerException if the order changed.
        initViews();
        refreshUserInfo();
        initListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a return carrying 27 from either request (17 or 100)
        // triggers a refresh; any other code leaves the screen as it was.
        if(resultCode == 27){
            refreshUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Every row except the real-name one reuses this intent. The style value 1 to 5 tells
        // PersonalEditActivity which row was tapped, and all five share request code 17.
        Intent it = new Intent(this, PersonalEditActivity.class);
        switch (v.getId()) {
            case R.id.rl_photo:
                it.putExtra("style", 1);
                startActivityForResult(it, 17);
                break;
            case R.id.rl_name:
                it.putExtra("style", 2);
                startActivityForResult(it, 17);
                break;
            case R.id.rl_phone:
                it.putExtra("style", 3);
                startActivityForResult(it, 17);
                break;
            case R.id.rl_sex:
                it.putExtra("style", 4);
                startActivityForResult(it, 17);
                break;
            case R.id.rl_shengri:
                it.putExtra("style", 5);
                startActivityForResult(it, 17);
                break;
            case R.id.ll_content:
                startActivityForResult(new Intent(this, RealNameActivity.class),100);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no TokenBean the label keeps whatever it showed before. The status counts as
        // complete only when both the name and the identity-card value are non-empty, and in that
        // case the name, sex and birthday arrows are hidden.
        if(BaseApplication.getTokenBean() != null){
            String name = BaseApplication.getTokenBean().getName();
            String sex = BaseApplication.getTokenBean().getIdentityCard();
            if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(sex)){
                perfectStatusText.setText("已完善");
                perfectStatusText.setTextColor(getResources().getColor(R.color.color_theme));
                nameArrow.setVisibility(View.GONE);
                sexArrow.setVisibility(View.GONE);
                birthdayArrow.setVisibility(View.GONE);
            }else{
                perfectStatusText.setText("未完善");
                perfectStatusText.setTextColor(getResources().getColor(R.color.bs_grary3));
            }
        }
    }

    protected void initViews(){
        titleText = (TextView) findViewById(R.id.action_bar_title);
        titleBackLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        perfectStatusText = (TextView) findViewById(R.id.tv_value);//个人信息完善状态
        sexText = (TextView) findViewById(R.id.tv_sex); //性别
        nameText = (TextView) findViewById(R.id.tv_name); //昵称
        birthdayText = (TextView) findViewById(R.id.tv_shengri);//生日

        nameLayout = (LinearLayout) findViewById(R.id.rl_name);//昵称
        photoLayout = (RelativeLayout) findViewById(R.id.rl_photo); //头像
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone); //手机号
        sexLayout = (LinearLayout) findViewById(R.id.rl_sex); //性别
        headImage = (CircleImageView) findViewById(R.id.iv_headimg);//头像
        birthdayLayout = (LinearLayout) findViewById(R.id.rl_shengri);//生日
        realNameLayout = (LinearLayout) findViewById(R.id.ll_content);//实名信息

        titleText.setText("个人信息");
        titleBackLayout.setVisibility(View.VISIBLE);

        nameArrow = (ImageView) findViewById(R.id.iv_arrow_name);
        sexArrow = (ImageView) findViewById(R.id.iv_arrow_sex);
        birthdayArrow = (ImageView) findViewById(R.id.iv_arrow_shengri);
    }

    protected void initListeners(){
        // The back row just finishes the activity; all other rows go to onClick, which dispatches
        // on the view id.
        titleBackLayout.setOnClickListener(v -> onBackClick(v));
        photoLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
    }

    protected void refreshUserInfo() {
        TokenBean tokenBean = BaseApplication.getTokenBean();

        // Without a TokenBean nothing is written, and the views keep their layout defaults or
        // earlier values.
        if (tokenBean == null) {
            return;
        }

        // Sex codes map 1 to 男 and 2 to 女; any other value, such as 0, clears the text.
        if(tokenBean.getSex() == 1) {
            sexText.setText("男");
        }else if(tokenBean.getSex() == 2){
            sexText.setText("女");
        }else{
            sexText.setText("");
        }

        // The image is loaded only for a non-empty URL, so a null or empty value keeps the picture
        // already in headImage.
        if (tokenBean.getHeadImg() != null) {
            if (!TextUtils.isEmpty(tokenBean.getHeadImg())) {
                GlideUtil.loadImageSmall(mContext, tokenBean.getHeadImg(), headImage);
            }
        }
        nameText.setText(tokenBean.getNickName());
        // A null birthday leaves the current text unchanged rather than clearing it.
        if(tokenBean.getBirthday() != null ) {
            birthdayText.setText(tokenBean.getBirthday());
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_personal;
    }
}
