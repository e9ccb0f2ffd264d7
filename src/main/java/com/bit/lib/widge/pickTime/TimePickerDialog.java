/*
 * A date picker that slides up from the bottom, with year, month and day wheels kept inside the
 * Builder's minimum and maximum times. Builder collects the texts, colors, range and callback, and
 * build() hands that same Builder to a new dialog as its config. onCreateView copies the range
 * into the min and max calendars and starts at today, moved into that range if needed. Every wheel
 * change goes through updateRanges, which narrows the month and day wheels to what the chosen year
 * and month allow. Confirming reports local midnight of the chosen day to the callback and closes;
 * cancelling or touching outside closes without calling it.
 */
package com.bit.lib.widge.pickTime;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bit.lib.widge.pickTime.data.Type;
import com.example.lib.R;

import java.util.Calendar;

/**
 * 底部弹出的日期选择框（年/月/日三列），只能选 [minMillseconds, maxMillseconds] 内的日期。
 * 点确定回调所选日期 0 点的毫秒数。用 Builder 创建。
 */
public class TimePickerDialog extends DialogFragment {
    /**
     * Holds the defaults until build() replaces it with the caller's Builder. An instance made
     * without build(), such as one the framework recreates, keeps these defaults and has no
     * callback.
     */
    private Builder config = new Builder();
    /**
     * Assigned in onCreateView. updateRanges and getSelectedMillis read them, so neither may run
     * before the view exists.
     */
    private NumberPicker yearPicker, monthPicker, dayPicker;
    /**
     * The range boundaries are kept as calendars so updateRanges can compare their year, month and
     * day fields. They are filled in onCreateView before the first updateRanges call.
     */
    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();

    /**
     * Receives the dialog and the chosen day's local midnight in epoch milliseconds.
     */
    public interface OnDateSetListener {
        void onDateSet(TimePickerDialog timePickerView, long millseconds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brought back by the system, it has lost its range and callback: it closes instead.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature is requested here because a window feature must be requested before
        // the dialog gets its content view.
        Dialog dialog = new Dialog(requireActivity(), R.style.LoadingDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the dialog cancels it without calling the callback.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog exists. It stretches the window to full width, lets the height
        // follow the content and pins the window to the bottom edge.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timepicker_layout, container, false);
        // The toolbar, title and button colors all come from config, so build() must have set
        // config before the view is created.
        view.findViewById(R.id.toolbar).setBackgroundColor(config.themeColor);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(config.title);
        title.setTextColor(config.toolBarTextColor);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setTextColor(config.cancleColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView sure = view.findViewById(R.id.tv_sure);
        sure.setTextColor(config.sureColor);
        sure.setOnClickListener(v -> {
            // The callback is optional; with none set, confirming only closes the dialog.
            if (config.callBack != null) config.callBack.onDateSet(this, getSelectedMillis());
            dismiss();
        });

        yearPicker = view.findViewById(R.id.np_year);
        monthPicker = view.findViewById(R.id.np_month);
        dayPicker = view.findViewById(R.id.np_day);
        for (NumberPicker picker : new NumberPicker[]{yearPicker, monthPicker, dayPicker}) {
            // Keeps the wheel's inner text field from taking focus, so values change only by
            // scrolling and no keyboard appears.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Without wrapping, a wheel stops at its ends, and setValue clamps an out-of-range
            // value to the nearer bound. The order of the range and value calls below relies on
            // this clamping.
            picker.setWrapSelectorWheel(false);
            // NumberPicker gained setTextColor and setTextSize in API 29; on older systems the
            // wheels keep their default look.
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextColor(config.wheelItemTextSelectorColor);
                // setTextSize takes pixels, so the configured size is multiplied by the font scale
                // density to act like sp. For example, 14 at a scaled density of 3 gives 42 px.
                picker.setTextSize(config.wheelItemTextSize * getResources().getDisplayMetrics().scaledDensity);
            }
            // setValue does not fire this listener, so the values that updateRanges sets itself
            // cause no recursion; only a user's scrolling does.
            picker.setOnValueChangedListener((p, oldVal, newVal) -> updateRanges());
        }

        min.setTimeInMillis(config.minMillseconds);
        max.setTimeInMillis(config.maxMillseconds);
        // The first day shown is today, moved to min if it is earlier or to max if it is later.
        // Only its year, month and day are used.
        Calendar start = Calendar.getInstance();
        if (start.before(min)) start.setTimeInMillis(min.getTimeInMillis());
        if (start.after(max)) start.setTimeInMillis(max.getTimeInMillis());
        // The year range comes straight from the two boundaries. The month and day ranges depend
        // on the chosen year and month, so updateRanges must set each range before its value is
        // set: the month after the year, then the day after the month.
        yearPicker.setMinValue(min.get(Calendar.YEAR));
        yearPicker.setMaxValue(max.get(Calendar.YEAR));
        yearPicker.setValue(start.get(Calendar.YEAR));
        // Gives the month wheel its range for the start year, so the following setValue is not
        // clamped to a stale range. The second call does the same for the day wheel once the month
        // is known.
        updateRanges();
        monthPicker.setValue(start.get(Calendar.MONTH) + 1);
        updateRanges();
        dayPicker.setValue(start.get(Calendar.DAY_OF_MONTH));
        return view;
    }

    /**
     * 按已选的年、月限制月、日的可选范围
     */
    private void updateRanges() {
        // The month bounds are 1 to 12, except in a boundary year, where min or max supplies the
        // bound; Calendar months are 0-based, hence the +1. The shown month is clamped first and
        // written back after the new range is set. Example: with min on the 15th of March of year
        // Y, picking Y while October is shown keeps October, while picking Y with January shown
        // moves the wheel to March.
        int year = yearPicker.getValue();
        int minMonth = year == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) + 1 : 12;
        int month = Math.max(minMonth, Math.min(maxMonth, monthPicker.getValue()));
        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(maxMonth);
        monthPicker.setValue(month);

        // A cleared calendar set to the 1st of the chosen month gives that month's real length,
        // for example 29 for February of a leap year.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // The day bounds narrow only when both the year and the month match a boundary: min's
        // month starts at min's day, and max's month ends at max's day. In the example above,
        // March of Y offers days 15 to 31, and a shown 3rd becomes the 15th.
        int minDay = (year == min.get(Calendar.YEAR) && month == min.get(Calendar.MONTH) + 1) ? min.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = (year == max.get(Calendar.YEAR) && month == max.get(Calendar.MONTH) + 1)
                ? max.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.max(minDay, Math.min(maxDay, dayPicker.getValue()));
        dayPicker.setMinValue(minDay);
        dayPicker.setMaxValue(maxDay);
        dayPicker.setValue(day);
    }

