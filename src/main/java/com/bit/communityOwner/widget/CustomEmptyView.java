/*
 * Shows an empty-state placeholder made of an image and a caption from an inflated layout, with
 * setters to change either one afterwards. Every constructor chains to the three-argument one, so
 * initView runs once per instance.
 */
package com.bit.communityOwner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.R;

public class CustomEmptyView extends FrameLayout {

    private ImageView emptyImage;
    private TextView emptyText;

    public CustomEmptyView(Context context) {
        this(context, null);
    }

    public CustomEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // Inflating with this as the root attaches the layout as a child and returns this view, so
        // the lookups search the newly added children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, this);
        emptyImage = view.findViewById(R.id.empty_img);
        emptyText = view.findViewById(R.id.empty_text);
    }

    public void setEmptyImage(int drawable) {
        emptyImage.setImageResource(drawable);
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }
}
