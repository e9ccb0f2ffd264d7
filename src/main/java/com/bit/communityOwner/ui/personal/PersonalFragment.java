/*
 * Shows the personal-centre page: it fills the user's name and avatar from the cached token in
 * BaseApplication, sends each tapped row to its screen, and lets debug builds switch the server
 * environment through a ConfirmDialog. initViewAndData sets the environment label, points every
 * row at the single onClick, and then loads the user info. onResume and a return from the profile
 * editor repeat that load so edits show up. Most rows open only when
 * RoomPermissionManager.hasPermission() is true, and the house row also needs a chosen community.
 * The fragment stays registered on the default EventBus from onCreate to onDestroy, and its host
 * activity must implement OnFragmentInteractionListener.
 */
package com.bit.communityOwner.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.dynamic.activity.MyCynamicActivity;
import com.bit.communityOwner.ui.main.activity.AddCommunityActivity;
import com.bit.communityOwner.ui.main.activity.PropertyFeeHistoryActivity;
import com.bit.communityOwner.ui.main.activity.RepairRecordActivity;
import com.bit.communityOwner.ui.personal.car.activity.CarManageActivity;
import com.bit.communityOwner.ui.personal.card.activity.CardManageActivity;
import com.bit.communityOwner.ui.personal.complain.activity.TousuHistoryActivity;
import com.bit.communityOwner.ui.personal.edit.EditPersonalActivity;
import com.bit.communityOwner.ui.personal.house.activity.HouseManagerActivity;
import com.bit.communityOwner.ui.personal.setting.activity.SettingActivity;
import com.bit.communityOwner.ui.trade.activity.CouponActivity;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;

