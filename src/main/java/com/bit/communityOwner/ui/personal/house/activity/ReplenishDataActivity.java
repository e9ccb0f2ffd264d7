/*
 * Screen where a signed-in user binds a room and states a relationship to it: owner (业主), family
 * (家属) or tenant (租客). A room result from RoomPickerActivity triggers an owner check, which fills
 * the relationship choices and applies a default. When 业主 is applied, a form is built from
 * household-auth configs loaded at start. Name, sex and ID card rows are prefilled from the server
 * user record or the local token. The title bar's right action checks the form and posts either an
 * owner attestation or a member add. Views write into replenishBean and each config's value, and
 * submit reads them from there.
 */
package com.bit.communityOwner.ui.personal.house.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.BitCertificationRulesBean;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.HouseBean;
import com.bit.communityOwner.model.bean.ReplenishBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.model.bean.UserCertificationConfigBean;
import com.bit.communityOwner.model.personal.house.CommunityUserInfo;
import com.bit.communityOwner.network.bean.ApiRes;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.main.activity.HousingCertificationWaitAuditActivity;
import com.bit.communityOwner.ui.main.activity.ProvincePickerActivity;
import com.bit.communityOwner.ui.main.activity.RoomPickerActivity;
import com.bit.communityOwner.widget.titlebar.LayoutTitleBar;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ACache;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.widge.pickTime.TimePickerDialog;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import constants.LogTags;
import picker.OptionsPickerBuilder;
import pickerview.OptionsPicker;

import org.greenrobot.eventbus.EventBus;

/**
 * 补充资料
 */
public class ReplenishDataActivity extends BaseTextSizeActivity {
    /**
     * Its right-side action runs onSubmitClick. Its back button is hidden when the screen is
     * opened with register_select_home.
     */
    @BindView(R.id.title_bar)
    LayoutTitleBar title_bar;

    /**
     * Holds the launching intent; initView reads the gohousing extra from it.
     */
    private Intent intent;
    /**
     * Each fixed row is a layout holding tv_title and tv_value children, and sometimes tv_must;
     * initView sets the titles and keeps the value views.
     */
    @BindView(R.id.it_house)LinearLayout it_house;
    @BindView(R.id.it_identity)LinearLayout it_identity;
    @BindView(R.id.it_name)LinearLayout it_name;
    @BindView(R.id.it_sex)LinearLayout it_sex;
    @BindView(R.id.it_idcard)LinearLayout it_idCard;

    /**
     * Value views found inside the fixed rows; submit reads their text, and fillUserInfo disables
     * them when the server supplied the value.
     */
    private TextView houseValue;
    private TextView identityValue;
    private TextView nameValue;
    private TextView sexValue;
    private TextView idCardValue;
    private ACache cache;
    /**
     * Rebuilt on every date-field tap in onCertificationItemClick.
     */
    private TimePickerDialog timePicker;
    /**
     * Relationship choices, filled only by applyOwnerOptions once the owner check succeeds; while
     * empty, tapping the identity row sends the check again instead of showing a picker.
     */
    private List<String> houseOptions = new ArrayList<>();
    /**
     * Filled with the two sex labels on the first tap of the sex row, then reused.
     */
    private List<String> sexOptions = new ArrayList<>();


    //业主信息配置
    private List<UserCertificationConfigBean> householdAuthConfigs;
    /**
     * Set by fillUserInfo from the server or the token; addCertificationViews copies it into an
     * ID-card config field when it is longer than 12 characters.
     */
    private String identityCard;
    //业主信息的view集合
    private List<View> list = new ArrayList<>();
    //点击的当前配置数据
    private UserCertificationConfigBean currentConfig;
    //点击的当前配置的值控件
    private TextView accountValue;

    /**
     * Carries roomId and relationship into submit; relationship stays 0 until chosen, then 1 for
     * 业主, 2 for 家属 and 3 for 租客.
     */
    private ReplenishBean replenishBean = new ReplenishBean();
    /**
     * When true, success in either post opens the wait-audit screen instead of the usual return
     * path.
     */
    private boolean registerSelectHome;

    /**
     * Pattern for date fields, so a picked day is stored as text such as 2020-03-07.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Sets the date picker bounds: the minimum is timeSpan before the epoch and the maximum is
     * timeSpan after the current time.
     */
    private long timeSpan = 3153600000000L;//时间选择器的时间
    /**
     * Stays -1 only when the intent has no extras; with a bundle that lacks "gohousing",
     * Bundle.getInt returns 0. A value of 1 sends the user to MainActivity after success.
     */
    private int goHousingType = -1;//gohousing 参数
    @Override
    protected int getLayoutId() {
        // Must contain ll_certification plus the fixed rows bound above.
        return R.layout.activity_replenish_data;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // initView must run first, because fillUserInfo writes into the value views that initView
        // looks up.
        initView();
        initData();
    }

