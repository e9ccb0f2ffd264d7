/*
 * A title bar that inflates a fixed layout into itself, showing a back icon, a title, and an
 * optional right text and right icon. Each constructor reads styled XML attributes into fields,
 * inflates and binds the child views, then pushes those fields to the views through the public
 * setters. The same setters serve callers at runtime and keep the fields in step with what is
 * shown. A back tap goes to a left listener or, with none set, finishes the hosting Activity; taps
 * on the right text or right icon go to one shared right listener.
 */
package com.bit.communityOwner.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bit.communityOwner.R;

public class LayoutTitleBar  extends RelativeLayout {
    @BindView(R.id.iv__back)
    ImageView iv__back;
    @BindView(R.id.tv__title)
    TextView tv__title;
    @BindView(R.id.tv__right)
    TextView tv__right;
    @BindView(R.id.iv__right)
    ImageView iv__right;

    private String title;
    private int rightIconResId;
    private String rightTitle;
    /**
     * Holds a color resource id, not a color value; 0 or below makes setRightTitle use the theme
     * color.
     */
    private int rightTextColor;
    private boolean showBack;
    private View.OnClickListener leftOnClickListener;
    private View.OnClickListener rightOnClickListener;

    public LayoutTitleBar(Context context) {
        super(context);

        initAttributes(null, 0);
    }

    public LayoutTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs, 0);
    }

    public LayoutTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by index into the styleable array; absent ones take the given
        // defaults, so the back icon shows unless turned off and the right icon and text color
        // stay 0.
        final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, com.bit.fuxingwuye.R.styleable.LayoutTitleBar, defStyleAttr, 0);

        title = styledAttributes.getString(4);
        rightTitle = styledAttributes.getString(1);
        rightTextColor = styledAttributes.getResourceId(2, 0);
        rightIconResId = styledAttributes.getResourceId(0, 0);
        showBack = styledAttributes.getBoolean(3, true);

        styledAttributes.recycle();

        // Inflating with this view as root adds the layout as children and returns this view, so
        // the bind finds the four ids among them; it must precede applyAttributes, whose setters
        // dereference the bound fields.
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.view_title_bar, this));

        applyAttributes();
    }

    private void applyAttributes() {
        setTitle(title);
        setRightTitle(rightTitle, rightTextColor);
        setRightIcon(rightIconResId);
        setShowBack(showBack);
    }

    /**
     * The right text shows only when non-empty, so null or an empty string hides it; color must be
     * a color resource id because it is resolved through getResources, and 0 selects the theme
     * color.
     */
    public void setRightTitle(String rightTitle, int color) {
        this.rightTitle = rightTitle;
        this.rightTextColor = color;

        if (!TextUtils.isEmpty(rightTitle)) {
            tv__right.setVisibility(VISIBLE);
            tv__right.setText(rightTitle);

            if(rightTextColor > 0) {
                tv__right.setTextColor(getResources().getColor(rightTextColor));
            } else {
                tv__right.setTextColor(getResources().getColor(R.color.color_theme));
            }

        } else {
            tv__right.setVisibility(GONE);
        }

    }

    /**
     * With a left listener set, it receives the back icon; otherwise the host is finished only
     * when the context is itself an Activity, so any other context makes the tap do nothing.
     */
    @OnClick
    void iv__back() {
        if (getLeftOnClickListener() != null) {
            getLeftOnClickListener().onClick(iv__back);
        } else {
            Context context = getContext();

            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * The right icon and the right text share one listener, and each passes its own view, so the
     * listener can tell them apart by its argument; with no listener set the tap is ignored.
     */
    @OnClick
    void iv__right() {
        if (getRightOnClickListener() != null) {
            getRightOnClickListener().onClick(iv__right);
        }
    }

    /**
     * A resId of 0, the attribute default, or any negative value hides the icon.
     */
    public void setRightIcon(int resId) {
        this.rightIconResId = resId;

        if (resId > 0) {
            iv__right.setVisibility(VISIBLE);
            iv__right.setImageResource(resId);
        } else {
            iv__right.setVisibility(GONE);
        }
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;

        if (showBack) {
            iv__back.setVisibility(VISIBLE);
        } else {
            iv__back.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        this.title = title;

        tv__title.setText(title);
    }

    @OnClick
    void tv__right() {
        if (getRightOnClickListener() != null) {
            getRightOnClickListener().onClick(tv__right);
        }
    }

    public View.OnClickListener getLeftOnClickListener() {
        return leftOnClickListener;
    }

    public View.OnClickListener getRightOnClickListener() {
        return rightOnClickListener;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    /**
     * Only stored; it takes effect on the next back tap because iv__back reads it at click time.
     */
    public void setLeftOnClickListener(View.OnClickListener leftOnClickListener) {
        this.leftOnClickListener = leftOnClickListener;
    }

    public void setRightOnClickListener(View.OnClickListener rightOnClickListener) {
        this.rightOnClickListener = rightOnClickListener;
    }
}