import app.ble.RoomPermissionManager;
import app.common.ConfirmDialog;
import app.common.DialogManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFragment extends PageTrackingFragment implements View.OnClickListener {
    /**
     * The view fields below are assigned by PersonalFragment_ViewBinding from the fragment_user
     * layout and are set back to null by its unbind.
     */
    @BindView(R.id.rl_title_right)
    RelativeLayout rl_title_right;
    @BindView(R.id.rl_user)
    RelativeLayout rl_user;
    @BindView(R.id.rl_moments)
    RelativeLayout rl_moments;
    @BindView(R.id.iv_user_head)
    ImageView iv_user_header;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.rl_mine_house)
    RelativeLayout rl_mine_house;
    @BindView(R.id.rl_mine_park)
    RelativeLayout rl_mine_park;
    @BindView(R.id.rl_mine_card)
    RelativeLayout rl_mine_card;
    @BindView(R.id.rl_mine_pay)
    RelativeLayout rl_mine_pay;
    @BindView(R.id.rl_mine_repair)
    RelativeLayout rl_mine_repair;
    @BindView(R.id.rl_coupon)
    RelativeLayout rl_coupon;
    @BindView(R.id.rl_mine_feedback)
    RelativeLayout rl_mine_feedback;
    @BindView(R.id.tv_change_environment)
    TextView tv_change_environment;

    /**
     * Argument keys that onCreate reads into mParam1 and mParam2 when arguments are present.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener listener;

    /**
     * Both checks must pass: a cached community object and a non-blank community id. If either is
     * missing, the user gets the choose-community dialog instead of the house manager.
     */
    private void openHouseManager() {
        if (BaseApplication.getCommunity() == null || StringUtils.isBlank(BaseApplication.getCommunityId())) {
            showChooseCommunityDialog("尊敬的用户，当前尚未选择小区，部分功能无法使用。");
        } else {
            startActivity(new Intent(getActivity(), HouseManagerActivity.class));
        }
    }

    /**
     * Created on the first call to showEnvironmentPicker and reused on every later call.
     */
    private ConfirmDialog environmentSwitcher;

    /**
     * Does nothing while there is no cached TokenBean, so the name and avatar keep whatever the
     * layout or an earlier call put there.
     */
    private void refreshUserInfo() {
        // 加载用户头像信息
        if (BaseApplication.getTokenBean() != null) {
            TokenBean tokenBean = BaseApplication.getTokenBean();
            // An empty or null nickname shows the 游客 placeholder instead of a blank name.
            if (TextUtils.isEmpty(tokenBean.getNickName())) {
                tv_user_name.setText("游客");
            } else {
                tv_user_name.setText(tokenBean.getNickName());
            }
            // An empty headImg falls back to the avatar_default resource, so no image load is
            // started for it.
            if (!TextUtils.isEmpty(tokenBean.getHeadImg())) {
                GlideUtil.loadImageSmall(getContext(), tokenBean.getHeadImg(), iv_user_header);
            } else {
                iv_user_header.setImageResource(R.mipmap.avatar_default);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    /**
     * All eleven views share this fragment's onClick, which branches on the view id. A view added
     * here needs a matching case there.
     */
    private void bindClickListeners() {
        rl_title_right.setOnClickListener(this);
        rl_user.setOnClickListener(this);
        rl_moments.setOnClickListener(this);
        rl_mine_house.setOnClickListener(this);
        rl_mine_park.setOnClickListener(this);
        rl_mine_card.setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
        rl_mine_pay.setOnClickListener(this);
        rl_mine_repair.setOnClickListener(this);
        rl_mine_feedback.setOnClickListener(this);
        tv_change_environment.setOnClickListener(this);
    }

    /**
     * The label always shows the current environment name, but outside debugMode it is made
     * INVISIBLE, which hides it while keeping its space in the layout.
     */
    private void updateEnvironmentLabel() {
        tv_change_environment.setText(ConfirmDialog.getCurrentEnvironment());
        if (!BaseApplication.debugMode){
            tv_change_environment.setVisibility(View.INVISIBLE);
        }
    }

    private void openAddCommunity() {
        Intent intent = new Intent(getActivity(), AddCommunityActivity.class);
        // Marks the add-community screen as opened from the main flow.
        intent.putExtra("from", "main");
        startActivity(intent);
    }

    public void showEnvironmentPicker() {
        if (environmentSwitcher == null) {
            environmentSwitcher = new ConfirmDialog();
        }
        // The dialog reports the chosen environment back through setEnvironmentText, which updates
        // the label.
        environmentSwitcher.show(getActivity(), this::setEnvironmentText);
    }

    /**
     * Also re-run from onActivityResult, so each step must be safe to repeat; setting the same
     * listeners again only replaces them.
     */
    @Override
    protected void initViewAndData() {
        updateEnvironmentLabel();
        bindClickListeners();
        refreshUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1112 must match the request code used for EditPersonalActivity in onClick. resultCode is
        // not checked, so even a cancelled edit refreshes the page.
        if (requestCode == 1112) {
            initViewAndData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails at once with a
        // RuntimeException naming that host.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        // Six rows (moments, parking, cards, payments, repairs, feedback) open only when
        // RoomPermissionManager.hasPermission() is true; otherwise the tap does nothing here.
        // Settings, profile, coupons, house and the environment label have no such gate.
        switch (v.getId()) {
            case R.id.rl_title_right:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_user:
                // Started for a result so that onActivityResult can reload the name and avatar
                // after editing.
                startActivityForResult(new Intent(getActivity(), EditPersonalActivity.class),
                        1112);
                break;
            case R.id.rl_moments:
                if (RoomPermissionManager.hasPermission()) {
                    startActivity(new Intent(getActivity(), MyCynamicActivity.class));
                }
                break;
            case R.id.rl_mine_house:
                openHouseManager();
                break;
            case R.id.rl_mine_park:
                if (RoomPermissionManager.hasPermission()) {
                    startActivity(new Intent(getActivity(), CarManageActivity.class));
                }
                break;
            case R.id.rl_mine_card:
                if (RoomPermissionManager.hasPermission()) {
                    startActivity(new Intent(getActivity(), CardManageActivity.class));
                }
                break;
            case R.id.rl_mine_pay:
                if (RoomPermissionManager.hasPermission()) {
                    startActivity(new Intent(getActivity(), PropertyFeeHistoryActivity.class));
                }
                break;
            case R.id.rl_mine_repair:
                if (RoomPermissionManager.hasPermission()) {
                    startActivity(new Intent(getActivity(), RepairRecordActivity.class));
                }
                break;
            case R.id.rl_coupon:
                startActivity(new Intent(getActivity(), CouponActivity.class));
                break;
            case R.id.rl_mine_feedback:
                if (RoomPermissionManager.hasPermission()) {
                    startActivity(new Intent(getActivity(), TousuHistoryActivity.class));
                }
                break;
            case R.id.tv_change_environment:
                showEnvironmentPicker();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Paired with the unregister in onDestroy. Registering the same instance twice makes
        // EventBus throw, so registration lives only here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the name and avatar each time the page comes back to the front.
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventUpMainDate date) {
        // Events other than changeCommunity end here, as does any event that arrives while the
        // fragment has no activity.
        if (!date.getEvent().equals("changeCommunity") || getActivity() == null) {
            return;
        }
        isDetached();
    }

    /**
     * Must be implemented by the activity that hosts this fragment.
     */
    public interface OnFragmentInteractionListener {
    }

    private void showChooseCommunityDialog(String msg) {
        // Confirming the dialog opens AddCommunityActivity through openAddCommunity.
        DialogManager.getInstance().showConfirmDialog(getContext(), "切换小区", msg, () -> openAddCommunity());
    }

    private void setEnvironmentText(String msg) {
        tv_change_environment.setText(msg);
    }
}
