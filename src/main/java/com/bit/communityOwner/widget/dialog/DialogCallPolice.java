/*
 * Lets the user raise an alarm with the property service for one of the rooms listed for the
 * current community, after a short countdown that can be cancelled. On creation it fetches the
 * room list. A single room is picked automatically; otherwise a tap on the two-column grid picks
 * one. Picking a room swaps the list for the countdown layout and starts a chain of 100 ms handler
 * ticks that step through clock images, and the last tick posts the alarm. Cancelling or detaching
 * the popup removes the pending tick, which ends the chain before the request is sent.
 */
package com.bit.communityOwner.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.HouseholdRoomBean;
import com.bit.communityOwner.network.bean.ApiListRes;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.google.gson.JsonObject;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.HouseholdRoomAdapter;

import api.ApiUrls;

import databinding.CallPoliceBinding;

public class DialogCallPolice extends CenterPopupView {

    private CallPoliceBinding binding;
    /**
     * Bound to the looper of the thread that constructs the popup, so every countdown tick, which
     * touches views, runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Holds the most recently posted tick. Each scheduleTick replaces it, so removing this one
     * runnable stops the whole chain.
     */
    private Runnable hideTask;
    /**
     * Set when a room is chosen, always before the countdown starts, and the countdown is the only
     * path to reportAlarm reading it.
     */
    private HouseholdRoomBean selectedRoom;
    private HouseholdRoomAdapter roomAdapter;
    /**
     * 31 frames: index 0 is shown at start, then one frame per tick for ticks 1 to 30. At 100 ms
     * per tick the countdown runs about three seconds before the alarm is sent.
     */
    private final int[] clockIcons = {
            R.drawable.clock01,
            R.drawable.clock02,
            R.drawable.clock03,
            R.drawable.clock04,
            R.drawable.clock05,
            R.drawable.clock06,
            R.drawable.clock07,
            R.drawable.clock08,
            R.drawable.clock09,
            R.drawable.clock10
            ,R.drawable.clock01,
            R.drawable.clock02,
            R.drawable.clock03,
            R.drawable.clock04,
            R.drawable.clock05,
            R.drawable.clock06,
            R.drawable.clock07,
            R.drawable.clock08,
            R.drawable.clock09,
            R.drawable.clock10
            ,R.drawable.clock01,
            R.drawable.clock02,
            R.drawable.clock03,
            R.drawable.clock04,
            R.drawable.clock05,
            R.drawable.clock06,
            R.drawable.clock07,
            R.drawable.clock08,
            R.drawable.clock09,
            R.drawable.clock10,
            R.drawable.clock11,
    };

    public DialogCallPolice(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_call_police;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        binding = CallPoliceBinding.bind(getPopupImplView());
        // The same button cancels during the countdown and, once the alarm succeeds, closes the
        // popup under its new label.
        binding.actionButton.setOnClickListener(this::onCancelClick);

        String communityId = BaseApplication.getCommunityId();
        // Starts in room-picking mode; the countdown layout only appears after a room is chosen.
        binding.countdownLayout.setVisibility(GONE);
        binding.selectRoomTitle.setVisibility(VISIBLE);
        binding.roomList.setVisibility(VISIBLE);
        // Without a community id no rooms are fetched, so nothing can be picked and no alarm can
        // be raised.
        if (!TextUtils.isEmpty(communityId)) {
            loadRooms(communityId);
        }
    }

    private void onCancelClick(View view) {
        // Removing the pending tick before dismissing keeps a later tick from sending the alarm
        // after the user cancels.
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
        dismiss();
    }

