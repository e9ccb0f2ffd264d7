/*
 * Lets the user pick one building-group node from a community tree of up to three nested levels,
 * shown as left, center and right list columns. loadBuildingGroup fetches the tree and hands it to
 * showLevels, which shows as many columns as the tree's depth allows and wires each adapter's
 * selection listener. Each selection handler fills the columns to its right and updates the shared
 * selectedId, selectedLevel and per-column name fields. onSaveClicked returns the last selection
 * to the caller as an activity result. initView has to run before any data arrives, because
 * showLevels uses the views it looks up.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.CommunityRelationBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;

import adapter.ChildRelationAdapter;
import adapter.CommunityRelationAdapter;
import adapter.CommunityRelationAdapter2;

public class CommunityRelationActivity extends BaseTextSizeActivity {

    private ListView leftList;
    private ListView centerList;
    private ListView rightList;
    private LinearLayout leftContainer;
    private LinearLayout centerContainer;
    private LinearLayout rightContainer;
    private View centerLine;
    private CommunityRelationAdapter leftAdapter;
    private ChildRelationAdapter centerAdapter;
    private CommunityRelationAdapter2 rightAdapter;
    private String buildingTreeJson = "{\"id\":\"5b63f5b718bf2657a80b2386\",\"name\":\"示例社区\",\"level\":1,\"children\":[{\"id\":\"5b7533a218bff5700da95781\",\"name\":\"123\",\"level\":2,\"children\":[{\"id\":\"5b6adf0918bf787875f8fb7b\",\"name\":\"南区\",\"level\":2,\"children\":[{\"id\":\"5b6adf0918bf787875f8fb7d\",\"name\":\"A栋\",\"level\":3,\"children\":null,\"floorNum\":null},{\"id\":\"5b6adf0918bf787875f8fb7e\",\"name\":\"B栋\",\"level\":3,\"children\":null,\"floorNum\":null}]},{\"id\":\"5b6adf0918bf787875f8fb7c\",\"name\":\"北区\",\"level\":2,\"children\":[{\"id\":\"5b6adf0918bf787875f8fb7f\",\"name\":\"C栋\",\"level\":3,\"children\":null,\"floorNum\":null},{\"id\":\"5b6adf0918bf787875f8fb80\",\"name\":\"D栋\",\"level\":3,\"children\":null,\"floorNum\":null},{\"id\":\"5b6ae02318bf787875f8fc95\",\"name\":\"Z栋\",\"level\":3,\"children\":null,\"floorNum\":null}]},{\"id\":\"5b6ae02318bf787875f8fc94\",\"name\":\"开发区\",\"level\":2,\"children\":[{\"id\":\"5b6ae18818bf787875f8fd4d\",\"name\":\"12\",\"level\":3,\"children\":null,\"floorNum\":null},{\"id\":\"5b6ae7c218bf787875f900c5\",\"name\":\"T栋\",\"level\":3,\"children\":null,\"floorNum\":null}]}]}],\"depth\":4}\n";
    /**
     * Selection state written by the three item handlers and read by onSaveClicked; the three
     * names start empty so that concatenating them never yields "null".
     */
    private String selectedId, selectedLeftName = "", selectedCenterName = "", selectedRightName = "", selectedFullName;
    private int selectedLevel;

    /**
     * Builds the column layout from the tree's depth. All columns are first hidden, then revealed
     * one per extra level: depth 2 shows only the left list, depth 3 adds the center list, and
     * depth 4 adds the right list plus the center divider line.
     */
    private void showLevels(CommunityRelationBean bean) {
        if (bean != null) {
            leftContainer.setVisibility(View.INVISIBLE);
            centerContainer.setVisibility(View.INVISIBLE);
            rightContainer.setVisibility(View.INVISIBLE);
            centerLine.setVisibility(View.GONE);
            if (bean.getDepth() > 1) {
                leftAdapter = new CommunityRelationAdapter(this);
                leftContainer.setVisibility(View.VISIBLE);
                leftList.setAdapter(leftAdapter);

                // A synthetic first row carrying the root's own id at level 1 and marked selected,
                // so picking it selects the whole community. It is inserted into the bean's own
                // children list, so the adapter shows it at position 0.
                CommunityRelationBean.ChildrenBean datas = new CommunityRelationBean.ChildrenBean();
                datas.setName("全部区域");
                datas.setLevel(1);
                datas.setId(bean.getId());
                datas.setSecltion(true);

                bean.getChildren().add(0, datas);
                leftAdapter.setChildren(bean.getChildren());
            }
            if (bean.getDepth() > 2) {
                centerAdapter = new ChildRelationAdapter(this);
                centerContainer.setVisibility(View.VISIBLE);
                centerList.setAdapter(centerAdapter);
            }
            if (bean.getDepth() > 3) {
                rightAdapter = new CommunityRelationAdapter2(this);
                rightContainer.setVisibility(View.VISIBLE);
                centerLine.setVisibility(View.VISIBLE);
                rightList.setAdapter(rightAdapter);
            }
        }
        // Listeners are attached only to adapters that were created. With depth 1 nothing is
        // selectable, and the right listener is only wired when a center column also exists.
        if (leftAdapter != null) {
            leftAdapter.setOnItemSelectListener((position) -> onLeftItemSelected(bean,position));
        }
        if (centerAdapter != null) {
            centerAdapter.setOnItemSelectListener((position) -> onCenterItemSelected(position));
            if (rightAdapter != null) {
                rightAdapter.setOnItemSelectListener((position) -> onRightItemSelected(position));
            }
        }
    }

    private void initView() {
        setCusTitleBar("关联楼栋","保存", (view)->onSaveClicked(view));
        tv_title_right.setTextColor(getResources().getColor(R.color.color_theme));
        leftList = findViewById(R.id.lv_left);
        centerList = findViewById(R.id.lv_center);
        rightList = findViewById(R.id.lv_right);
        centerLine = findViewById(R.id.view_line_center);
        leftContainer = findViewById(R.id.ll_left);
        centerContainer = findViewById(R.id.ll_center);
        rightContainer = findViewById(R.id.ll_right);
    }

    /**
     * Refuses to finish until some node is selected. Otherwise it returns id, level (as a string)
     * and the concatenated column names under result code 101. For example, a left name "X",
     * center name "Y" and an empty right name give "XY".
     */
    private void onSaveClicked(View view) {
        if(StringUtils.isBlank(selectedId)){
            ToastUtils.showToast("请选择关联楼栋！");
            return;
        }
        selectedFullName = selectedLeftName+selectedCenterName+selectedRightName;
        Intent intent =  new Intent();
        intent.putExtra("selectId", selectedId);
        intent.putExtra("selectLevel",""+selectedLevel);
        intent.putExtra("selectName",""+selectedFullName);
        setResult(101, intent);
        finish();
    }

    /**
     * Makes the tapped left row the current selection and clears the center and right names, since
     * any deeper choice belongs to the previous parent. It then either refills the center column
     * from the row's children or empties it, and always empties the right column.
     */
    private void onLeftItemSelected(CommunityRelationBean bean,int position){
        selectedId = leftAdapter.getItem(position).getId();
        selectedLevel = leftAdapter.getItem(position).getLevel();
        selectedLeftName = leftAdapter.getItem(position).getName();
        selectedCenterName = "";
        selectedRightName = "";
        if(leftAdapter != null) {
            if(leftAdapter.getItem(position)!= null){
                if(leftAdapter.getItem(position).getChildren()!= null){
                    if(leftAdapter.getItem(position).getChildren().size()>0){
                        // A "全部" row is put at the head of the children, carrying the parent's id
                        // and level, so that choosing it selects the parent itself. The name check
                        // keeps a second tap on the same left row from inserting it twice.
                        if(!"全部".equals(leftAdapter.getItem(position).getChildren().get(0).getName())){
                            CommunityRelationBean.ChildrenBean.ChildrenBean1 datas1 = new CommunityRelationBean.ChildrenBean.ChildrenBean1();
                            datas1.setName("全部");
                            datas1.setSecltion(true);
                            datas1.setId(leftAdapter.getItem(position).getId());
                            datas1.setLevel(leftAdapter.getItem(position).getLevel());
                            leftAdapter.getItem(position).getChildren().add(0,datas1);
                        }

                        // Clears every selection flag and then marks only the head row, so the
                        // center column always opens with "全部" highlighted. The depth is passed
                        // along so the center adapter knows how many levels remain.
                        for(int i = 0;i < leftAdapter.getItem(position).getChildren().size();i++){
                            leftAdapter.getItem(position).getChildren().get(i).setSecltion(false);
                        }
                        leftAdapter.getItem(position).getChildren().get(0).setSecltion(true);

                        centerAdapter.setChildren(leftAdapter.getItem(position).getChildren(),bean.getDepth());
                    }else{
                        if (centerAdapter != null) {
                            centerAdapter.clear();
                        }
                    }
                }else{
                    if (centerAdapter != null) {
                        centerAdapter.clear();
                    }
                }
            }
            if (rightAdapter != null) {
                rightAdapter.clearItems();
            }
        }
    }

    /**
     * Does nothing unless a right column exists, so with depth 3 a center tap leaves the selection
     * unchanged. Otherwise it fills the right column the same way the left handler fills the
     * center one, with its own "全部" head row.
     */
    private void onCenterItemSelected(int position){
        if (rightAdapter != null) {
            if(centerAdapter.getItem(position)!= null){
                if(centerAdapter.getItem(position).getChildren()!= null){
                    if(centerAdapter.getItem(position).getChildren().size()>0){
                        if(!"全部".equals(centerAdapter.getItem(position).getChildren().get(0).getName())){
                            CommunityRelationBean.ChildrenBean.ChildrenBean1.ChildrenBean2 datas2 = new CommunityRelationBean.ChildrenBean.ChildrenBean1.ChildrenBean2();
                            datas2.setName("全部");
                            datas2.setSecltion(true);
                            datas2.setId(centerAdapter.getItem(position).getId());
                            datas2.setLevel(centerAdapter.getItem(position).getLevel());
                            centerAdapter.getItem(position).getChildren().add(0,datas2);
                        }

                        for(int i = 0;i < centerAdapter.getItem(position).getChildren().size();i++){
                            centerAdapter.getItem(position).getChildren().get(i).setSecltion(false);
                        }
                        centerAdapter.getItem(position).getChildren().get(0).setSecltion(true);
                        rightAdapter.setItems(centerAdapter.getItem(position).getChildren());
                        // Choosing the "全部" row, or a center row without children, falls back to
                        // the left column's selected child as the selection and drops the center
                        // and right names.
                        if (centerAdapter.getItem(position).getName().equals("全部")) {
                            if(leftAdapter.getSelectedChild()!= null){
                                selectedId = leftAdapter.getSelectedChild().getId();
                                selectedLevel = leftAdapter.getSelectedChild().getLevel();
                                selectedCenterName = "";
                                selectedRightName = "";
                            }
                        } else {
                            selectedId = centerAdapter.getItem(position).getId();
                            selectedLevel = centerAdapter.getItem(position).getLevel();
                            selectedCenterName = centerAdapter.getItem(position).getName();
                            selectedRightName = "";
                        }
                    }else{
                        if(leftAdapter.getSelectedChild()!= null){
                            selectedId = leftAdapter.getSelectedChild().getId();
                            selectedLevel = leftAdapter.getSelectedChild().getLevel();
                            selectedCenterName = "";
                            selectedRightName = "";
                        }

                        if (rightAdapter != null) {
                            rightAdapter.clearItems();
                        }
                    }
                }else{
                    if (rightAdapter != null) {
                        rightAdapter.clearItems();
                    }
                }
            }

        }
    }

    /**
     * The "全部" row in the right column reverts the selection to the center column's selected
     * child. Any other row becomes the selection, and its name fills the last part of the saved
     * full name.
     */
    private void onRightItemSelected(int position){
        if (rightAdapter.getItem(position).getName().equals("全部")) {
            if(centerAdapter.getSelectedChild()!= null){
                selectedId = centerAdapter.getSelectedChild().getId();
                selectedLevel = centerAdapter.getSelectedChild().getLevel();
                selectedRightName = "";
            }
        } else {
            selectedId = rightAdapter.getItem(position).getId();
            selectedLevel = rightAdapter.getItem(position).getLevel();
            selectedRightName = rightAdapter.getItem(position).getName();
        }
    }

    /**
     * Requests the building-group tree for the current community with no query parameters. The
     * tree is rendered only when the callback's responseCode is 2, and a failure is passed
     * straight to the base callback, so the columns stay hidden.
     */
    public void loadBuildingGroup(){
        final BaseMap params = new BaseMap();
        BaseNetUtils.getInstance().get("/v1/community/"+BaseApplication.getCommunityId()+"/building-group", params, new DateCallBack<CommunityRelationBean>() {

            @Override
            public void onSuccess(int responseCode, CommunityRelationBean entity) {
                super.onSuccess(responseCode,entity);
                if (responseCode == 2) {
                    showLevels(entity);
                }
            }

            @Override
            public void onFailure(int responseCode, ServiceException se) {
                super.onFailure(responseCode, se);

            }

        });
    }

    /**
     * initView must come first so the containers and lists exist before the asynchronous response
     * reaches showLevels.
     */
    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
        loadBuildingGroup();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_relation;
    }
}
