package com.bit.communityOwner.ui.main.notouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.main.HouseholdListBean;
import com.bit.communityOwner.ui.main.notouch.activity.CallElevatorActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 免按乘梯: the elevator picker (a screen nothing opens).
 */
@RunWith(RobolectricTestRunner.class)
public class NoTouchTest {

    @Test
    public void thePickerReturnsTheTappedElevatorAndSkipsASingleOne() {
        Gson gson = new Gson();
        HouseholdListBean a = gson.fromJson("{\"id\":\"e1\",\"name\":\"1号梯\"}", HouseholdListBean.class);
        HouseholdListBean b = gson.fromJson("{\"id\":\"e2\",\"name\":\"2号梯\"}", HouseholdListBean.class);
        Intent two = new Intent().putExtra("elevatorEquipments", new ArrayList<>(Arrays.asList(a, b)));
        Activity picker = Robolectric.buildActivity(CallElevatorActivity.class, two).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rv_recyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(10, shadowOf(picker).getResultCode());
        HouseholdListBean chosen = (HouseholdListBean) shadowOf(picker).getResultIntent().getSerializableExtra("elevatorEquipment");
        assertEquals("e2", chosen.getId());

        Intent one = new Intent().putExtra("elevatorEquipments", new ArrayList<>(Arrays.asList(a)));
        Activity single = Robolectric.buildActivity(CallElevatorActivity.class, one).setup().get();
        assertTrue(single.isFinishing());
    }
}
