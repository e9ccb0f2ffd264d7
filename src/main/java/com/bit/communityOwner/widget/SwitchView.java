/*
 * Draws a rounded track in the on or off colour with a white knob at the matching end, sized 52 by
 * 30 dp unless the parent's measure spec limits it. Taps arrive through performClick, which
 * changes the state itself only when no listener is set. With a listener, the state stays as it is
 * until the listener calls setOpened or toggleSwitch.
 */
package com.bit.communityOwner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bit.communityOwner.R;

/**
 * On/off switch. A tap asks the listener to turn it on or off; the listener decides and sets the
 * state with setOpened. Without a listener a tap flips it directly.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void toggleSwitch(boolean opened) {
        setOpened(opened);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // With a listener, the current state picks the call: an open switch asks toggleToOff and a
        // closed one asks toggleToOn.
        if (listener == null) {
            setOpened(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled switch takes no events, so it never clicks.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Claiming every event, ACTION_DOWN included, is what lets ACTION_UP reach this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        track.set(0, 0, w, h);
        paint.setColor(ContextCompat.getColor(getContext(), opened ? R.color.switch_on : R.color.switch_off));
        canvas.drawRoundRect(track, radius, radius, paint);
        // The knob sits 8% of the height inside the track; for example a switch 60 px high has a
        // 30 px corner radius and a 25.2 px knob.
        float inset = h * 0.08f;
        float knobRadius = radius - inset;
        // The knob centre is one radius from the right end when on and one radius from the left
        // end when off.
        float cx = opened ? w - radius : radius;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}