    /**
     * Back and an outside tap close the popup without onCancelClick; the pending tick goes too.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(hideTask);
        super.onDetachedFromWindow();
    }

    private void startCountdown() {
        // Frame 0 is shown at once and tick 1 follows after 100 ms.
        binding.clockImage.setBackgroundResource(clockIcons[0]);
        scheduleTick(1);
    }

    private void scheduleTick(final int tick) {
        // A fresh runnable per tick captures its own tick number.
        hideTask = () -> onCountdownTick(tick);
        handler.postDelayed(hideTask, 100);
    }

    private void onCountdownTick(int tick) {
        binding.clockImage.setBackgroundResource(clockIcons[tick]);
        // The last index is 30. At that tick the seconds label is hidden and the alarm is sent
        // instead of scheduling another tick.
        if (tick == clockIcons.length - 1) {
            binding.secondsText.setVisibility(GONE);

            reportAlarm();
        } else {
            // The tip is built from the seconds label before the label changes below. So at tick
            // 10 the tip still shows the old number, and the new one appears from tick 11.
            String content = binding.secondsText.getText().toString() + "\u79d2\u540e\u5c06\u81ea\u52a8\u901a\u77e5\u4fdd\u5b89\u5de1\u68c0";
            binding.tipText.setText(content);
            // Ticks 10 and 20 fall about one and two seconds in, counting the label down to 2 and
            // then 1.
            if (tick == 10) {
                binding.secondsText.setText("2");
            } else if (tick == 20) {
                binding.secondsText.setText("1");
            }
            scheduleTick(tick + 1);
        }
    }

    /**
     * Sends one alarm for selectedRoom, naming the room's user, phone and name as the caller.
     */
    private void reportAlarm() {
        Map<String, Object> params = new HashMap<>();
        params.put("communityId", BaseApplication.getCommunityId());
        params.put("communityName", BaseApplication.getCommunity().getName());
        // A blank roomId is left out entirely, so the server gets no roomId key rather than an
        // empty one.
        if (!StringUtils.isBlank(selectedRoom.getRoomId())) {
            params.put("roomId", selectedRoom.getRoomId());
        }
        params.put("callerId", selectedRoom.getUserId());
        params.put("callerPhoneNum", selectedRoom.getPhone());
        params.put("callerName", selectedRoom.getUserName());

        HttpRequest.getInstance().post("/v1/property/alarm/add", params, new HttpResponse<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                // Only errorCode 0 changes the UI. Other codes leave the dialog as it was and show
                // the server's message.
                if (response.has("errorCode")) {
                    int code = response.get("errorCode").getAsInt();
                    if (code == 0) {
                        // success
                        binding.tipText.setText("\u5df2\u901a\u77e5\u4fdd\u5b89\uff0c\u8bf7\u7b49\u5f85\u5de1\u68c0");
                        binding.actionButton.setText("\u786e\u5b9a");
                    } else {
                        ToastUtils.showToast(response.get("errorMsg").getAsString());
                    }
                }
            }

            @Override
            public void onError(String res) {
                ToastUtils.showToast(res);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void loadRooms(String communityId) {
        // The rooms URL carries a {communityId} placeholder that is filled with the current
        // community.
        String url = ApiUrls.roomsUrl.replace("{communityId}", communityId);
        HttpRequest.getInstance().get(url, new HttpResponse<ApiListRes<HouseholdRoomBean>>() {
            @Override
            public void onSuccess(ApiListRes<HouseholdRoomBean> response) {
                if (response.isSuccess() && response.getData() != null) {
                    List<HouseholdRoomBean> rooms = response.getData();
                    roomAdapter = new HouseholdRoomAdapter(rooms);
                    binding.roomList.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    binding.roomList.setAdapter(roomAdapter);

                    // With exactly one room there is nothing to choose, so it is selected directly
                    // and the countdown starts without a tap. Any other count waits for a tap on
                    // the grid.
                    if (roomAdapter.getItemCount() == 1) {
                        // 只有一个房间，就不要选择了。
                        if (!rooms.isEmpty()) {
                            selectedRoom = rooms.get(0);

                            binding.alarmIcon.setBackgroundResource(R.mipmap.icon_baojing);

                            binding.countdownLayout.setVisibility(VISIBLE);
                            binding.selectRoomTitle.setVisibility(GONE);
                            binding.roomList.setVisibility(GONE);

                            startCountdown();
                        }
                    } else {
                        roomAdapter.setOnItemClickListener((view, position) -> onRoomSelected(rooms, view, position));
                    }
                } else {
                    // A failed response or one without data only shows the server message and
                    // leaves the popup in picking mode.
                    ToastUtils.showToast(response.getMessage());
                }
            }

            // Follows the same steps as the single-room branch for the tapped position. Hiding the
            // list afterwards means no further tap can restart the countdown.
            private void onRoomSelected(List<HouseholdRoomBean> rooms, View view, int position) {
                if (!rooms.isEmpty()) {
                    selectedRoom = rooms.get(position);
                    binding.alarmIcon.setBackgroundResource(R.mipmap.icon_baojing);

                    binding.countdownLayout.setVisibility(VISIBLE);
                    binding.selectRoomTitle.setVisibility(GONE);
                    binding.roomList.setVisibility(GONE);

                    startCountdown();
                }
            }

            @Override
            public void onError(String res) {
                ToastUtils.showToast(res);
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
