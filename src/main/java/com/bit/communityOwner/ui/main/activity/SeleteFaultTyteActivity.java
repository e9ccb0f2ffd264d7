/*
 * Lets the user pick one fault category from a two-column grid and returns it. The "TAG" extra
 * chooses the set: "FaultReportFragment" gets four household categories, and anything else, null
 * included, gets three public-property ones. A tap moves the checked mark through the adapter and
 * records its position in selectedIndex. The confirm button returns that entry's type code under
 * "TYPE_ITEM" and its name under "NAME" with RESULT_OK.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.FaultTypeBean;

import java.util.ArrayList;

import adapter.FaultTypeAdapter;

public class SeleteFaultTyteActivity extends BaseTextSizeActivity {

    private RelativeLayout backLayout;
    private TextView titleView;
    private Button confirmButton;

    private RecyclerView typeRecycler;
    private Context context;
    private String tag;
    private TextView hintView;

    /**
     * Display order of the tiles; positions reported by the adapter index into this list.
     */
    private ArrayList<FaultTypeBean> faultTypes = new ArrayList<>();
    /**
     * Starts at 0, so confirming without any tap returns the first category.
     */
    private int selectedIndex = 0; // 选择项索引
    private FaultTypeAdapter typeAdapter;
    private FaultTypeBean selectedBean;

    private void initData() {
        // Putting the constant first makes a missing tag fall through to the public categories
        // instead of throwing.
        if ("FaultReportFragment".equals(tag)) {
            hintView.setText("请选择住户故障类型");
            FaultTypeBean bean_1 = new FaultTypeBean();
            bean_1.setName("水电燃气");
            // Codes do not follow display order: the household tiles return 1, 3, 2 and 99, so the
            // third tile returns code 2. 99 marks the other category in both sets.
            bean_1.setTypeItem(1);
            bean_1.setPicture(R.mipmap.icon_fault_water);
            bean_1.setPictureGray(R.mipmap.icon_fault_water_gray);

            FaultTypeBean bean_2 = new FaultTypeBean();
            bean_2.setName("安防消防");
            bean_2.setTypeItem(3);
            bean_2.setPicture(R.mipmap.icon_fault_xf);
            bean_2.setPictureGray(R.mipmap.icon_fault_xf_gray);

            FaultTypeBean bean_4 = new FaultTypeBean();
            bean_4.setName("房屋结构");
            bean_4.setTypeItem(2);
            bean_4.setPicture(R.mipmap.icon_fault_fz);
            bean_4.setPictureGray(R.mipmap.icon_fault_fz_gray);

            FaultTypeBean bean_5 = new FaultTypeBean();
            bean_5.setName("其他故障");
            bean_5.setTypeItem(99);
            bean_5.setPicture(R.mipmap.icon_fault_other);
            bean_5.setPictureGray(R.mipmap.icon_fault_other_gray);

            faultTypes.add(bean_1);
            faultTypes.add(bean_2);
            faultTypes.add(bean_4);
            faultTypes.add(bean_5);
        } else {
            hintView.setText("请选择公共物业故障类型");
            FaultTypeBean bean_1 = new FaultTypeBean();
            bean_1.setName("电梯故障");
            bean_1.setTypeItem(10);
            bean_1.setPicture(R.mipmap.icon_fault_dt);
            bean_1.setPictureGray(R.mipmap.icon_fault_dt_gray);

            FaultTypeBean bean_2 = new FaultTypeBean();
            bean_2.setName("门禁故障");
            bean_2.setTypeItem(11);
            bean_2.setPicture(R.mipmap.icon_fault_door);
            bean_2.setPictureGray(R.mipmap.icon_fault_door_gray);

            FaultTypeBean bean_5 = new FaultTypeBean();
            bean_5.setName("其他故障");
            bean_5.setTypeItem(99);
            bean_5.setPicture(R.mipmap.icon_fault_other_public);
            bean_5.setPictureGray(R.mipmap.icon_fault_other_public_gray);

            faultTypes.add(bean_1);
            faultTypes.add(bean_2);
            faultTypes.add(bean_5);
        }

        // Two columns, scrolling vertically: four household tiles fill two rows, and three public
        // tiles leave the last row half full.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        typeRecycler.setLayoutManager(gridLayoutManager);

        typeAdapter = new FaultTypeAdapter(context, faultTypes);
        typeAdapter.setOnFaultTypeClickListener(new FaultTypeAdapter.OnFaultTypeClickListener() {
            @Override
            public void onTypeClick(int position) {
                // Tapping the checked tile changes nothing, so it cannot be unchecked that way.
                // Example: with 0 checked, tapping position 2 unchecks 0, checks 2, stores 2 and
                // redraws the grid.
                if (selectedIndex != position) {
                    typeAdapter.setChecked(selectedIndex, false);
                    typeAdapter.setChecked(position, true);
                    selectedIndex = position;
                    typeAdapter.notifyDataSetChanged();
                }

            }
        });
        typeRecycler.setAdapter(typeAdapter);
    }

    private void initView() {
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        hintView = (TextView) findViewById(R.id.tv_hint);
        typeRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        titleView.setText("故障报修");
        backLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeleteFaultTyteActivity.this.finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at click time, so it includes the entries initData adds after
                // this listener is set.
                selectedBean = faultTypes.get(selectedIndex);
                if (selectedBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE_ITEM", selectedBean.getTypeItem());
                    intent.putExtra("NAME", selectedBean.getName());
                    SeleteFaultTyteActivity.this.setResult(RESULT_OK, (intent));
                    SeleteFaultTyteActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        context = this;
        // Read before initData, which branches on it; initView must also run first because
        // initData writes to hintView and typeRecycler.
        tag = getIntent().getStringExtra("TAG");
        initView();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selete_fault_type;
    }
}
