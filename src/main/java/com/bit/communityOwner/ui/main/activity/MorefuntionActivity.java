/*
 * Lets the user arrange the home screen's "common" services and launches any service by its title.
 * On load, the common list is read from CommunityManager, and every service whose code is absent
 * from it fills the "other" grid. Tapping items moves them between the two lists, and dragging
 * reorders the common list. Each toggle of the title-bar button saves the common list and sets
 * result code 100. The static openWork dispatches a service bean to its screen or dialog, and
 * other screens can call it too.
 */
package com.bit.communityOwner.ui.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.MainWorkBean;
import com.bit.communityOwner.ui.dynamic.activity.CommunityCynamicActivity;
import com.bit.communityOwner.ui.main.notouch.activity.NoTouchActivity;
import com.bit.communityOwner.ui.main.visit.activity.VisitFirstActivity;
import com.bit.communityOwner.ui.personal.complain.activity.ComplainActivity;
import com.bit.communityOwner.widget.dialog.DialogCallPolice;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.CommunityManager;
import app.common.ConfirmDialog;
import app.common.DialogManager;

import app.ble.RoomPermissionManager;

import adapter.MainWorkRecyclerAdapter;
import adapter.MoreWorkAdapter;

import touch.ItemActionListener;
import touch.ItemTouchCallback;

import permission.PermissionHelper;

/**
 * Acts as the ItemActionListener of the common-services touch callback, so clicks and drags on
 * that grid arrive in onItemClick and onItemMoved.
 */
public class MorefuntionActivity extends BaseTextSizeActivity implements ItemActionListener {

    private RecyclerView moreRecyclerView;
    private MoreWorkAdapter otherAdapter;
    private MainWorkRecyclerAdapter workAdapter;
    private TextView moreLabel, hintView;
    private ItemTouchCallback touchCallback;
    /**
     * Static, so one ConfirmDialog is created lazily and shared by every caller of the static
     * helpers, across instances of this screen.
     */
    private static ConfirmDialog dialogHelper;

