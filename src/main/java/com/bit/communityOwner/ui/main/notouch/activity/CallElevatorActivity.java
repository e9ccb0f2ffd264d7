/*
 * Shows the elevator equipment list passed in the "elevatorEquipments" intent extra as a
 * two-column grid and returns the item the user taps. The chosen item goes back under
 * "elevatorEquipment" with result code 10. Cancelling finishes without setting a result. A list
 * with exactly one item is returned at once, so no choice is shown.
 */
package com.bit.communityOwner.ui.main.notouch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.main.HouseholdListBean;

import java.util.ArrayList;
import java.util.List;

import adapter2.HouseholdAdapter;

public class CallElevatorActivity extends Activity {
    private RecyclerView recyclerView;
    private TextView cancelView;
    private HouseholdAdapter adapter;
    /**
     * onCreate replaces this with the intent's list, so the empty list only matters before that
     * point.
     */
    List<HouseholdListBean> elevatorEquipments = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_call_elevator);
        cancelView = findViewById(R.id.tv_cancel);
        recyclerView = findViewById(R.id.rv_recyclerview);
        elevatorEquipments = (List<HouseholdListBean>) getIntent().getSerializableExtra("elevatorEquipments");
        //监听
        cancelView.setOnClickListener(this::onCancelClick);

        adapter = new HouseholdAdapter(elevatorEquipments);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        //只有一个设备时无需选择
        if (adapter.getItemCount() == 1){
            // onEquipmentSelected ignores its view argument, so null is passed here and finish
            // runs while onCreate is still executing.
            onEquipmentSelected(null, 0); //自动返回
        }else {
            adapter.setOnItemClickListener(this::onEquipmentSelected);
        }
    }

    private void onEquipmentSelected(View view, int position) {
        HouseholdListBean equipment = elevatorEquipments.get(position);

        // 返回到之前的Activity并传递所选设备
        Intent resultIntent = new Intent();
        resultIntent.putExtra("elevatorEquipment", equipment);
        // The result code is 10, not RESULT_OK, so the caller has to compare against 10 to read
        // the chosen item.
        setResult(10, resultIntent);

        finish();
    }
    private void onCancelClick(View view) {
        finish();
    }
}
