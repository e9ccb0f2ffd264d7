/*
 * Shows an alarm dialog that first loads the household's rooms for the current community. Once a
 * room is picked, or the only room is taken automatically, it runs a short countdown and then
 * posts an alarm for that room. The countdown is a chain of delayed Handler callbacks:
 * startCountdown schedules tick 1, each onCountdownTick redraws the clock and schedules the next,
 * and tick countdownSeconds calls submitAlarm. Only pendingTick, the latest callback, is kept, so
 * cancelling or destroying the activity removes it and stops the chain. selectedRoom must be set
 * before startCountdown, since submitAlarm reads the caller details from it.
 */
package com.bit.communityOwner.ui.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.CallPoliceBean;
import com.bit.communityOwner.model.bean.HouseholdRoomBean;
import com.bit.communityOwner.network.bean.ApiListRes;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.google.gson.JsonObject;

import databinding.ActivityCallPoliceBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiEndpoints;

import adapter.HouseholdRoomAdapter;

public class CallPoliceActivity extends Activity {

    /**
     * Created while the activity is being built, so every tick runs on that same thread and can
     * update the views directly.
     */
    private final Handler handler = new Handler();
    CallPoliceBean callPoliceBean;
    /**
     * Holds one image for each tick index from 0 to countdownSeconds, which is 31 entries, so
     * countdownSeconds must not exceed 30.
     */
    private int[] clockDrawables;
    private int countdownSeconds;
    private ActivityCallPoliceBinding binding;
    /**
     * Holds only the latest scheduled tick, and each tick replaces it when scheduling the next, so
     * removing this one stops the whole countdown.
     */
    private Runnable pendingTick;
    private HouseholdRoomAdapter adapter;
    /**
     * The room the alarm is raised for; it is set just before the countdown starts and read by
     * submitAlarm.
     */
    private HouseholdRoomBean selectedRoom;

