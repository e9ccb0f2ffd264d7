/*
 * Text view that draws a left compound drawable at a fixed size read from XML attributes,
 * defaulting to 20dp square. onMeasure sets the drawable's bounds on each measure pass and onDraw
 * installs it as the left compound drawable, since setCompoundDrawables uses the bounds already
 * set rather than the intrinsic size.
 */
package com.bit.communityOwner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.bit.fuxingwuye.R;
import com.bit.lib.util.AppUtil;

public class ImageTextButton extends AppCompatTextView {
    private Drawable leftDrawable;
    private int drawableWidth;
    private int drawableHeight;

    /**
     * No attributes are read here, so the size fields stay 0 and the left drawable starts null.
     */
    public ImageTextButton(Context context) {
        super(context);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ImageTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        // Index 2 is read as the drawable, index 1 as the width and index 0 as the height, each
        // size defaulting to 20dp converted to pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextButton);
        leftDrawable = typedArray.getDrawable(2);
        drawableWidth = typedArray.getDimensionPixelOffset(1,
                AppUtil.dp2px(getContext(), 20));
        drawableHeight = typedArray.getDimensionPixelOffset(0,
                AppUtil.dp2px(getContext(), 20));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Installing the drawable while drawing means one set through setDrawableLeft appears only
        // after the invalidate it triggers leads to a draw.
        this.setCompoundDrawables(leftDrawable, null, null, null);
    }

    /**
     * 设置Drawable的bounds
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != leftDrawable) {
            // These bounds fix the drawn size regardless of the drawable's intrinsic size.
            leftDrawable.setBounds(0, 0, drawableWidth, drawableHeight);
        }
    }

    /**
     * 设置Left Drawable
     */
    public void setDrawableLeft(Drawable drawable) {
        leftDrawable = drawable;
        // The new drawable gets its bounds on the next measure pass, not here.
        invalidate();
    }

    /**
     * 设置Left Drawable
     */
    public void setDrawableLeft(@DrawableRes int drawableResId) {
        leftDrawable = getContext().getResources().getDrawable(drawableResId);
        invalidate();
    }
}
