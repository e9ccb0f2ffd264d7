package com.bit.lib.util;

import android.view.View;

/**
 * 防重复点击：间隔 timems 内的再次点击不传给 origin，交给 again（可为空）
 */
public class ClickProxy implements View.OnClickListener {
    private final View.OnClickListener origin;
    private final long timems;
    private final IAgain again;
    private long lastClick = 0;

    public ClickProxy(View.OnClickListener origin) {
        this(origin, 1000L, null);
    }

    public ClickProxy(View.OnClickListener origin, long timems, IAgain again) {
        this.origin = origin;
        this.timems = timems;
        this.again = again;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClick >= timems) {
            lastClick = now;
            if (origin != null) origin.onClick(v);
        } else if (again != null) {
            again.onAgain();
        }
    }

    public interface IAgain {
        void onAgain();
    }
}