    // 添加报警记录
    private void submitAlarm() {
        // roomId is left out of the body when the room has no id, but the caller fields are always
        // sent.
        Map<String, String> body = new HashMap<>();
        body.put("communityId", BaseApplication.getCommunityId());
        body.put("communityName", BaseApplication.getCommunity().getName());
        if (!StringUtils.isBlank(selectedRoom.getRoomId())) {
            body.put("roomId", selectedRoom.getRoomId());
        }
        body.put("callerId", selectedRoom.getUserId());
        body.put("callerPhoneNum", selectedRoom.getPhone());
        body.put("callerName", selectedRoom.getUserName());
        HttpRequest.getInstance().post("/v1/property/alarm/add", body, new HttpResponse<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // Only errorCode 0 switches the dialog to the confirmed state. A non-zero code
                // leaves it unchanged and shows the server's message.
                if (result.has("errorCode") && result.get("errorCode").getAsInt() == 0) {
                    binding.tvTip.setText("已通知保安，请等待巡检");
                    binding.btnCancel.setText("确定");
                } else {
                    ToastUtils.showToast(result.get("errorMsg").getAsString());
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Removing the pending tick before finishing means cancelling during the countdown sends no
     * alarm; after the alarm has gone out, the button just closes the dialog.
     */
    private void onCancelClick(View v) {
        if (pendingTick != null) {
            handler.removeCallbacks(pendingTick);
        }
        finish();
    }

    /**
     * second runs from 1 to countdownSeconds; each tick first shows the matching clock image, then
     * either continues or ends the countdown.
     */
    private void onCountdownTick(int second) {
        binding.ivClock.setBackgroundResource(clockDrawables[second]);
        if (second != countdownSeconds) {
            // The tip is built from the counter's text before that text is changed below, so it
            // shows the previous tick's value.
            binding.tvTip.setText(binding.tvCountdown.getText().toString() + "秒后将自动通知保安巡检");
            // The counter drops at ticks 10 and 20, splitting the 30 ticks into three parts; each
            // part matches one pass through clock01 to clock10.
            if (second == 10) {
                binding.tvCountdown.setText("2");
            } else if (second == 20) {
                binding.tvCountdown.setText("1");
            }
            scheduleTick(second + 1);
        } else {
            // At the last tick the counter is hidden and the alarm is sent once, and no further
            // tick is scheduled.
            binding.tvCountdown.setVisibility(View.GONE);
            submitAlarm();
        }
    }

    @Override
    protected void onDestroy() {
        // Back and any other way out stop the countdown too, so no abandoned alarm is sent.
        handler.removeCallbacks(pendingTick);
        super.onDestroy();
    }

    private void scheduleTick(final int second) {
        pendingTick = () -> onCountdownTick(second);
        // Ticks are 100 ms apart, so with 30 ticks the alarm is sent about 3 seconds after
        // startCountdown.
        handler.postDelayed(pendingTick, 100);
    }

    private void startCountdown() {
        // Image 0 is shown at once, and tick 1 follows after the first delay.
        binding.ivClock.setBackgroundResource(clockDrawables[0]);
        scheduleTick(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_call_police);
        callPoliceBean = new CallPoliceBean();
        clockDrawables = new int[]{
                R.drawable.clock01, R.drawable.clock02, R.drawable.clock03,
                R.drawable.clock04, R.drawable.clock05, R.drawable.clock06,
                R.drawable.clock07, R.drawable.clock08, R.drawable.clock09,
                R.drawable.clock10,
                R.drawable.clock01, R.drawable.clock02, R.drawable.clock03,
                R.drawable.clock04, R.drawable.clock05, R.drawable.clock06,
                R.drawable.clock07, R.drawable.clock08, R.drawable.clock09,
                R.drawable.clock10,
                R.drawable.clock01, R.drawable.clock02, R.drawable.clock03,
                R.drawable.clock04, R.drawable.clock05, R.drawable.clock06,
                R.drawable.clock07, R.drawable.clock08, R.drawable.clock09,
                R.drawable.clock10, R.drawable.clock11
        };
        // This is also the last index of clockDrawables (30); onCountdownTick submits the alarm
        // when second reaches it.
        countdownSeconds = 30;
        binding.btnCancel.setOnClickListener(this::onCancelClick);
        binding.layoutAlarm.setBackground(getResources().getDrawable(R.drawable.corners_call_bg));

        String communityId = BaseApplication.getCommunityId();
        // The room list is shown first, and the countdown stays hidden until a room is chosen.
        binding.layoutCountdown.setVisibility(View.GONE);
        binding.tvSelectHint.setVisibility(View.VISIBLE);
        binding.rvRooms.setVisibility(View.VISIBLE);
        // Without a community id no rooms are requested, so the list stays empty and no countdown
        // can start.
        if (!TextUtils.isEmpty(communityId)) {
            String url = ApiEndpoints.HOUSEHOLD_ROOM_LIST.replace("{communityId}", communityId);
            HttpRequest.getInstance().get(url, new HttpResponse<ApiListRes<HouseholdRoomBean>>() {
                @Override
                public void onSuccess(ApiListRes<HouseholdRoomBean> result) {
                    if (result.isSuccess() && result.getData() != null) {
                        List<HouseholdRoomBean> datas = result.getData();
                        adapter = new HouseholdRoomAdapter(datas);
                        binding.rvRooms.setLayoutManager(new GridLayoutManager(CallPoliceActivity.this, 2));
                        binding.rvRooms.setAdapter(adapter);
                        // When the adapter reports a single room, that room is chosen without a
                        // tap and the countdown starts at once.
                        if (adapter.getItemCount() == 1) {
                            if (!datas.isEmpty()) {
                                selectedRoom = datas.get(0);
                                binding.layoutAlarm.setBackgroundResource(R.mipmap.icon_baojing);
                                binding.layoutCountdown.setVisibility(View.VISIBLE);
                                binding.tvSelectHint.setVisibility(View.GONE);
                                binding.rvRooms.setVisibility(View.GONE);
                                startCountdown();

                            }
                        } else {
                            // With several rooms the countdown waits for a tap, and position
                            // indexes the same list that was given to the adapter.
                            adapter.setOnItemClickListener((v, position) -> {
                                if (!datas.isEmpty()) {
                                    selectedRoom = datas.get(position);
                                    binding.layoutAlarm.setBackgroundResource(R.mipmap.icon_baojing);
                                    binding.layoutCountdown.setVisibility(View.VISIBLE);
                                    binding.tvSelectHint.setVisibility(View.GONE);
                                    // Hiding the list after the first pick keeps later taps from
                                    // starting a second countdown.
                                    binding.rvRooms.setVisibility(View.GONE);
                                    startCountdown();
                                }
                            });
                        }
                    } else {
                        // A failed response or null data leaves the list empty and shows the
                        // server's message.
                        ToastUtils.showToast(result.getMessage());
                    }

                }

                @Override
                public void onError(String message) {
                    ToastUtils.showToast(message);
                }

                @Override
                public void onFinished() {
                }

            });
        }
    }
}
