/*
 * Image view whose layout width and height are scaled by a stored UI size factor whenever layout
 * params are set. The factor is the "test_size" float in the SPNAME_PUBLIC_UI preferences and
 * defaults to 1, which leaves sizes unchanged; e.g. 48x48 with 1.5 becomes 72x72. Unlike
 * CircleImageView, the scaling also runs in the layout editor, and the params object passed in is
 * changed in place.
 */
package com.bit.communityOwner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bit.lib.util.SPUtils;

public class ImageViewSize extends AppCompatImageView {

    public ImageViewSize(Context context) {
        super(context);
    }

    public ImageViewSize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewSize(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        int width = (int) ((float)params.width*(SPUtils.getInstance("SPNAME_PUBLIC_UI").getFloat("test_size", 1)));
        int height = (int) ((float)params.height*(SPUtils.getInstance("SPNAME_PUBLIC_UI").getFloat("test_size", 1)));
        params.width = width;
        params.height = height;
        super.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