    private void initData() {
        // Defaults to true, so a launch without the extra prefills from the local token and sends
        // no request.
        boolean first = getIntent().getBooleanExtra("first",true);
        if(first){
            fillUserInfo(null);
        }else{
            //非首次,请求社区用户信息
            String requestUrl = "/v1/user/communityUser/query/{phone}";
            // Puts the signed-in user's phone into the query path.
            requestUrl = requestUrl.replace("{phone}",BaseApplication.getTokenBean().getPhone());
            // Paired with dismissDialog in onFinished, so the dialog closes whether the request
            // succeeds or fails.
            showProgressDialog();
            HttpRequest.getInstance().get(requestUrl, new HttpResponse<ApiRes<CommunityUserInfo>>() {
                @Override
                public void onSuccess(ApiRes<CommunityUserInfo> msg) {
                    // An unsuccessful or empty response, like onError, falls back to the token
                    // data, so the form is prefilled on every path.
                    if(msg.isSuccess() && msg.getData() != null){
                        fillUserInfo(msg.getData());
                    }else{
                        fillUserInfo(null);
                    }
                }

                @Override
                public void onError(String msg) {
                    fillUserInfo(null);
                }

                @Override
                public void onFinished() {
                    dismissDialog();
                }
            });
        }

    }

    //填充用户信息,有社区用户信息时不可修改
    private void fillUserInfo(CommunityUserInfo info) {
        // Server data wins over the token. Only values that came from the server lock their
        // fields; token values stay editable.
        String userName;
        int sex;
        if (info != null) {
            userName = info.getUserName();
            sex = info.getSex();
            identityCard = info.getIdentityCard();
        } else {
            TokenBean tokenBean = BaseApplication.getTokenBean();
            if (tokenBean != null) {
                userName = tokenBean.getName();
                sex = tokenBean.getSex();
                identityCard = tokenBean.getIdentityCard();
            } else {
                // With no token, nothing is shown and identityCard keeps its earlier value.
                userName = null;
                sex = 0;
            }
        }
        if (userName != null && !TextUtils.isEmpty(userName)) {
            nameValue.setText(userName);
            if (info != null) {
                nameValue.setEnabled(false);
            }
        }
        // A sex of 0 leaves the row blank. 1 shows 男 and any other non-zero value shows 女; for
        // example, 2 gives 女.
        if (sex != 0) {
            sexValue.setText(sex == 1 ? "男" : "女");
            // Making the row unclickable means onClick's it_sex case never runs, so the sex picker
            // cannot open.
            if (info != null) {
                it_sex.setClickable(false);
            }
        }
        if (identityCard != null && !TextUtils.isEmpty(identityCard)) {
            idCardValue.setText(identityCard);
            if (info != null) {
                idCardValue.setEnabled(false);
            }
        }
    }

    /**
     * Binds the fixed rows, reads launch flags, registers click handling and starts loading the
     * owner-form configs.
     */
    private void initView() {
        // The cache receives the owner flags written in onOwnerAttested.
        cache = ACache.get(this);
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Read only when extras exist; otherwise goHousingType keeps -1.
        if(bundle!=null)
            goHousingType = bundle.getInt("gohousing");

        registerSelectHome = getIntent().getBooleanExtra("register_select_home",false);

        if (registerSelectHome){
            // Opened from registration, the user cannot go back and must submit.
            title_bar.setShowBack(false);
        }

        // The submit action sits in the title bar, not in the form.
        title_bar.setRightOnClickListener(this::onSubmitClick);



        //房屋信息
        TextView tvHouseTitle = it_house.findViewById(R.id.tv_title);
        // Every row layout uses the same child ids, so each lookup is made on its own row.
        tvHouseTitle.setText("住房");
        houseValue = it_house.findViewById(R.id.tv_value);

        //身份信息
        TextView tvIdentityTitle = it_identity.findViewById(R.id.tv_title);
        tvIdentityTitle.setText("身份");
        identityValue = it_identity.findViewById(R.id.tv_value);

        //姓名
        TextView tvNameTitle = it_name.findViewById(R.id.tv_title);
        TextView tvNameValue = it_name.findViewById(R.id.tv_must);
        tvNameTitle.setText("姓名");
        // The visible marker flags name as required, which submit enforces.
        tvNameValue.setVisibility(View.VISIBLE);
        nameValue = it_name.findViewById(R.id.tv_value);
        nameValue.setHint("请填写姓名");

        //性别
        TextView tvSexTitle = it_sex.findViewById(R.id.tv_title);
        TextView tvSexMust = it_sex.findViewById(R.id.tv_must);
        tvSexTitle.setText("性别");
        tvSexMust.setVisibility(View.VISIBLE);
        sexValue = it_sex.findViewById(R.id.tv_value);

        // The ID card row gets no required marker; submit checks it only for non-owners and only
        // when it is filled in.
        TextView tvIdCardTitle = it_idCard.findViewById(R.id.tv_title);
        tvIdCardTitle.setText("身份证号");
        idCardValue = it_idCard.findViewById(R.id.tv_value);

        // The activity is the listener for all three rows, and onClick tells them apart by view
        // id.
        it_house.setOnClickListener(this);
        it_identity.setOnClickListener(this);
        it_sex.setOnClickListener(this);


        // Configs load only when a community is selected; without one, choosing 业主 adds no extra
        // fields.
        Community.RecordsBean community = BaseApplication.getCommunity();
        if(community!=null){
            loadHouseholdAuthConfigs(community.getId());
        }
    }

