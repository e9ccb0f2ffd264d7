/*
 * Lets the user request a temporary visitor pass by choosing one of their rooms and a validity
 * period, then hands both to TemporaryPassDetailActivity. initViewData builds the views,
 * preselects the one-hour period and calls loadRooms, whose success callback fills the list
 * through showRooms. Room selection lives in two places: the isSelec flag of each RoomListBean,
 * and selectedRoomId, which the adapter rewrites whenever it binds a selected row. duration holds
 * the period in seconds, and submit reads both values only after selectedRoomId is set.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.common.CommonAdapter;
import app.common.ViewHolder;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.RoomListBean;
import com.bit.communityOwner.model.TemprorayIntentDate;
import com.bit.communityOwner.widget.views.NoScrollListview;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时通行证，提交后进入 TemporaryPassDetailActivity
 */

public class TemporaryPassActivity extends BaseTextSizeActivity{
    private TextView oneHourView,twoHoursView,fourHoursView,twelveHoursView,twentyFourHoursView;
    private NoScrollListview listView;
    private CommonAdapter adapter;
    private List<RoomListBean> rooms;
    /**
     * Set by the adapter while binding rows, so it stays null until the room list has loaded and
     * been drawn; submit refuses to proceed while it is null.
     */
    private String selectedRoomId;
    /**
     * True until the user first taps a row; while true, binding forces position 0 to be selected.
     */
    private boolean selectFirst=true;
    /**
     * Pass validity in seconds; for example, 2 hours is 2*60*60 = 7200.
     */
    private int duration;
    /*
    * 加载用户的房屋
    * */
    private void loadRooms(){
        BaseMap parames=new BaseMap();
        parames.put("communityId", BaseApplication.getCommunityId());
        parames.put("userId", BaseApplication.getUid());
        parames.put("auditStatus", 1);
        parames.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                // The error view appears only when no rows are shown yet, so a failed reload keeps
                // a list that is already displayed. Retrying calls loadRooms again, which
                // registers a fresh proxy.
                if(adapter==null||adapter!=null&&adapter.getCount()==0) { //如果当前没有数据显示错误界面
                    showNoNetViewVisiable(this);
                }
            }
            @Override
            public void onLoadDateClick() {
                loadRooms();
            }
        });
        BaseNetUtils.getInstance().post("/v1/room/query-by-user", parames, new DateCallBack<List<RoomListBean>>() {
            @Override
            public void onSuccess(int code, List<RoomListBean> roomListBean) {
                super.onSuccess(code, roomListBean);
                showNoNetViewGone();//显示正常
                // Only result code 2 with a non-empty list builds the adapter; any other code or
                // an empty list leaves the list blank and selectedRoomId null.
                if(code==2){
                    rooms= roomListBean;
                    if(rooms!=null&&rooms.size()>0){
                        showRooms();
                    }
                }
            }
            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
            }
        });
    }

    private void showRooms() {
        // A new adapter is created on each successful load, replacing any previous one along with
        // its row bindings.
        adapter=new CommonAdapter<RoomListBean>(TemporaryPassActivity.this,R.layout.item_temporaypass) {
            @Override
            public void convert(ViewHolder holder, RoomListBean s, final int position,View v) {
                holder.setText(R.id.selec_name,""+s.getRoomLocation());
                TextView view= (TextView) holder.getView(R.id.selec_name);
                // On binding row 0, this selects it by default so the user can submit without
                // tapping. Once selectFirst is false, this block is skipped.
                if( selectFirst&&position==0){
                    s.setSelec(true);
                    selectedRoomId=s.getRoomId();
                    holder.setImageResource(R.id.iv_image,R.mipmap.icon_jyfk_yes);
                }
                // Each icon follows its bean's isSelec flag. The selected row also rewrites
                // selectedRoomId, which is how a tapped choice reaches submit after the list
                // rebinds.
                if(!s.isSelec()){
                    s.setSelec(false);
                    holder.setImageResource(R.id.iv_image,R.mipmap.icon_jyfk_no);
                }else {
                    s.setSelec(true);
                    selectedRoomId=s.getRoomId();
                    holder.setImageResource(R.id.iv_image,R.mipmap.icon_jyfk_yes);
                }
                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectFirst=false;
                        // Clears every other row and marks only the tapped one, so at most one
                        // room is selected. notifyDataSetChanged then rebinds the rows, updating
                        // the icons and selectedRoomId.
                        for(int i=0;i<rooms.size();i++){
                            if(position!=i){
                                rooms.get(i).setSelec(false);
                            }else {
                                rooms.get(i).setSelec(true);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });

            }
        };
        adapter.setData(rooms);
        listView.setAdapter(adapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the detail screen returns result 100, this screen reports 101 to its own caller and
        // closes.
        if(resultCode==100){
            setResult(101);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.one_hours: //1小时
                // Each case greys all five buttons first and then highlights the chosen one, so
                // only one period ever appears selected.
                resetTimeButtons();
                oneHourView.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                oneHourView.setTextColor(getResources().getColor(R.color.white));
                duration=60*60;
                break;
            case R.id.two_hours://2小时
                resetTimeButtons();
                twoHoursView.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                twoHoursView.setTextColor(getResources().getColor(R.color.white));
                duration=2*60*60;
                break;
            case R.id.four_hours://4小时
                resetTimeButtons();
                fourHoursView.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                fourHoursView.setTextColor(getResources().getColor(R.color.white));
                duration=4*60*60;
                break;
            case R.id.twelve_hours://12小时
                resetTimeButtons();
                twelveHoursView.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                twelveHoursView.setTextColor(getResources().getColor(R.color.white));
                duration=12*60*60;
                break;
            case R.id.twenty_four_hours://24小时
                resetTimeButtons();
                twentyFourHoursView.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                twentyFourHoursView.setTextColor(getResources().getColor(R.color.white));
                duration=24*60*60;
                break;

        }
    }

    private void resetTimeButtons() {
        oneHourView.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        twoHoursView.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        fourHoursView.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        twelveHoursView.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        twentyFourHoursView.setBackground(getResources().getDrawable(R.drawable.shape_gray));

        oneHourView.setTextColor(getResources().getColor(R.color.grary2));
        twoHoursView.setTextColor(getResources().getColor(R.color.grary2));
        fourHoursView.setTextColor(getResources().getColor(R.color.grary2));
        twelveHoursView.setTextColor(getResources().getColor(R.color.grary2));
        twentyFourHoursView.setTextColor(getResources().getColor(R.color.grary2));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_temporary_pass;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setCusTitleBar("申请访客通行", "提交", this::onSubmitClick);
        setTitleRightImageSize(22, 22);
        listView= (NoScrollListview) findViewById(R.id.listview);
        oneHourView= (TextView) findViewById(R.id.one_hours);
        twoHoursView= (TextView) findViewById(R.id.two_hours);
        fourHoursView= (TextView) findViewById(R.id.four_hours);
        twelveHoursView= (TextView) findViewById(R.id.twelve_hours);
        twentyFourHoursView= (TextView) findViewById(R.id.twenty_four_hours);
        oneHourView.setOnClickListener(this);
        twoHoursView.setOnClickListener(this);
        fourHoursView.setOnClickListener(this);
        twelveHoursView.setOnClickListener(this);
        twentyFourHoursView.setOnClickListener(this);
        oneHourView.setBackground(getResources().getDrawable(R.drawable.shape_orange));
        oneHourView.setTextColor(getResources().getColor(R.color.white));
        // This default matches the highlighted one-hour button, so submitting without choosing a
        // period sends 3600 seconds.
        duration=60*60;
        tv_title_right.setTextColor(Color.parseColor("#fd9152"));
        loadRooms();
    }

    private void onSubmitClick(View v) {
        submit();
    }

    private void submit() {
        // Null means either no rooms were loaded or no row has been bound as selected yet.
        if(selectedRoomId==null){
            ToastUtils.showToast("请选择住房");
            return;
        }
        List<String> rids=new ArrayList<String>();
        rids.add(selectedRoomId);
        TemprorayIntentDate temprorayIntentDate=new TemprorayIntentDate();
        temprorayIntentDate.setProcessTime(duration);
        // The cast holds because rids was created as an ArrayList; the list carries exactly one
        // room id.
        temprorayIntentDate.setDate((ArrayList<String>) rids);
        // Builds the displayed room name from the community name followed by the location of the
        // row flagged as selected.
        for(int i=0;i<rooms.size();i++){
            if(rooms.get(i).isSelec()){
                temprorayIntentDate.setRoomName(BaseApplication.getCommunity().getName()+rooms.get(i).getRoomLocation());
            }
        }
        Intent intent=new Intent(mContext, TemporaryPassDetailActivity.class);
        intent.putExtra("temprorayIntentDate",temprorayIntentDate);
        // Request code 100 pairs with onActivityResult. This screen then sets result 101 and
        // finishes right after starting the detail screen.
        startActivityForResult(intent,100);
        setResult(101);
        finish();
    }
}
