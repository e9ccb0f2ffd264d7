/*
 * Binds visit-application rows: each VisitModel's reason, name and phone are shown, its visit-time
 * text and day gap are computed once and cached on the model, and its status chooses an icon,
 * label and colour. The mode string switches between the remaining-days badge with the option
 * panel and the message panel. Row taps and the reject, approve and call buttons go to the
 * optional VisitActionListener.
 */
package app.visit;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import app.shop2.DateUtil;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.VisitModel;

import holder.BaseViewHolder;
import app.recycler.BaseRecyclerAdapter;

import java.util.Calendar;
import java.util.Date;

public class VisitApplyAdapter extends BaseRecyclerAdapter<VisitModel, BaseViewHolder> {

    /**
     * Only the value "0" selects the option layout; any other value, including null, selects the
     * message layout.
     */
    private final String mode;
    private final VisitActionListener listener;

    public VisitApplyAdapter(VisitActionListener listener, String mode) {
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int position, final VisitModel item) {
        if (item == null) return;

        holder.setText(R.id.tv_message, item.getVisitReason());
        holder.setText(R.id.tv_name, item.getVisitName());
        holder.setText(R.id.tv_phone, item.getVisitPhone());
        // UI_isSet makes the time strings be built only on a model's first bind; later binds reuse
        // UI_time and UI_time2, so the day gap stays as it was at that first bind.
        if (!item.isUI_isSet()) {
            item.setUI_isSet(true);
            if (item.getVisitDate() != null) {
                Date date = new Date(item.getVisitDate());
                String time = DateUtil.format(date, "yyyy/MM/dd HH:mm  ");
                // A failed weekday lookup is printed and ignored, leaving the date text without
                // the weekday suffix.
                try {
                    time=time+getWeekday(date);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                item.setUI_time(time);
                // Absolute whole-day gap between now and the visit, so past and future visits both
                // give a non-negative count.
                item.setUI_time2(daysBetween(System.currentTimeMillis(),item.getVisitDate()));
            }
        }
        holder.setText(R.id.tv_time, item.getUI_time());
        // Gaps of 0 or 1 day use the red tone and larger gaps grey; e.g. a visit 36 hours away
        // gives 1 and so red.
        holder.setTextColor(R.id.tv_time2,Color.parseColor(item.getUI_time2()<=1?"#dc594a":"#cccccc"));
        if ("0".equals(mode)) {
            holder.setText(R.id.tv_time2, "剩余" + item.getUI_time2() + "天");

            holder.getView(R.id.ll_apply_message).setVisibility(View.GONE);
            holder.getView(R.id.ll_apply_option).setVisibility(View.VISIBLE);
        } else {
            holder.setText(R.id.tv_time2, "");
            holder.getView(R.id.ll_apply_message).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_apply_option).setVisibility(View.GONE);
        }

        // Status 1 means approved and 2 not approved; -1 and every other value get the expired
        // icon, label and grey colour.
        if (item.getStatus() == 1) {
            holder.setImageResource(R.id.iv_stype, R.mipmap.iv_visity_success);
            holder.setText(R.id.tv_stypeMessage,"审批通过");
            holder.setTextColor(R.id.tv_stypeMessage,Color.parseColor("#3d8957"));
        } else if (item.getStatus() == 2) {
            holder.setImageResource(R.id.iv_stype, R.mipmap.iv_visity_fail);
            holder.setText(R.id.tv_stypeMessage,"审批未通过");
            holder.setTextColor(R.id.tv_stypeMessage,Color.parseColor("#d06273"));
        } else if(item.getStatus() == -1){
            holder.setImageResource(R.id.iv_stype, R.mipmap.iv_visity_timeout);
            holder.setText(R.id.tv_stypeMessage,"已过期");
            holder.setTextColor(R.id.tv_stypeMessage,Color.parseColor("#999999"));
        }else{
            holder.setImageResource(R.id.iv_stype, R.mipmap.iv_visity_timeout);
            holder.setText(R.id.tv_stypeMessage,"已过期");
            holder.setTextColor(R.id.tv_stypeMessage,Color.parseColor("#999999"));
        }

        // Listeners are set again on every bind, so a recycled holder always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener(v -> onItemClicked(item, v));

        holder.getView(R.id.btn_faiil).setOnClickListener(view -> onRejectClicked(item, view));

        holder.getView(R.id.btn_success).setOnClickListener(view -> onApproveClicked(item, view));

        holder.getView(R.id.btn_tell).setOnClickListener(view -> onCallClicked(item, view));
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseViewHolder(R.layout.item_visit_apply, parent);
    }

    /**
     * 时间戳日期相差天数
     * @param time1:毫秒
     * @param time2:毫秒
     */
    public int daysBetween(Long time1,Long time2){
        // Takes the absolute millisecond difference and truncates it to whole days by integer
        // division; e.g. 3 days 23 hours apart gives 3. Neither argument may be null, since both
        // are unboxed.
        Long time=time1-time2;
        if(time<0){
            time=-time;
        }
        return (int) (time/1000/60/60/24);
    }

    public static String getWeekday(Date date) throws Throwable {
        final Calendar calendar = Calendar.getInstance();
        final String[] weekdays = {"星期日", "星期一", "星期二", "星期三",
                "星期四", "星期五", "星期六"};
        int week_index = 0;
        try {
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives array index 0
        // to 6; the clamp sends any lower value to Sunday.
        week_index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_index < 0) {
            week_index = 0;
        }
        return weekdays[week_index];
    }


    private void onItemClicked(final VisitModel item, View view) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    private void onRejectClicked(final VisitModel item, View view) {
        if (listener != null) {
            listener.onReject(item);
        }
    }


    private void onApproveClicked(final VisitModel item, View view) {
        if (listener != null) {
            listener.onApprove(item);
        }
    }


    private void onCallClicked(final VisitModel item, View view) {
        if (listener != null) {
            listener.onCall(item);
        }
    }

    public interface VisitActionListener {
        void onItemClick(VisitModel item);

        void onReject(VisitModel item);

        void onApprove(VisitModel item);

        void onCall(VisitModel item);
    }

}