    /**
     * Branches on the result code the child screen sets: 300 comes with room and roomId, 200 with
     * account (a picked region), and 101 means go to the main screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case 300:
                houseValue.setText(data.getStringExtra("room"));
                houseValue.setTextColor(getResources().getColor(R.color.bs_grary2));
                // The room id is stored before the owner check runs, because the check and submit
                // both read it from replenishBean.
                replenishBean.setRoomId(data.getStringExtra("roomId"));
                it_identity.setVisibility(View.VISIBLE);
                //选择身份
                checkRoomOwner(replenishBean.getRoomId());
                break;
            case 200:
                // currentConfig and accountValue were set by onCertificationItemClick just before
                // the region picker opened, so the result goes into that field.
                currentConfig.setValue(data.getStringExtra("account"));
                accountValue.setText(data.getStringExtra("account"));
                accountValue.setTextColor(getResources().getColor(R.color.bs_grary2));
                break;
            case 101 ://跳到主页
                // Replaces this screen with the main screen.
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * Handles the house, identity and sex rows. Each picker row first hides the soft keyboard so
     * the picker is not covered.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.it_house://房屋信息
                // Request code 100 is also used for the region picker; onActivityResult tells the
                // two apart by result code.
                startActivityForResult(new Intent(this, RoomPickerActivity.class),100);
                break;
            case R.id.it_identity://身份信息
                //隐藏键盘
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Empty options mean the owner check has not succeeded yet. The check is sent
                // again and no picker opens, so the user taps again once options arrive. With no
                // room chosen, an empty picker is shown.
                if (houseOptions.size() == 0) {
                    if(replenishBean != null && !StringUtils.isBlank(replenishBean.getRoomId())){
                        checkRoomOwner(replenishBean.getRoomId());
                        return;
                    }
                }

                // The chosen index is passed to onRelationshipPicked.
                OptionsPicker optionsPickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v1) -> onRelationshipPicked(options1, option2, options3, v1))
                        .setTextColorCenter(getResources().getColor(R.color.bs_grary2))
                        .setThemeColor(getResources().getColor(R.color.color_theme))
                        .build();
                optionsPickerView.setPicker(houseOptions);


                // Preselects the entry that equals the current text; with no match the picker
                // keeps its default position.
                for (int i = 0; i < houseOptions.size(); i++) {
                    if (houseOptions.get(i).equals(identityValue.getText().toString())) {
                        //设置默认选中项
                        optionsPickerView.setSelectOptions(i);
                    }
                }
                optionsPickerView.show();
                break;
            case R.id.it_sex://性别
                //隐藏键盘
                InputMethodManager sexInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(sexInputMethodManager != null) {
                    sexInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Only filled when empty, so repeated taps do not add duplicate labels.
                if (sexOptions.size() == 0) {
                    sexOptions.add("男");
                    sexOptions.add("女");
                }

                // The chosen index is passed to onSexPicked.
                OptionsPicker sexOptionsPickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v1) -> onSexPicked(options1, option2, options3, v1))
                        .setTextColorCenter(getResources().getColor(R.color.bs_grary2))
                        .setThemeColor(getResources().getColor(R.color.color_theme))
                        .build();
                sexOptionsPickerView.setPicker(sexOptions);


                for (int i = 0; i < sexOptions.size(); i++) {
                    if (sexOptions.get(i).equals(sexValue.getText().toString())) {
                        //设置默认选中项
                        sexOptionsPickerView.setSelectOptions(i);
                    }
                }
                sexOptionsPickerView.show();
                break;
        }
    }
    /**
     * Ignores an index past the current options and otherwise applies the chosen label.
     */
    private void onRelationshipPicked(int option1, int options2, int options3, View v) {
        if (option1 >= houseOptions.size()) {
            return;
        }
        String identity = houseOptions.get(option1);
        applyRelationship(identity);
    }

    public void applyRelationship(String identity) {
        // Views added by an earlier owner selection are removed first, so switching between
        // relationships never stacks duplicate fields; list holds both the field rows and their
        // separator lines.
        LinearLayout certification = findViewById(R.id.ll_certification);
        for (int i = 0; i < list.size(); i++) {
            certification.removeView(list.get(i));
        }
        list.clear();
        // Shows the ID card row again; addCertificationViews may hide it once more if a config
        // title is 身份证号.
        it_idCard.setVisibility(View.VISIBLE);
        identityValue.setText(identity);
        identityValue.setTextColor(getResources().getColor(R.color.bs_grary2));
        // Only 业主 builds the configurable fields. Any other label leaves the relationship as it
        // was.
        if(identity.equals("业主")){
            replenishBean.setRelationship(1);
            addCertificationViews();
        }else if(identity.equals("家属")){
            replenishBean.setRelationship(2);
        }else if(identity.equals("租客")){
            replenishBean.setRelationship(3);
        }

    }

