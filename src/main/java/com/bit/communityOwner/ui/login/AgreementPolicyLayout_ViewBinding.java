/*
 * Connects AgreementPolicyLayout to its inflated views. The constructor fills the icon field and
 * attaches debounced click listeners to three views, each forwarding to one handler method of the
 * layout. The clickable views are kept in fields so unbind can detach their listeners. unbind may
 * run only once.
 */
package com.bit.communityOwner.ui.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.bit.communityOwner.R;

import app.ui.click.DebouncedClickListener;
import app.ui.click.ViewFinder;

public class AgreementPolicyLayout_ViewBinding implements Unbinder {
    private AgreementPolicyLayout target;

    private View view;
    private View view2;
    private View view3;

    public AgreementPolicyLayout_ViewBinding(final AgreementPolicyLayout target, View source) {
        this.target = target;

        // This local view shadows the field of the same name. Each lookup is copied into its own
        // field (view, view2, view3) before the local is reused.
        View view;
        target.iv_agree_policy = ViewFinder.findRequiredViewAsType(source, R.id.iv_agree_policy, "field 'iv_agree_policy'", ImageView.class);
        view = ViewFinder.findRequiredView(source, R.id.ll_agreement_and_privacy, "method 'll_agreement_and_privacy'");
        this.view = view;
        // Taps reach the layout through onDebouncedClick rather than through onClick directly.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clicked) {
                target.ll_agreement_and_privacy();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.tv_user_agreement, "method 'tv_user_agreement'");
        this.view2 = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clicked) {
                target.tv_user_agreement();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.tv_privacy_policy, "method 'tv_privacy_policy'");
        view3 = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clicked) {
                target.tv_privacy_policy();
            }
        });
    }

    @Override
    public void unbind() {
        AgreementPolicyLayout target = this.target;
        // A second unbind finds target already null and throws instead of touching fields that
        // were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the icon field and the listeners drops the references between the views and the
        // layout.
        target.iv_agree_policy = null;
        view.setOnClickListener(null);
        view = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
    }
}
