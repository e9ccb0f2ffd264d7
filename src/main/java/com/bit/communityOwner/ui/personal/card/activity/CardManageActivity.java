/*
 * Shows the user's physical cards, lets them unbind IC cards and opens the add-card screen from
 * the title bar icon. initViewData registers with EventBus, sets up the adapter and loads the
 * list, and onDestroy unregisters. loadCards runs again after a successful unbind and whenever
 * AddCardActivity posts its event. The cards list holds the last loaded response, and
 * onUnbindClick reads it by adapter position, so it has to stay in step with what the adapter
 * shows.
 */
package com.bit.communityOwner.ui.personal.card.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cards.CardAdapter;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.CardBeanNew;
import com.bit.communityOwner.model.bean.EvenBusMessage;
import com.bit.communityOwner.widget.SlideDeleteListView;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;

import app.common.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardManageActivity extends BaseTextSizeActivity implements CardAdapter.OnUnbindClickListener {
    private CardAdapter adapter;

    /**
     * Filled only by loadCards. Unbind handling looks up id, keyType and keyNo here by list
     * position.
     */
    private List<CardBeanNew> cards = new ArrayList<>();

    @BindView(R.id.lv_card_list)
    SlideDeleteListView lvCardList;
    /**
     * Created on the first unbind click and reused after that.
     */
    private ConfirmDialog dialog;

    /**
     * 解绑IC卡
     */
    private void unbindCard(String id) {
        // Sends the card id. The list reloads only when the status is 2 and the response body is
        // non-null.
        BaseMap bm = new BaseMap();
        bm.put("id", id);
        BaseNetUtils.getInstance().post("/v1/user/card/auth/remove", bm, new DateCallBack<String>() {
            @Override
            public void onSuccess(int messageStatus, String o) {
                super.onSuccess(messageStatus, o);
                if (messageStatus == 2 && o != null) {
                    ToastUtils.showToast("解绑成功！");
                    loadCards();
                }
            }

            @Override
            public void onFailure(int messageStatus, ServiceException exception) {
                super.onFailure(messageStatus, exception);
            }
        });
    }

    private void loadCards() {
        BaseMap bm = new BaseMap();
        bm.put("userId", BaseApplication.getUid());
        bm.put("communityId", BaseApplication.getCommunityId());
        // Gives the network layer a retry hook: onLoadDateClick runs loadCards again, and
        // setNoNetView shows the no-network view with this proxy as its action.
        bm.setNoNetParames(new ClickProxy() {
            @Override
            public void onLoadDateClick() {
                loadCards();
            }

            @Override
            public void setNoNetView() {
                showNoNetViewVisiable(this);
            }
        });
        BaseNetUtils.getInstance().post("/v1/user/card/physical/list", bm,
                new DateCallBack<List<CardBeanNew>>() {
                    @Override
                    public void onSuccess(int messageStatus, List<CardBeanNew> cardBeanList) {
                        super.onSuccess(messageStatus, cardBeanList);
                        // The no-network view is hidden on every onSuccess, whatever the status.
                        showNoNetViewGone();
                        if (messageStatus == 2) {
                            dismissDialog();
                            // A non-empty result replaces the cards contents and hands the list to
                            // the adapter.
                            if (null != cardBeanList && cardBeanList.size() > 0) {
                                cards.clear();
                                cards.addAll(cardBeanList);
                                if (null != cards && cards.size() > 0) {
                                    adapter.setData(cards);
                                    showNoDateViewGone();
                                    lvCardList.setVisibility(View.VISIBLE);
                                } else {
                                    showNoDateViewVisiable();
                                    lvCardList.setVisibility(View.GONE);
                                }
                            } else {
                                // A null or empty result clears cards and refreshes the adapter,
                                // so unbinding the last card leaves an empty list.
                                cards.clear();
                                adapter.notifyDataSetChanged();
                                showNoDateViewVisiable();
                                lvCardList.setVisibility(View.GONE);
                            }
                        }
                        // Closes a row that was left slid open, so it does not stay open after the
                        // reload.
                        if (adapter.getCount() > 0) {
                            if (lvCardList.isSlideOpened()) {
                                lvCardList.closeSlide();
                            }
                        }
                        // Final visibility follows adapter.getCount() whatever the status. With a
                        // status other than 2 the earlier rows stay on screen.
                        if (adapter.getCount() > 0) {
                            showNoDateViewGone();
                            lvCardList.setVisibility(View.VISIBLE);
                        } else {
                            showNoDateViewVisiable();
                            lvCardList.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_manage;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Registered before the first load and unregistered in onDestroy, so update only receives
        // events while the screen exists.
        EventBus.getDefault().register(this);
        setCusTitleBar("卡片管理", 2, "", R.mipmap.ic_add_black, view -> openAddCard(view));
        adapter = new CardAdapter(this);
        lvCardList.setAdapter(adapter);
        adapter.setOnUnbindClickListener(this);
        // Swipe delete is turned off; unbinding goes through the adapter's unbind callback
        // instead.
        lvCardList.setCanDelete(false);
        loadCards();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void dismissBluetoothTip(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Closes the tip and redraws the rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * 接收新增IC的消息，然后刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EvenBusMessage evenBusMessage) {
        // Reloads only for the event name that AddCardActivity posts after a successful add.
        if (evenBusMessage.getEvent().equals("AddCardActivity")) {
            loadCards();
        }
    }

    @Override
    public void onUnbindClick(int position) {
        if (dialog == null) {
            dialog = new ConfirmDialog();
        }
        //keyType 4 为IC卡，只有IC卡可以解绑
        if (cards.get(position).getKeyType() == 4) {
            dialog.showConfirmDialog(this, "删除卡片", "是否确定删除IC卡:" + cards.get(position).getKeyNo(), "取消", "确定",
                    result -> onUnbindConfirmed(position, result));
        } else {
            new AlertDialog.Builder(mContext)
                    .setTitle("温馨提示")
                    .setMessage("蓝牙卡不支持解绑")
                    .setPositiveButton("确定", (dialog, which) -> dismissBluetoothTip(dialog, which))
                    .create().show();
        }
    }

    private void onUnbindConfirmed(int position, int result) {
        // Only result 1 leads to the unbind request; any other result does nothing.
        if (result == 1) {
            unbindCard(cards.get(position).getId());
        }
    }

    private void openAddCard(View view) {
        // Started without a result request: the list refreshes through the EventBus message
        // instead.
        Intent intent = new Intent(mContext, AddCardActivity.class);
        startActivity(intent);
    }
}
