/*
 * Connects a LayoutTitleBar's package-visible view fields and click methods to views found by id
 * in a given source view, and undoes that link on unbind. The constructor resolves the title, back
 * icon, right text and right icon, and keeps each clickable one a second time as a plain View. It
 * gives each of those a DebouncedClickListener that calls the matching method on the target. The
 * saved views let unbind remove the listeners after the target's fields are cleared.
 */
package com.bit.communityOwner.widget.titlebar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bit.communityOwner.R;

import app.ui.click.DebouncedClickListener;
import app.ui.click.ViewFinder;

public class LayoutTitleBar_ViewBinding implements Unbinder {
    private LayoutTitleBar target;

    private View ivBackView;
    private View tvRightView;
    private View ivRightView;

    public LayoutTitleBar_ViewBinding(final LayoutTitleBar target, View source) {
        this.target = target;

        View view;
        target.tv__title = ViewFinder.findViewAsType(source, R.id.tv__title, "field 'tv__title'", TextView.class);
        view = ViewFinder.findView(source, R.id.iv__back, "field 'iv__back' and method 'iv__back'");
        target.iv__back = ViewFinder.castView(view, R.id.iv__back, "field 'iv__back'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.iv__back();
            }
        });
        view = ViewFinder.findView(source, R.id.tv__right, "field 'tv__right' and method 'tv__right'");
        target.tv__right = ViewFinder.castView(view, R.id.tv__right, "field 'tv__right'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.tv__right();
            }
        });
        view = ViewFinder.findView(source, R.id.iv__right, "field 'iv__right' and method 'iv__right'");
        target.iv__right = ViewFinder.castView(view, R.id.iv__right, "field 'iv__right'", ImageView.class);
        ivRightView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                target.iv__right();
            }
        });
    }

    @Override
    public void unbind() {
        LayoutTitleBar target = this.target;
        // Only the first call succeeds: target is cleared at once, so a second call finds null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv__title = null;
        target.iv__back = null;
        target.tv__right = null;
        target.iv__right = null;

        // Listeners are removed through the saved views because the target's fields were nulled
        // just above.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        ivRightView.setOnClickListener(null);
        ivRightView = null;
    }
}
