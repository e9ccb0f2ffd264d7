/*
 * Shows one repair fault record, fetched by the id in the "FaultID" extra, and offers the actions
 * its status allows. These are cancelling a pending report, deleting a cancelled, rejected or
 * rated one, rating a finished repair in EvaluateActivity, and dialing the repairer. loadDetail
 * fetches the record into faultBean and bindDetail redraws the views from it; updateFaultStatus
 * does the same with the server's reply, so faultBean holds the last record the server returned.
 * Cancel, delete and a returned evaluation call setResultChanged, so the launching screen receives
 * result 101. Attached picture URLs feed a grid adapter whose taps open ImageActivity.
 */
package com.bit.communityOwner.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.FaultDetailBean;
import com.bit.communityOwner.model.HomeMenuBean;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.communityOwner.widget.views.NoScrollGridView;
import com.bit.communityOwner.widget.views.StarsView.StarsView;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.TimeUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;
import me.leefeng.promptlibrary.PromptDialog;
import app.common.CommonAdapter;
import app.common.ViewHolder;

import java.util.ArrayList;

public class FaultDetailsActivity extends BaseTextSizeActivity {
    private Button cancelButton;
    private Button evaluateButton;

    private TextView faultTypeView;
    private TextView faultTimeView;
    private TextView timeView;
    private TextView addressView;
    private TextView describeView;
    private TextView rejectTimeView;
    private TextView repairNameView;
    private TextView repairPhoneView;
    private TextView callPhoneView;
    private TextView evaluationView;
    private LinearLayout callPhoneLayout;
    private LinearLayout rejectTimeLayout;

    private TextView titleView;
    //返回
    private RelativeLayout backLayout;
    private PromptDialog promptDialog;
    private int type = 0;
    private Context context;
    private String faultId;