    /**
     * commonWorks and otherWorks are the lists every edit mutates. After each change they are
     * handed back to their adapter through setWorks or setItems, so the grids follow them.
     */
    private List<MainWorkBean> commonWorks, otherWorks;
    private static String[] callPermissions = {Manifest.permission.CALL_PHONE};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_morefuntion;
    }

    @Override
    protected void initViewData(Bundle bundle) {
        // initView must come first because it creates otherAdapter, which initListeners then uses.
        initView();
        initListeners();
    }

    private void initListeners() {
        otherAdapter.setListener(new MoreWorkAdapter.MoreWorkListener() {
            @Override
            public void onDeleteClick(int postion) {
                // The common list is capped at 7: with 7 or more entries a toast is shown and
                // nothing moves.
                if (commonWorks.size() >= 7) {
                    ToastUtils.showToast("常用服务最多7个，请先移除已添加服务");
                } else {
                    // Taps on the other grid move that item to the end of the common list. If
                    // List.contains already finds it there, the tap does nothing.
                    if (!commonWorks.contains(otherWorks.get(postion))) {
                        commonWorks.add(otherWorks.get(postion));
                        otherWorks.remove(postion);
                        otherAdapter.setItems(otherWorks);
                        otherAdapter.notifyDataSetChanged();
                        workAdapter.setWorks(commonWorks);
                        workAdapter.notifyDataSetChanged();
                        // The "more" label and grid are shown only while the other list has items.
                        // The same check follows every change to that list.
                        if (otherAdapter.getItemCount() > 0) {
                            moreLabel.setVisibility(View.VISIBLE);
                            moreRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            moreLabel.setVisibility(View.GONE);
                            moreRecyclerView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onAddClick(int pos) {
                // Opening goes through onWorkClick, which ignores the tap while edit mode is on.
                onWorkClick(otherWorks.get(pos));
            }
        });
    }

    //初始化View
    private void initView() {
        // The right-hand title text doubles as the edit-mode flag that onEditClick reads.
        setCusTitleBar("全部服务", "编辑", v -> onEditClick(v));
        tv_title_right.setTextColor(getResources().getColor(R.color.color_theme));
        moreLabel = findViewById(R.id.tv_more);
        hintView = findViewById(R.id.tv_hint);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // loadCommonWorks must run before loadOtherWorks, which computes the complement of the
        // common list.
        workAdapter = new MainWorkRecyclerAdapter(this, loadCommonWorks());
        // The drag helper is attached only to the common grid, and touchCallback's edit mode is
        // switched by onEditClick.
        touchCallback = new ItemTouchCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(workAdapter);
        moreRecyclerView = findViewById(R.id.recycler_more);
        moreRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        otherAdapter = new MoreWorkAdapter();
        moreRecyclerView.setAdapter(otherAdapter);
        otherAdapter.setItems(loadOtherWorks());
        otherAdapter.notifyDataSetChanged();
        if (otherAdapter.getItemCount() > 0) {
            moreLabel.setVisibility(View.VISIBLE);
            moreRecyclerView.setVisibility(View.VISIBLE);
        } else {
            moreLabel.setVisibility(View.GONE);
            moreRecyclerView.setVisibility(View.GONE);
        }
    }


    private void onEditClick(View view) {
        // Toggles edit mode by comparing the title text. Entering edit mode shows delete marks on
        // both grids, enables dragging and shows the hint. Leaving it reverses all four.
        if (tv_title_right.getText().equals("编辑")) {
            tv_title_right.setText("完成");
            workAdapter.setShowDelete(true);
            otherAdapter.setShowDelete(true);
            touchCallback.setEditMode(true);
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
            workAdapter.setShowDelete(false);
            otherAdapter.setShowDelete(false);
            touchCallback.setEditMode(false);
            tv_title_right.setText("编辑");
        }
        // Saving runs on every toggle, entering edit mode as well as leaving it, so the stored
        // order always matches commonWorks after a press.
        CommunityManager.saveCommonWorks(commonWorks);
        workAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
        setResult(100);
    }

    @Override
    public void onItemClick(int pos, View view) {
        // A tap on the iv_del_add mark moves the item from the common list to the end of the other
        // list. Any other tap opens the service.
        if (view.getId() == R.id.iv_del_add) {//删除
            otherWorks.add(commonWorks.get(pos));//添加至其他服务
            otherAdapter.setItems(otherWorks);
            otherAdapter.notifyDataSetChanged();
            commonWorks.remove(pos);//从常用服务中删除
            workAdapter.setWorks(commonWorks);
            workAdapter.notifyDataSetChanged();
            if (otherAdapter.getItemCount() > 0) {
                moreLabel.setVisibility(View.VISIBLE);
                moreRecyclerView.setVisibility(View.VISIBLE);
            } else {
                moreLabel.setVisibility(View.GONE);
                moreRecyclerView.setVisibility(View.GONE);
            }
        } else {
            onWorkClick(commonWorks.get(pos));
        }
    }


    @Override
    public void onItemMoved(int fPos, int tPos) {
        synchronized (this) {
            // Shifts the dragged item one slot at a time with adjacent swaps, so the items in
            // between keep their order. Example: fPos=3, tPos=1 swaps (3,2) then (2,1), so
            // [A,B,C,D] becomes [A,D,B,C].
            if (fPos > tPos) {
                for (int i = 0; i < fPos - tPos; i++) {
                    Collections.swap(commonWorks, fPos - i, fPos - i - 1);
                }
            }
            if (fPos < tPos) {
                for (int i = 0; i < tPos - fPos; i++) {
                    Collections.swap(commonWorks, fPos + i, fPos + i + 1);
                }
            }
            workAdapter.setWorks(commonWorks);
            // notifyItemMoved lets the grid animate the single move instead of rebinding every
            // cell.
            workAdapter.notifyItemMoved(fPos, tPos);
        }
    }

    /**
     * Created lazily by whichever loader runs first and reused by the other.
     */
    private CommunityManager dataLoader;

    private List<MainWorkBean> loadCommonWorks() {
        if (dataLoader == null) {
            dataLoader = new CommunityManager(this);
        }
        // Assigns the field as well as returning it, so later edits go to the same list the
        // adapter was given.
        commonWorks = dataLoader.getCommonWorks();
        return commonWorks;
    }


    private List<MainWorkBean> loadOtherWorks() {
        if (dataLoader == null) {
            dataLoader = new CommunityManager(this);
        }
        List<MainWorkBean> allWorks = dataLoader.getAllWorks();
        // Re-reads the common list into the field, replacing the one set by loadCommonWorks.
        commonWorks = dataLoader.getCommonWorks();
        otherWorks = new ArrayList<>();
        boolean b = false;
        // Keeps every service whose code matches no common entry. Example: all services with codes
        // A, B, C and common B give the other list A, C. With an empty common list, b stays false
        // and every service is kept.
        for (int i = 0; i < allWorks.size(); i++) {
            for (int j = 0; j < commonWorks.size(); j++) {
                if (allWorks.get(i).getCode().equals(commonWorks.get(j).getCode())) {
                    b = true;
                    break;
                } else {
                    b = false;
                }
            }
            if (!b) {
                otherWorks.add(allWorks.get(i));
            }
        }
        return otherWorks;
    }

    //services功能点击
    private void onWorkClick(MainWorkBean bean) {
        // In edit mode, taps on either grid only edit the lists and never open a service.
        if (otherAdapter.isShowDelete()) {
            return;
        }
        openWork(this, bean);
    }


    /*
     *   根据title打开不同的模块，code末尾为0时提示没有权限
     * */
    public static void openWork(Activity activity, MainWorkBean bean) {
        // Runs before the title switch, so a code ending in "0" shows the no-permission dialog
        // whatever the title is.
        if (bean.getCode().endsWith("0"))//现在code字段为0，代表没有权限，就取缔他的点击事件
        {
            showNoPermissionDialog(activity);
            return;
        }

        // Matching is by display title, and a title with no case does nothing. Every branch except
        // "工程设置" first requires RoomPermissionManager.hasPermission().
        switch (bean.getTitle()) {
            case "放行条":
                if (RoomPermissionManager.hasPermission()) {
                    activity.startActivity(new Intent(activity, AccessListActivity.class));
                }
                break;
            case "远程开门":
                if (RoomPermissionManager.hasPermission()) {
                    activity.startActivity(new Intent(activity, RemoteActivity.class));
                }
                break;
            case "访客通行":
            case "临时通行":
                if (RoomPermissionManager.hasPermission()) {
                    activity.startActivity(new Intent(activity, TemporaryPassListActivity.class));
                }
                break;
            case "视频监控":
                if (RoomPermissionManager.hasPermission()) {
                    activity.startActivity(new Intent(activity, MonitorListActivity.class));
                }
                break;
            case "免按乘梯":
                if (RoomPermissionManager.hasPermission()) {
                    // Lift access also needs a non-empty "USER_BLUE_ID" in SPUtils. Without it,
                    // RoomPermissionManager's no-permission dialog is shown instead.
                    String bleCode = SPUtils.getInstance().getString("USER_BLUE_ID", "");
                    if (!TextUtils.isEmpty(bleCode)) {
                        activity.startActivity(new Intent(activity, NoTouchActivity.class));
                    } else {
                        RoomPermissionManager.showNoPermissionDialog();
                    }
                }
                break;
            case "生活服务":
            case "联系物业":
                if (RoomPermissionManager.hasPermission()) {
                    boolean hasCallPhonePermission = BaseApplication.getInstance().hasCallPhonePermission();
                    if (hasCallPhonePermission) {
                        // The two entries become the dialog choices. Index 1 holds the stored
                        // "wuyephone" number that onCallPermissionResult dials.
                        requestCallPermission(activity, new String[]{"在线客服", SPUtils.getInstance().getString("wuyephone")});
                    } else {
                        BaseApplication.getInstance().requestCallPhonePermission(activity);
                    }
                }
                break;
            case "周边商户":
                if (RoomPermissionManager.hasPermission()) {

                }
                break;
            case "社区动态":
                if (RoomPermissionManager.hasPermission()) {
                    activity.startActivity(new Intent(activity, CommunityCynamicActivity.class));
                }
                break;
            case "故障报修":
                if (RoomPermissionManager.hasPermission()) {
                    activity.startActivity(new Intent(activity, AddFailureReportActivity.class));
                }
                break;
            case "工程设置":
                activity.startActivity(new Intent(activity, EngineerBlueScanActivity.class));
                break;
            case "投诉报事":
                if (RoomPermissionManager.hasPermission()) {
                    activity.startActivity(new Intent(activity, ComplainActivity.class));
                }
                break;

            case "拜访权限"://拜访权限
                if (RoomPermissionManager.hasPermission()) {
                    activity.startActivity(new Intent(activity, VisitFirstActivity.class));
                }
                break;

            case "物业缴费":
                if (RoomPermissionManager.hasPermission()) {
                    activity.startActivity(new Intent(activity, PropertyFeeListActivity.class));
                }
                break;

            case "一键报警":
                if (RoomPermissionManager.hasPermission()) {
                    DialogCallPolice dialogCallPolice = new DialogCallPolice(activity);
                    DialogManager.getInstance().showPopup(activity, dialogCallPolice);
                }
        }
    }


    private static void requestCallPermission(Activity activity, String[] post) {
        if (dialogHelper == null) {
            dialogHelper = new ConfirmDialog();
        }
        // The chosen index is passed on together with the same array, so choice 1 can read the
        // phone number from post[1].
        dialogHelper.showChoiceDialog(activity, post, (int which) -> {
            onCallPermissionResult(activity, post, which);
        });
    }

    //有没有权限，权限对话框的显示
    private static void showNoPermissionDialog(Activity activity) {
        if (dialogHelper == null) {
            dialogHelper = new ConfirmDialog();
        }
        // The dialog only informs the user, and its button handler does nothing.
        dialogHelper.showMessageDialog(activity, "温馨提示", "您暂时没有权限！", "确定", new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onButtonClick(int which) {

            }
        });
    }

    // 0：在线客服，1：拨打物业电话
    private static void onCallPermissionResult(Activity activity, String[] post, int which) {
        // Choice 0 opens the online-consultation screen, and choice 1 dials the stored number.
        // Other indices are ignored.
        switch (which) {
            case 0:
                activity.startActivity(new Intent(activity, OnlineActivity.class));
                break;
            case 1:
                boolean hasCallPhonePermission = PermissionHelper.hasPermissions(activity, callPermissions);
                // Without CALL_PHONE, only a request with code 122 is made and nothing is dialled,
                // so the user has to choose again after granting it.
                if (!hasCallPhonePermission) {
                    PermissionHelper.requestPermissions(activity, "需要获取拨打电话权限", 122, callPermissions);
                } else {
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in.
                    // FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + post[1]));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                break;
        }
    }
}