    //所选日期 0 点
    private long getSelectedMillis() {
        // clear() zeroes the time fields, so the result is 00:00:00.000 of the chosen day in the
        // default time zone. The month wheel is 1-based while Calendar months are 0-based, hence
        // the -1.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        return c.getTimeInMillis();
    }

    /**
     * Fluent settings for the dialog; every setter returns this. build() passes this same object
     * to the dialog, not a copy, so setter calls made after build() still change what onCreateView
     * reads.
     */
    public static class Builder {
        private Type type = Type.YEAR_MONTH_DAY;
        private String title = "";
        /**
         * With these defaults, any day from the epoch up to the moment this Builder is created can
         * be picked.
         */
        private long minMillseconds = 0;
        private long maxMillseconds = System.currentTimeMillis();
        private int themeColor = 0xffffffff;
        private int scrollColor = 0xfffd9152;
        private int sureColor = 0xfffd9152;
        private int cancleColor = 0xff666666;
        private int toolBarTextColor = 0xff666666;
        private int wheelItemTextSize = 14;
        private int wheelItemTextNormalColor = 0xff999999;
        private int wheelItemTextSelectorColor = 0xfffd9152;
        /**
         * May stay null; the confirm button checks it before calling.
         */
        private OnDateSetListener callBack;

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setMinMillseconds(long minMillseconds) {
            this.minMillseconds = minMillseconds;
            return this;
        }

        public Builder setMaxMillseconds(long maxMillseconds) {
            this.maxMillseconds = maxMillseconds;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        //滚轮分隔线颜色（系统滚轮不支持改色，只记录）
        public Builder setScrollColor(int scrollColor) {
            this.scrollColor = scrollColor;
            return this;
        }

        public Builder setSureColor(int sureColor) {
            this.sureColor = sureColor;
            return this;
        }

        public Builder setCancleColor(int cancleColor) {
            this.cancleColor = cancleColor;
            return this;
        }

        public Builder setToolBarTextColor(int toolBarTextColor) {
            this.toolBarTextColor = toolBarTextColor;
            return this;
        }

        public Builder setWheelItemTextSize(int wheelItemTextSize) {
            this.wheelItemTextSize = wheelItemTextSize;
            return this;
        }

        //未选中项颜色（系统滚轮所有项同色，只记录）
        public Builder setWheelItemTextNormalColor(int wheelItemTextNormalColor) {
            this.wheelItemTextNormalColor = wheelItemTextNormalColor;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int wheelItemTextSelectorColor) {
            this.wheelItemTextSelectorColor = wheelItemTextSelectorColor;
            return this;
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.config = this;
            return dialog;
        }
    }
}
