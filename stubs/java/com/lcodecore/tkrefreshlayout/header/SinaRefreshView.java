// Stand-in for TwinklingRefreshLayout's SinaRefreshView header (com.lcodecore.tkrefreshlayout,
// not served): an arrow and a line of text that follow the pull, then "正在刷新…".
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class SinaRefreshView extends LinearLayout implements IHeaderView {

    private final ImageView arrowView;
    private final TextView textView;

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        arrowView = new ImageView(context);
        textView = new TextView(context);
        textView.setTextColor(0xFF999999);
        textView.setPadding(pad / 2, 0, 0, 0);
        addView(arrowView);
        addView(textView);
        reset();
    }

    public void setArrowResource(int resId) {
        arrowView.setImageResource(resId);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        textView.setText(fraction >= 1 ? "释放立即刷新" : "下拉刷新");
        arrowView.setRotation(fraction >= 1 ? 180 : 0);
    }

    @Override
    public void startAnim() {
        arrowView.setVisibility(GONE);
        textView.setText("正在刷新…");
    }

    @Override
    public void reset() {
        arrowView.setVisibility(VISIBLE);
        arrowView.setRotation(0);
        textView.setText("下拉刷新");
    }
}
