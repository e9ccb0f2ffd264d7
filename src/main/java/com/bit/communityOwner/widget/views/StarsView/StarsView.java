/*
 * setStars rebuilds the row from scratch on each call. It picks each star's image by its index and
 * wires a tap that reports that index to the callback.
 */
package com.bit.communityOwner.widget.views.StarsView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bit.communityOwner.R;

/**
 * A row of stars: the first count of total are drawn in the star colour, the rest grey.
 */
public class StarsView extends LinearLayout {

    /**
     * Read only when setStars builds the row, so a change shows from the next setStars call.
     */
    private int starsColorRes = R.mipmap.stars_red;
    private StarsEvents.ItemClickCallback callback;

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setStarsColor(int resId) {
        this.starsColorRes = resId;
    }

    public void setStars(int count, int total) {
        removeAllViews();
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < total; i++) {
            ImageView star = new ImageView(getContext());
            // For example, setStars(3, 5) colours stars 0 to 2 and greys 3 and 4. A count above
            // total colours every star; a count of zero or less colours none.
            star.setImageResource(i < count ? starsColorRes : R.mipmap.stars_grey);
            LayoutParams params = new LayoutParams(size, size);
            // Each star is 24 dp square, with a quarter of that size as the gap to its right.
            params.rightMargin = size / 4;
            final int index = i;
            star.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onItemClick(v, index);
                }
            });
            addView(star, params);
        }
    }

    public void setOnMyItemClickListener(StarsEvents.ItemClickCallback callback) {
        this.callback = callback;
    }
}