    /**
     * Asks the server about the room and, on success, rebuilds the relationship choices through
     * applyOwnerOptions.
     */
    public void checkRoomOwner(String roomId) {
        String url = "/v1/room/{roomId}/check-owner";
        // Puts the room id into the path.
        url = url.replace("{roomId}", roomId);
        BaseMap baseMap = new BaseMap();
        BaseNetUtils.getInstance().get(url, baseMap, new DateCallBack<Boolean>() {
            @Override
            public void onSuccess(int requestCode, Boolean msg) {
                super.onSuccess(requestCode, msg);
                // Only result code 2 is acted on. Other codes leave houseOptions as they were, so
                // the next identity tap checks again.
                switch (requestCode) {
                    case 2:
                        applyOwnerOptions(msg);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A true result leaves 业主 out and applies 家属; a false result offers all three and applies 业主,
     * which also builds the owner fields.
     */
    public void applyOwnerOptions(Boolean msg) {
        houseOptions.clear();

        if (msg) {
            houseOptions.add("家属");
            houseOptions.add("租客");
            applyRelationship("家属");
        } else {
            houseOptions.add("业主");
            houseOptions.add("家属");
            houseOptions.add("租客");

            applyRelationship("业主");

        }
    }
    /**
     * Only the label text is set; submit maps it to a number later.
     */
    private void onSexPicked(int options1, int option2, int options3, View v) {
        if (options1 >= sexOptions.size()) {
            return;
        }
        String sex = sexOptions.get(options1);
        sexValue.setText(sex);
    }
    /**
     * Without a network the user is told and configs stay null, so choosing 业主 shows no extra
     * fields.
     */
    private void loadHouseholdAuthConfigs(String communityId) {
        //判断网络
        if(!AppUtil.isNetworkAvailable(this)){
            ToastUtils.showToast("请检查网络是否连接");
            return;
        }
        // Puts the community id into the path.
        String requestUrl = "/v1/property/parameter/household-auth/{communityId}/list".replace("{communityId}",communityId);
        BaseMap baseMap = new BaseMap<>(requestUrl + BaseApplication.getCommunityId() + BaseApplication.getUid(), 1000L, 3110400000000L);
        BaseNetUtils.getInstance().get(requestUrl, baseMap, new DateCallBack<List<UserCertificationConfigBean>>() {
            @Override
            public void onSuccess(int requestCode, List<UserCertificationConfigBean> msg) {
                super.onSuccess(requestCode, msg);
                switch (requestCode){
                    case 2://获取数据成功
                        // Stored for addCertificationViews and submit. The fields appear only if
                        // this arrives before 业主 is applied; they are not redrawn when it arrives
                        // later.
                        householdAuthConfigs = msg;
                        break;
                }

            }
        });
    }




    /**
     * 添加认证信息的展示布局view
     */
    public void addCertificationViews() {
        // With no configs there is nothing to render, and submit sends no authMap.
        if(householdAuthConfigs == null || householdAuthConfigs.size() <= 0){
            return;
        }

        LinearLayout certification = findViewById(R.id.ll_certification);


        // Walks backwards and inserts each view at index 1, so the screen keeps the list order
        // below child 0. For configs [A, B, C], shown ones come out as line, A, line, B, line, C,
        // because each separator is inserted at index 1 after its row.
        for (int i = householdAuthConfigs.size() - 1; i >= 0; i--) {
            UserCertificationConfigBean certificationConfigBean = householdAuthConfigs.get(i);
            View view1;
            LayoutInflater inflater = LayoutInflater.from(this);

            // Types 3 (date), 4 (option list) and 5 (region) get a tap-to-choose row; every other
            // type gets a free-text row.
            if(certificationConfigBean.getDataType() == 3 || certificationConfigBean.getDataType() == 4 || certificationConfigBean.getDataType() == 5){//View为TextView不需要填写,只需要点击进行选择
                view1 = inflater.inflate(R.layout.item_user_certification_tv_change, null);
                TextView tvTitle = (TextView) view1.findViewById(R.id.tv_title);

                TextView tvValue = (TextView) view1.findViewById(R.id.tv_value);
                // Required fields are titled with a leading "*". The title checks below compare
                // this displayed text, prefix included.
                tvTitle.setText(certificationConfigBean.getName());

                if(certificationConfigBean.isRequired()){//是否必填
                    tvTitle.setText("*" + certificationConfigBean.getName());
                }else{
                    tvTitle.setText(certificationConfigBean.getName());
                }

                // Hidden configs are still added to the layout and list, and still checked and
                // sent on submit.
                if (certificationConfigBean.isDisplay()) {//是否隐藏，隐藏view不显示
                    view1.setVisibility(View.VISIBLE);
                } else {
                    view1.setVisibility(View.GONE);
                }

                if("户口所在地".equals(tvTitle.getText().toString())){
                    tvValue.setHint("请选择户口所在地");
                }else{
                    tvValue.setHint("请选择");
                }

                // A config for sex or ID card hides the fixed row, so the value is asked once.
                // Submit then skips the checks tied to those rows.
                if("性别".equals(tvTitle.getText().toString())){
                    it_sex.setVisibility(View.GONE);
                }
                if("身份证号".equals(tvTitle.getText().toString()))
                    it_idCard.setVisibility(View.GONE);

                // Index 1 keeps the container's first child above all generated rows.
                certification.addView(view1, 1);
                list.add(view1);

                // The whole row takes the tap, so tapping the value text also opens the chooser.
                view1.setOnClickListener(v ->{
                    onCertificationItemClick(certificationConfigBean,tvValue,v);
                });//给布局设置点击事件,TextView的事件也能响应

            }else {
                // Free-text row; its value is copied into the config on every edit.
                view1 = inflater.inflate(R.layout.item_user_certification_et, null);
                TextView tvTitle = (TextView) view1.findViewById(R.id.tv_title);
                EditText tvValue = (EditText) view1.findViewById(R.id.tv_value);
                TextView tvMust = (TextView) view1.findViewById(R.id.tv_must);
                tvTitle.setText(certificationConfigBean.getName());

                if(certificationConfigBean.isRequired()){//是否必填
                    // Required text fields show the tv_must marker instead of a "*" title prefix.
                    tvMust.setVisibility(View.VISIBLE);
                }

                if (certificationConfigBean.isDisplay()) {//是否隐藏，隐藏view不显示
                    view1.setVisibility(View.VISIBLE);
                } else {
                    view1.setVisibility(View.GONE);
                }
                if("固话号码".equals(certificationConfigBean.getName())){
                    tvValue.setHint("请填写固定电话号码");
                }else if("工作单位".equals(certificationConfigBean.getName())){
                    tvValue.setHint("请填写工作单位");
                }else if("现住址".equals(certificationConfigBean.getName())){
                    tvValue.setHint("请填写现住址");
                }else if("住房合同编号".equals(certificationConfigBean.getName())){
                    tvValue.setHint("请填写房屋合同编号");
                }else if(certificationConfigBean.getName() != null && certificationConfigBean.getName().contains("身份证")) {
                    tvValue.setHint("请填写身份证号");
                    if(identityCard != null && identityCard.length() > 12 ){
                        tvValue.setText(identityCard);
                        certificationConfigBean.setValue(identityCard);
                    }
                }

                tvValue.setTextColor(getResources().getColor(R.color.bs_grary2));
                // Type 2 is numeric and gets the phone keypad; submit checks it as a number.
                if(certificationConfigBean.getDataType() == 2) {
                    tvValue.setInputType(InputType.TYPE_CLASS_PHONE);
                }

                tvValue.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Keeps the config value equal to the field text; submit reads config
                        // values, not views.
                        certificationConfigBean.setValue(editable.toString());
                    }
                });

                certification.addView(view1, 1);
                list.add(view1);
            }


            // Only displayed configs get a separator. It goes into list too, so applyRelationship
            // removes it.
            if (certificationConfigBean.isDisplay()) {//是否隐藏，隐藏view不显示
                View certification_line = inflater.inflate(R.layout.line_certification_gray, null);
                certification.addView(certification_line, 1);
                list.add(certification_line);
            }
        }
    }

    //认证item被点击之后
    private void onCertificationItemClick(UserCertificationConfigBean configBean, TextView tvValue, View v) {
        // Remembers the field so a region result arriving in onActivityResult can be written to
        // it.
        currentConfig = configBean;
        accountValue = tvValue;
        // Type 4 opens a list picker built from inputRule.
        if(configBean.getDataType() == 4){//选择类的数据
            //隐藏键盘
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(mInputMethodManager != null) {
                mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            // A rule shorter than 2 characters cannot hold the JSON list, so the user is told and
            // nothing opens.
            if(configBean.getInputRule() == null || configBean.getInputRule().length() < 2){
                ToastUtils.showToast("数据异常,请联系管理员!");
                return ;
            }
            //options选择项数据转换
            Type type = new MapListTypeToken(this).getType();
            // inputRule is a JSON array of one-entry maps, such as [{"1":"A"},{"2":"B"}], where
            // the key is the stored value and the value is the label.
            final ArrayList<Map<String, String>> option1Items = new Gson().fromJson(configBean.getInputRule(), type);

            // Labels are collected in order; with one entry per map, picker index i matches
            // option1Items[i].
            final List<String> option1Names = new ArrayList<>();
            for (Map<String, String> maps : option1Items) {   //遍历listMap
                Set<String> keySet = maps.keySet();
                for (String key : keySet) {
                    String value = maps.get(key);
                    option1Names.add(value);
                }
            }
            // The callback gets the parsed maps so the picked index can be turned back into a key.
            OptionsPicker optionsPickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v1) -> onMapOptionPicked(option1Items, configBean, tvValue, options1, option2, options3, v1))
                    .setTextColorCenter(getResources().getColor(R.color.bs_grary2))
                    .setThemeColor(getResources().getColor(R.color.color_theme))
                    .build();
            optionsPickerView.setPicker(option1Names);


            for (int i = 0; i < option1Names.size(); i++) {
                if (option1Names.get(i).equals(tvValue.getText().toString())) {
                    //设置默认选中项
                    optionsPickerView.setSelectOptions(i);
                }
            }
            optionsPickerView.show();
        }else if(configBean.getDataType() == 3){//选择时间
            //隐藏键盘
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(mInputMethodManager != null) {
                mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            // A new dialog is built for each tap, with bounds from timeSpan; the callback writes
            // the formatted day to the field.
            timePicker = new TimePickerDialog.Builder()
                    .setType(com.bit.lib.widge.pickTime.data.Type.YEAR_MONTH_DAY)
                    .setWheelItemTextSelectorColor(getResources().getColor(R.color.color_theme))
                    .setTitleStringId("")
                    .setMinMillseconds(-timeSpan)
                    .setThemeColor(getResources().getColor(R.color.white))
                    .setScrollColor(Color.parseColor("#fd9152"))
                    .setSureColor(Color.parseColor("#fd9152"))
                    .setCancleColor(Color.parseColor("#666666"))
                    .setWheelItemTextSize(14)
                    .setToolBarTextColor(getResources().getColor(R.color.tv_gray_66))
                    .setWheelItemTextNormalColor(getResources().getColor(R.color.tv_gray_99))
                    .setWheelItemTextSelectorColor(Color.parseColor("#fd9152"))
                    .setMaxMillseconds(System.currentTimeMillis() + timeSpan)
                    .setCallBack((timePickerView, millseconds) -> onDatePicked(tvValue, configBean, timePickerView, millseconds))
                    .build();
            timePicker.show(getSupportFragmentManager(), "year_month_day");
        }else if(configBean.getDataType() == 5){//省市区
            // The region picker replies with result code 200 and an "account" extra, handled in
            // onActivityResult.
            Intent intent = new Intent(this,ProvincePickerActivity.class);
            startActivityForResult(intent, 100);

        }
    }
    private void onMapOptionPicked(ArrayList<Map<String, String>> options1Items, UserCertificationConfigBean configBean, TextView tvValue, int options1, int option2, int options3, View v) {
        // For the map {"1":"A"}, the config stores "1" and the field shows "A". If a map has
        // several entries, the last one visited is kept.
        Map<String, String> map = options1Items.get(options1);

        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            String value = map.get(key);
            configBean.setValue(key);
            tvValue.setText(value);
            tvValue.setTextColor(getResources().getColor(R.color.bs_grary2));
        }
    }
    private void onDatePicked(TextView valueView, UserCertificationConfigBean configBean, TimePickerDialog timePickerView, long millseconds) {
        // The same formatted string is shown and stored, so what the user sees is what is sent.
        valueView.setText(formatDate(millseconds));
        configBean.setValue(formatDate(millseconds));
        valueView.setTextColor(getResources().getColor(R.color.bs_grary2));
    }

    public String formatDate(long millseconds) {
        // java.sql.Date extends java.util.Date, so SimpleDateFormat formats it in the default time
        // zone.
        Date date = new Date(millseconds);
        return dateFormat.format(date);
    }

    //添加成功
    public void onMemberAdded(HouseBean msg) {
        // After a family or tenant is added: registration opens wait-audit (type 1) and closes
        // this screen; gohousing 1 opens MainActivity and keeps this screen; otherwise the
        // housemangeractivity event is posted and this screen closes.
        BitLogUtil.e(LogTags.TAG, "添加家属和租客成功");
        if(registerSelectHome){
            Intent intent = new Intent(ReplenishDataActivity.this, HousingCertificationWaitAuditActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            finish();
        }else if(goHousingType==1){
            startActivity(new Intent(this,MainActivity.class));
        }else{
            EventUpMainDate eventUpMainDate = new EventUpMainDate();
            eventUpMainDate.setEvent("housemangeractivity");
            EventBus.getDefault().post(eventUpMainDate);
            finish();
        }

    }
    //认证成功
    public void onOwnerAttested(HouseBean msg) {
        // Owner flags are cached before leaving. Routing matches onMemberAdded, except that
        // gohousing 1 reuses an existing MainActivity through CLEAR_TOP and SINGLE_TOP.
        cache.put("owner","1");
        cache.put("identityStatus","2");
        if(registerSelectHome){
            Intent intent = new Intent(ReplenishDataActivity.this, HousingCertificationWaitAuditActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            finish();
        }else if(goHousingType==1){
            Intent intent =new Intent(this,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }else{
            EventUpMainDate eventUpMainDate = new EventUpMainDate();
            eventUpMainDate.setEvent("housemangeractivity");
            EventBus.getDefault().post(eventUpMainDate);
            finish();
        }

    }

    //提交认证信息
    private void onSubmitClick(View v) {

        // The relationship is 0 until one is chosen, which submit rejects.
        int relationship = replenishBean.getRelationship();
        String roomId = replenishBean.getRoomId();
        submitReplenish(relationship, roomId, householdAuthConfigs);
    }

    /**
     * Checks run in order (network, room, relationship, name, sex), and the first failure shows a
     * message and stops without posting.
     */
    private void submitReplenish(int relationship, String roomId, List<UserCertificationConfigBean> householdAuthConfigs) {
        //判断网络
        if(!AppUtil.isNetworkAvailable(this)){
            ToastUtils.showToast("请检查网络是否连接");
            return;
        }
        if (TextUtils.isEmpty(roomId)) {
            ToastUtils.showToast("请选择住房");
            return;
        }

        if (relationship == 0) {
            ToastUtils.showToast("请选择身份");
            return;
        }

        if (TextUtils.isEmpty(nameValue.getText().toString().trim())) {
            ToastUtils.showToast("姓名为必填项");
            return;
        }
        // Sex is required only while its row is visible; a sex config hides the row and takes
        // over.
        if (it_sex.getVisibility() == View.VISIBLE){
            if (TextUtils.isEmpty(sexValue.getText().toString())){
                ToastUtils.showToast("性别为必填项");
                return;
            }
        }

        BaseMap baseMap = new BaseMap();
        // A non-owner's ID card is sent only when its row is visible and filled in; a bad value
        // blocks submit, an empty one is left out. An owner's ID goes through authMap instead.
        if(relationship != 1){
            if(it_idCard.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(idCardValue.getText().toString().trim())){
                if(!StringUtils.isRightIdCard(idCardValue.getText().toString().trim())){
                    ToastUtils.showToast("请输入正确的身份证号");
                    return ;
                }else{
                    baseMap.put("identityCard",idCardValue.getText().toString().trim());
                }
            }
        }

        baseMap.put("relationship",relationship);
        baseMap.put("roomId",roomId);
        baseMap.put("name",nameValue.getText().toString().trim());
        // "男" maps to 1 and any other text, even empty, maps to 2.
        baseMap.put("sex",sexValue.getText().toString().equals("男") ? 1 : 2);

        if(relationship == 1){//业主认证
            // With no configs, the owner attestation is posted without authMap.
            if(householdAuthConfigs != null && householdAuthConfigs.size()> 0){
                Map<String,String> authMap = new HashMap<>();
                for (int i = 0; i < householdAuthConfigs.size(); i++) {
                    UserCertificationConfigBean userCertificationConfigBean = householdAuthConfigs.get(i);
                    // An empty required value blocks submit; an empty optional one is left out of
                    // authMap.
                    if(TextUtils.isEmpty(userCertificationConfigBean.getValue())){
                        if(userCertificationConfigBean.isRequired()){
                            ToastUtils.showToast(userCertificationConfigBean.getName() + "为必填项");
                            return;
                        }
                    }else{
                        String inputRule = userCertificationConfigBean.getInputRule();
                        // Rules of 5 characters or fewer are not checked, and the value is added
                        // as it is.
                        if(inputRule != null && inputRule.length()> 5){
                            switch (userCertificationConfigBean.getDataType()){
                                // Type 1 text rule gives min and max length, an optional regex and
                                // tips. For minLength 2 and value "A", length 1 < 2 shows the name
                                // plus tips.
                                case 1:
                                    BitLogUtil.e("role","role1=" + inputRule);
                                    // Backslashes and single quotes are escaped before parsing,
                                    // as escapeRule shows.
                                    inputRule = escapeRule(inputRule);
                                    BitLogUtil.e("role","role2=" + inputRule);
                                    BitCertificationRulesBean bitCertificationRulesBean = null;
                                    try {
                                        Gson gson = new Gson();
                                        bitCertificationRulesBean = gson.fromJson(inputRule, BitCertificationRulesBean.class);
                                        String content = userCertificationConfigBean.getValue();
                                        // Content is non-empty here, because empty values took the
                                        // branch above.
                                        if(content.length() < bitCertificationRulesBean.getMinLength()){
                                            ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                            return;
                                        }
                                        if(content.length() > bitCertificationRulesBean.getMaxLength()){
                                            ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                            return;
                                        }
                                        if(!TextUtils.isEmpty(bitCertificationRulesBean.getRegex())){
                                            Pattern p = Pattern.compile(bitCertificationRulesBean.getRegex());
                                            Matcher m = p.matcher(content);
                                            if(!m.matches()){
                                                ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                                return;
                                            }
                                        }
                                    }catch (Exception e){
                                        BitLogUtil.e("Exception","Exception=" + e.getMessage());
                                    }


                                    break;
                                // Type 2 numeric rule. If the rule does not parse, the value is
                                // added unchecked and the loop moves to the next config.
                                case 2:
                                    try {
                                        Gson gson = new Gson();
                                        bitCertificationRulesBean = gson.fromJson(inputRule, BitCertificationRulesBean.class);
                                    }catch (Exception e){
                                        authMap.put(userCertificationConfigBean.getKey(),userCertificationConfigBean.getValue());
                                        continue;
                                    }
                                    // The value must match the digits pattern or floatPattern
                                    // before the round-specific checks run.
                                    Pattern floatPattern = Pattern.compile("[0-9]+.?[0-9]+");
                                    //验证数字,不匹配浮点型时,再验证数字型
                                    Pattern numPattern = Pattern.compile("[0-9]*");
                                    Matcher numMatcher = numPattern.matcher(userCertificationConfigBean.getValue());
                                    if(!numMatcher.matches() && !floatPattern.matcher(userCertificationConfigBean.getValue()).matches()){
                                        ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                        return;
                                    }


                                    // Round 1 means whole numbers only, then a range check. For
                                    // min 1 and max 100, "150" fails because 150 > 100.
                                    if(bitCertificationRulesBean.getRound() == 1){//这个是整数
                                        if(!numMatcher.matches()){
                                            ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                            return;
                                        }
                                        double numInt = Double.parseDouble(userCertificationConfigBean.getValue());
                                        if(numInt < bitCertificationRulesBean.getMin()){
                                            ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                            return;
                                        }
                                        if(numInt > bitCertificationRulesBean.getMax()){
                                            ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                            return;
                                        }

                                    }else if(bitCertificationRulesBean.getRound() - 0.1 < 0.00001 && bitCertificationRulesBean.getRound() - 0.1 > -0.00001){//一位小数
                                        // Round near 0.1, compared with a 0.00001 tolerance
                                        // because it is a double, allows one decimal. "12.35"
                                        // becomes "12.35", its fraction "35" has 2 digits > 1, so
                                        // it fails. "12" becomes "12.0" and passes. Parse or split
                                        // errors also fail.
                                        try {
                                            float floatNum = Float.parseFloat(userCertificationConfigBean.getValue());
                                            if(floatNum < bitCertificationRulesBean.getMin()){
                                                ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                                return;
                                            }
                                            if(floatNum > bitCertificationRulesBean.getMax()){
                                                ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                                return;
                                            }
                                            //判断小数点后的位数
                                            if((floatNum + "").split("\\.")[1].toCharArray().length > 1){
                                                ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                                return;
                                            }
                                        }catch (Exception e){
                                            ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                            return;
                                        }

                                    }else if(bitCertificationRulesBean.getRound() - 0.01 < 0.00001 && bitCertificationRulesBean.getRound() - 0.01 > -0.00001){
                                        // Round near 0.01 allows two decimals: "3.14" passes,
                                        // while "3.145" gives fraction "145", 3 digits > 2, and
                                        // fails.
                                        try {
                                            float floatNum = Float.parseFloat(userCertificationConfigBean.getValue());
                                            if(floatNum < bitCertificationRulesBean.getMin()){
                                                ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                                return;
                                            }
                                            if(floatNum > bitCertificationRulesBean.getMax()){
                                                ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                                return;
                                            }
                                            // 判断小数点后的位数
                                            if((floatNum + "").split("\\.")[1].toCharArray().length > 2){
                                                ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                                return;
                                            }
                                        }catch (Exception e){
                                            ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                            return;
                                        }

                                    }else if(bitCertificationRulesBean.getRound() - 0.001 < 0.00001 && bitCertificationRulesBean.getRound() - 0.001 > -0.00001){//三位小数
                                        // Round near 0.001 allows three decimals, checked the same
                                        // way against the float's text. Any other round value gets
                                        // only the number-pattern check.
                                        try {
                                            float floatNum = Float.parseFloat(userCertificationConfigBean.getValue());
                                            if(floatNum < bitCertificationRulesBean.getMin()){
                                                ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                                return;
                                            }
                                            if(floatNum > bitCertificationRulesBean.getMax()){
                                                ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                                return;
                                            }
                                            // 判断小数点后的位数
                                            if((floatNum + "").split("\\.")[1].toCharArray().length > 3){
                                                ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                                return;
                                            }
                                        }catch (Exception e){
                                            ToastUtils.showToast(userCertificationConfigBean.getName() + bitCertificationRulesBean.getTips());
                                            return;
                                        }

                                    }

                                    break;

                                // Date and option values come from pickers and get no rule check.
                                case 3:
                                case 4:
                                    break;
                                default:
                                    break;

                            }


                        }
                        // A value that passed its checks is sent under the config's key.
                        authMap.put(userCertificationConfigBean.getKey(),userCertificationConfigBean.getValue());
                    }
                }
                baseMap.put("authMap",authMap);
            }
            // Only owners go to attestation; family and tenants go to member add.
            postAttestation(baseMap);
        }else{//其他身份：添加家属或租客
            postMemberAdd(baseMap);
        }
    }

    //转义规则字符串中的反斜杠和引号
    public static String escapeRule(String inputRule) {
        // Backslashes are doubled first so the one added below is not doubled again. \d becomes
        // \\d, and ' becomes \'. Double quotes are left as they are so the JSON stays parseable.
        inputRule = inputRule.replace("\\","\\\\");
        inputRule = inputRule.replace("'","\\'");
        return inputRule;
    }

    /**
     * Result code 2 runs onOwnerAttested, 5 shows the server's error message, and other codes do
     * nothing; failures go to the base callback.
     */
    private void postAttestation(BaseMap baseMap) {
        BaseNetUtils.getInstance().post("/v1/user/room/attestation", baseMap, new DateCallBack<HouseBean>() {
            @Override
            public void onSuccess(int requestCode, HouseBean msg) {
                super.onSuccess(requestCode, msg);
                switch (requestCode) {
                    case 2:
                        onOwnerAttested(msg);

                        break;
                    case 5:
                        ToastUtils.showToast(getErrorMsg());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int requestCode, ServiceException error) {
                super.onFailure(requestCode, error);
            }
        });
    }

    /**
     * Same code handling as postAttestation, with code 2 running onMemberAdded.
     */
    private void postMemberAdd(BaseMap baseMap) {
        BaseNetUtils.getInstance().post("/v1/user/member/add", baseMap, new DateCallBack<HouseBean>() {
            @Override
            public void onSuccess(int requestCode, HouseBean msg) {
                super.onSuccess(requestCode, msg);
                switch (requestCode) {
                    case 2:
                        onMemberAdded(msg);
                        break;
                    case 5:
                        ToastUtils.showToast(getErrorMsg());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int requestCode, ServiceException error) {
                super.onFailure(requestCode, error);
            }
        });
    }

}