    private TextView typeView;
    private TextView reasonView;
    private TextView statusView;
    private TextView nameView;
    private TextView phoneView;
    private TextView rejectReasonView;//驳回原因
    private NoScrollGridView gridView;
    private CommonAdapter adapter;
    private ArrayList<HomeMenuBean> menuList = new ArrayList<>();
    private LinearLayout rejectLayout;//驳回布局
    private LinearLayout repairLayout;//维修布局
    private LinearLayout evaluateLayout;//评价布局
    /**
     * Null until the first successful detail load; the button handlers check it, so taps before
     * then do nothing.
     */
    private FaultDetailBean faultBean;
    private StarsView starsView;
    /**
     * Raw repairer number kept unformatted for callPhone; it is null when the record has none.
     */
    private String repairContact;

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        faultId = getIntent().getStringExtra("FaultID");
        type = getIntent().getIntExtra("TYPE",0);
        context = this;
        initView();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the evaluation screen started by the evaluate button, which returns
        // RESULT_OK with the fault id only after a successful upload. The record is then reloaded
        // to show the new grade and comment.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadDetail(data.getStringExtra("FaultID"));
            setResultChanged();
        }
    }

    public void setResultChanged() {
        // Result code 101 with no data, set after cancel, delete and evaluation so the caller can
        // tell the record changed.
        setResult(101);
    }

    class ActionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // One button serves two actions. Status 1 (awaiting acceptance) is cancelled by
                // setting status 0; any other state in which bindDetail shows this button (0,
                // rated 4, -1) is deleted.
                case R.id.bt_cancel:
                    if (faultBean != null) {
                            if (faultBean.getFaultStatus() == 1) {//取消申报
                                updateFaultStatus(faultBean.getId(),0);
                            } else {
                                deleteFault(faultBean.getId());//删除
                            }
                    }
                    break;
                case R.id.bt_confirm:
                    if (faultBean != null) {
                        Intent intent = new Intent(context,EvaluateActivity.class);
                        intent.putExtra("FaultID",faultBean.getId());
                        // Request code 1 routes the evaluation result back to onActivityResult.
                        startActivityForResult(intent, 1);
                    }

                    break;
                // Reached only while bindDetail has not replaced this view's listener; for an
                // 11-character repairer number bindDetail installs its own dialing listener on the
                // same view.
                case R.id.tv_repair_phone:
                    callPhone(repairContact);
                    break;
                default:
                    break;
            }
        }
    }

    private void callPhone(String phone) {
        // A null number means the latest record had no repairer contact, so a toast is shown
        // instead of opening the dialer.
        if (phone == null) {
            ToastUtils.showToast("获取联系方式失败");
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in, leaving the user to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    private void deleteFault(String id) {
        showProgressDialog();
        String url = "/v1/property/fault/"+id+"/delete";

        // Deletion is a GET to the id-specific path with no parameters. Only response code 2 with
        // a non-null body flags the result and closes the screen; any other reply keeps the screen
        // open.
        BaseNetUtils.getInstance().get(url, null, new DateCallBack<FaultDetailBean>() {
            @Override
            public void onFailure(int i, ServiceException e) {
                super.onFailure(i, e);
                dismissDialog();
                ToastUtils.showToast("删除失败");
            }

            @Override
            public void onSuccess(int code, FaultDetailBean bean) {
                super.onSuccess(code, bean);
                dismissDialog();
                if (code == 2) {
                    if (bean != null)  {
                        ToastUtils.showToast("删除成功");
                        setResultChanged();
                        finish();
                    } else {
                        ToastUtils.showToast("删除失败");
                    }

                }
            }
        });
    }

    /**
     * Fetches the record for id; on code 2 with a body it becomes faultBean and the views are
     * redrawn. A failure only dismisses the dialog, so whatever was bound before stays on screen.
     */
    private void loadDetail(final String id) {
        String url = "/v1/property/fault/"+id+"/detail";
        BaseMap params = new BaseMap();
        params.setNoNetParames(new ClickProxy() {
            @Override
            public void onLoadDateClick() {
                loadDetail(id);
            }

            @Override
            public void setNoNetView() {
                showNoNetViewVisiable(this);
            }
        });
        BaseNetUtils.getInstance().get(url, null, new DateCallBack<FaultDetailBean>() {
            @Override
            public void onFailure(int i, ServiceException e) {
                super.onFailure(i, e);
                dismissDialog();
            }

            @Override
            public void onSuccess(int code, FaultDetailBean bean) {
                super.onSuccess(code, bean);
                // Any reply, even one with a code other than 2, hides the no-network view.
                showNoNetViewGone();
                if (code == 2) {
                    if (bean != null) {
                        faultBean = bean;
                        bindDetail(faultBean);
                    }

                }
            }
        });
    }

    private void updateFaultStatus(String id,int status) {
        // Called only with status 0 from the cancel button, hence the fixed cancelling message.
        promptDialog.showLoading("正在取消中...");
        BaseMap params = new BaseMap();
        params.put("id",id);
        params.put("faultStatus",status);
        // The server replies with the updated record, which replaces faultBean, so the buttons
        // switch to the cancelled layout without a separate reload.
        BaseNetUtils.getInstance().post("/v1/property/fault/editFaultStatus", params, new DateCallBack<FaultDetailBean>() {
            @Override
            public void onFailure(int i, ServiceException e) {
                super.onFailure(i, e);
                promptDialog.showError(e.getMessage());
            }

            @Override
            public void onSuccess(int code, FaultDetailBean bean) {
                super.onSuccess(code, bean);
                if (code == 2) {
                    if (bean != null) {
                        promptDialog.showSuccess("已取消");
                        faultBean = bean;
                        bindDetail(faultBean);
                        setResultChanged();
                    } else {
                        promptDialog.showError("取消失败");
                    }
                }
            }
        });
    }

    private void loadData() {
        // bindDetail calls adapter.setData, so the adapter created by initGrid must exist when the
        // detail reply is handled; promptDialog is used only by the cancel action.
        loadDetail(faultId);
        initGrid();
        promptDialog = new PromptDialog((Activity)context);
    }

    private void initGrid() {
        adapter = new CommonAdapter<HomeMenuBean>(context,R.layout.picture_comment_item) {
            @Override
            public void convert(ViewHolder holder, HomeMenuBean data, int position, View baseView) {
                // Each cell loads its bean's image URL into the item's iv_icon.
                GlideUtil.loadImageMiddle(mContext,data.getmImageUrl(),(ImageView) holder.getView(R.id.iv_icon));
            }
        };
        gridView.setAdapter(adapter);
        //点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(FaultDetailsActivity.this, ImageActivity.class);
                // The tapped index lines up with imgUrls because both come from menuList in the
                // same order.
                intent.putExtra("pagerPosition",position);
                intent.putExtra("type","1");
                //大图的地址，放入这个ArrayList中传递到另外一个Activity当中
                ArrayList<String> imgUrls = new ArrayList<String>();
                for (int i = 0;i < menuList.size();i++){
                    imgUrls.add(menuList.get(i).getmImageUrl());
                }
                intent.putStringArrayListExtra("imgUrls", imgUrls);
                startActivity(intent);
            }
        });
    }

    private void bindDetail(FaultDetailBean faultBean) {
        // Any faultType other than 1 is shown as public.
        if (faultBean.getFaultType() == 1) {
            typeView.setText("住户");
        } else {
            typeView.setText("公共");
        }
        // Item codes 4 to 8 and any unlisted value fall through to the other-fault label, which
        // here has no leading space, unlike the listed labels.
        if (faultBean.getFaultItem() == 1) {
            reasonView.setText(" 水电燃气");
        } else if(faultBean.getFaultItem() == 2) {
            reasonView.setText(" 房屋结构");
        } else if(faultBean.getFaultItem() == 3) {
            reasonView.setText(" 安防消防");
        }  else if(faultBean.getFaultItem() == 9) {
            reasonView.setText(" 其它故障");
        }  else if(faultBean.getFaultItem() == 10) {
            reasonView.setText(" 电梯故障");
        }  else if(faultBean.getFaultItem() == 11) {
            reasonView.setText(" 门禁故障");
        } else {
            reasonView.setText("其它故障");
        }
        // Each status branch sets only the views it names, and views it does not touch keep the
        // visibility from the layout or an earlier bind. A status outside 0 to 4 and -1 changes no
        // buttons or status text.
        if (faultBean.getFaultStatus() == 0) {
            statusView.setText("已取消");
            cancelButton.setText("删除");
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_login3));
            cancelButton.setTextColor(getResources().getColor(R.color.color_theme));
            evaluateButton.setVisibility(View.GONE);
        } else if (faultBean.getFaultStatus() == 1) {
            statusView.setText("待受理");
            statusView.setTextColor(ContextCompat.getColor(this,R.color.color_orange));
            cancelButton.setText("取消申报");
            cancelButton.setVisibility(View.VISIBLE);
            evaluateButton.setVisibility(View.GONE);
        } else if (faultBean.getFaultStatus() == 2){
            statusView.setText("待分派");
            statusView.setTextColor(ContextCompat.getColor(this,R.color.color_orange));
            cancelButton.setVisibility(View.GONE);
            evaluateButton.setVisibility(View.GONE);
        } else if (faultBean.getFaultStatus() == 3) {
            statusView.setText("待检修");
            cancelButton.setVisibility(View.GONE);
            evaluateButton.setVisibility(View.GONE);
            repairLayout.setVisibility(View.VISIBLE);
        } else if (faultBean.getFaultStatus() == 4) {
            // Status 4 splits on getEvaluate: 0 means not yet rated, so the evaluate button
            // appears; any other value shows the saved rating and offers delete.
            if (faultBean.getEvaluate() == 0) {
                statusView.setText("待评价");
                evaluateButton.setText("评价维修");
                evaluateButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.GONE);
                callPhoneLayout.setVisibility(View.GONE);
                repairLayout.setVisibility(View.VISIBLE);
            } else {
                statusView.setText("已完成");
                cancelButton.setText("删除");
                cancelButton.setTextColor(ContextCompat.getColor(this,R.color.color_theme));
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_login3));
                evaluateButton.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.VISIBLE);
                callPhoneLayout.setVisibility(View.GONE);
                repairLayout.setVisibility(View.VISIBLE);
            }
        } else if (faultBean.getFaultStatus() == -1) {
            statusView.setText("被驳回");
            cancelButton.setText("删除");
            cancelButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_login3));
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setTextColor(ContextCompat.getColor(this,R.color.color_theme));
            evaluateButton.setVisibility(View.GONE);
            rejectLayout.setVisibility(View.VISIBLE);
            rejectTimeLayout.setVisibility(View.VISIBLE);
            rejectTimeView.setText(TimeUtils.stampTodate(faultBean.getRejectTime()));
        }

        // Same item-code mapping as reasonView, without the leading space.
        if (faultBean.getFaultItem() == 1) {
            faultTypeView.setText("水电燃气");
        } else if (faultBean.getFaultItem() == 2) {
            faultTypeView.setText("房屋结构");
        } else if (faultBean.getFaultItem() == 3) {
            faultTypeView.setText("安防消防");
        } else if (faultBean.getFaultItem() == 9) {
            faultTypeView.setText("其他故障");
        } else if (faultBean.getFaultItem() == 10) {
            faultTypeView.setText("电梯故障");
        } else if (faultBean.getFaultItem() == 11) {
            faultTypeView.setText("门禁故障");
        } else {
            faultTypeView.setText("其他故障");
        }
        // The report time is shown twice: through dateTo1 here, and through stampToDateWithHms
        // below in timeView.
        faultTimeView.setText(TimeUtils.dateTo1(faultBean.getPlayTime()));
        nameView.setText(faultBean.getUserName());
        if (!TextUtils.isEmpty(faultBean.getContact())) {
            // An 11-character number is split 3-4-4, so 12345678901 becomes 123 4567 8901; other
            // lengths are shown unchanged, and an empty contact leaves the view's previous text.
            if (faultBean.getContact().length() == 11) {
                String content = faultBean.getContact();
                String con = content.substring(0,3) + " " + content.substring(3,7) + " " +content.substring(7,11);
                phoneView.setText(con);
            } else {
                phoneView.setText(faultBean.getContact());
            }
        }

        timeView.setText(TimeUtils.stampToDateWithHms(faultBean.getPlayTime()));
        addressView.setText(faultBean.getFaultAddress());
        describeView.setText(faultBean.getFaultContent());
        rejectReasonView.setText(faultBean.getRejectReason());
        repairNameView.setText(faultBean.getRepairName());
        if (!TextUtils.isEmpty(faultBean.getRepairContact())) {
            if (faultBean.getRepairContact().length() == 11) {
                String content = faultBean.getRepairContact();
                String con = content.substring(0,3) + " " + content.substring(3,7) + " " +content.substring(7,11);
                repairPhoneView.setText(con);
                // Replaces the listener set in initView, so an 11-character repairer number is
                // dialed from the spaced display text instead of through callPhone.
                repairPhoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(repairPhoneView.getText().toString())) {
                            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + repairPhoneView.getText().toString()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                repairPhoneView.setText(faultBean.getRepairContact());
            }
        }
        // Stored even when null or empty, so callPhone sees the raw value from the latest record.
        repairContact = faultBean.getRepairContact();
        evaluationView.setText(faultBean.getEvaluation());
        starsView.setStarsColor(R.mipmap.stars_red);
        // Draws the saved grade as stars; no click listener is set on this StarsView, unlike the
        // one in EvaluateActivity.
        starsView.setStars(faultBean.getEvaluationGrade(), 5);
        starsView.setPadding(3, 3, 3, 3);
        // A null accessory list leaves the grid with its previous contents. Otherwise menuList is
        // rebuilt, so the grid click handler passes on the same URLs the adapter shows.
        if(faultBean.getFaultAccessory()!=null){
            menuList = new ArrayList<>();
            for (int i = 0;i < faultBean.getFaultAccessory().size();i++) {
                HomeMenuBean bean = new HomeMenuBean();
                bean.setmImageUrl(faultBean.getFaultAccessory().get(i));
                menuList.add(bean);
            }
            adapter.setData(menuList);
        }

    }

    private void initView() {
        titleView = findViewById(R.id.action_bar_title);
        titleView.setText("故障详情");
        backLayout = findViewById(R.id.rl_title_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gridView = findViewById(R.id.ns_grid);
        starsView = findViewById(R.id.view_stars);
        typeView = findViewById(R.id.tv_type);
        reasonView = findViewById(R.id.tv_reason);
        statusView = findViewById(R.id.tv_status);
        nameView = findViewById(R.id.tv_name);
        phoneView = findViewById(R.id.tv_phone);
        timeView = findViewById(R.id.tv_price);//申报时间
        rejectTimeLayout = findViewById(R.id.ll_bo_time);
        rejectTimeView = findViewById(R.id.tv_bohui_time);
        faultTypeView = findViewById(R.id.tv_fault_type);
        addressView = findViewById(R.id.tv_address);
        describeView = findViewById(R.id.tv_fault_describe);
        rejectReasonView = findViewById(R.id.tv_reject_info);
        repairNameView = findViewById(R.id.tv_repair_user);
        repairPhoneView = findViewById(R.id.tv_repair_phone);
        callPhoneView = findViewById(R.id.tv_call_phone);
        callPhoneLayout = findViewById(R.id.ll_call_phone);
        evaluationView = findViewById(R.id.tv_evaluate);
        cancelButton = findViewById(R.id.bt_cancel);
        evaluateButton = findViewById(R.id.bt_confirm);
        rejectLayout = findViewById(R.id.layout_reject);
        repairLayout = findViewById(R.id.layout_repair);
        evaluateLayout = findViewById(R.id.layout_evaluate);
        faultTimeView = findViewById(R.id.tv_fault_time);

        // These four views share ActionClickListener, which picks its action by view id.
        cancelButton.setOnClickListener(new ActionClickListener());
        evaluateButton.setOnClickListener(new ActionClickListener());
        callPhoneView.setOnClickListener(new ActionClickListener());
        repairPhoneView.setOnClickListener(new ActionClickListener());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fault_details;
    }
}
