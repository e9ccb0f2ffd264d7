/*
 * Base fragment that inflates its layout once and keeps the root view for later view re-creation.
 * It tracks visibility from the user-visible hint and shows or hides full-screen "no network" and
 * "no data" overlays and a loading dialog. Subclasses supply the layout id and their setup in
 * initViewAndData, which runs only on the first inflation. The overlay methods look up views by
 * fixed ids inside mView, so they need onCreateView to have run and the layout to contain those
 * ids.
 */
package com.bit.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseState;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.bit.lib.util.nonet.ClickProxy;
import com.bit.lib.widge.LoadingView;
import com.example.lib.R;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment implements BaseState {
    /**
     * Set in onAttach by casting the context, so attaching to an activity that is not a
     * BaseActivity throws ClassCastException.
     */
    protected BaseActivity mActivity;
    protected Context mContext;
    /**
     * Cached root view that outlives view destruction, letting onCreateView hand back the same
     * view without running setup again.
     */
    protected View mView;
    protected boolean isVisible;
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    /**
     * Created lazily by showProgressDialog; dismissDialog does nothing while it is still null.
     */
    public LoadingView loadingDialog;
    private LinearLayout ll_nonet;
    public LinearLayout ll_nodate;

    protected abstract int getLayoutId();

    protected abstract void initViewAndData();

    public void dismissDialog() {

        // Returns early when the fragment is detached or its activity is destroyed; otherwise
        // dismissal is posted to the UI thread, so callers may be on any thread.
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isDestroyed()) {
            return;
        }
        if (loadingDialog != null) {
            getActivity().runOnUiThread(() -> {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            });
        }

    }

    @Override
    public void onAttach(Context context) {
        mActivity = (BaseActivity) context;
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A cached root view must be detached from its old parent before it is returned again
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            // Passing false for attachToRoot leaves adding the view to the container to the
            // fragment machinery.
            mView = inflater.inflate(this.getLayoutId(), container, false);
            // afterContentView runs before initViewAndData, and neither runs again on later calls
            // that reuse mView.
            afterContentView();
            initViewAndData();
        }
        return mView;
    }

    public void afterContentView() {
    }

    protected void onVisible() {

    }

    protected void onInvisible() {
    }

    public void setOnNoNetLayoutVisiable(ArrayList<BaseMap> lists, ClickNetProxy clickNetProxy) {
        // The overlay appears only when isCashBaseMapEmpty reports the list empty and there is no
        // network. For example, an empty list with a working connection takes the else branch and
        // calls onLoadDateClick(true).
        if (StringUtils.isCashBaseMapEmpty(lists) && !NetUtils.isNetworkAvailable(getActivity())) {
            ll_nonet = mView.findViewById(R.id.ll_nonet);
            ViewGroup.LayoutParams layoutParams = ll_nonet.getLayoutParams();
            //获取屏幕宽高
            layoutParams.width = AppUtil.getScreenWidth(getActivity());
            layoutParams.height = AppUtil.getScreenHeight(getActivity());
            ll_nonet.setLayoutParams(layoutParams);
            ll_nonet.requestLayout();
            TextView tv_retry = mView.findViewById(R.id.tv_retry);
            tv_retry.setOnClickListener(clickNetProxy);
            ll_nonet.setVisibility(View.VISIBLE);
            // On this path the proxy is called with false, and it also receives clicks on the
            // retry button.
            clickNetProxy.onLoadDateClick(false);
        }else{
            clickNetProxy.onLoadDateClick(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back through getUserVisibleHint. onVisible or onInvisible fires on
        // every call, including a repeat of the same value.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }


    public void showNoDateViewGone() {
        try {
            // The lookup is cached. If the layout lacks ll_no_data, ll_nodate stays null, and the
            // resulting exception on the next line is caught and logged with a hint to include the
            // no-data layout.
            if (ll_nodate == null)
                ll_nodate = (LinearLayout) mView.findViewById(R.id.ll_no_data);
            if (ll_nodate.getVisibility() == View.VISIBLE) {
                ll_nodate.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            BitLogUtil.e("", "xml里加入 layout=@layout/layout_nodate");
        }

    }

    public void showNoDateViewVisiable() {
        // Returns early when the overlay is already visible. Otherwise the view is fetched again
        // and sized to the screen's width and height before being shown.
        if (ll_nodate != null && ll_nodate.getVisibility() == View.VISIBLE) return;
        ll_nodate = (LinearLayout) mView.findViewById(R.id.ll_no_data);
        ViewGroup.LayoutParams layoutParams = ll_nodate.getLayoutParams();
        //获取屏幕宽高
        layoutParams.width = AppUtil.getScreenWidth(getActivity());
        layoutParams.height = AppUtil.getScreenHeight(getActivity());
        ll_nodate.setLayoutParams(layoutParams);
        ll_nodate.requestLayout();
        ll_nodate.setVisibility(View.VISIBLE);
    }

    public void showNoNetViewGone() {
        try {
            if (ll_nonet == null)
                ll_nonet = (LinearLayout) mView.findViewById(R.id.ll_nonet);
            if (ll_nonet.getVisibility() == View.VISIBLE) {
                ll_nonet.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            BitLogUtil.e("", "xml里加入 layout=@layout/layout_no_net");
        }
    }

    public void showNoNetViewVisiable(ClickProxy clickProxy) {
        // Works like the no-data variant, and also routes retry clicks to clickProxy.
        if (ll_nonet != null && ll_nonet.getVisibility() == View.VISIBLE) return;
        ll_nonet = mView.findViewById(R.id.ll_nonet);
        ViewGroup.LayoutParams layoutParams = ll_nonet.getLayoutParams();
        //获取屏幕宽高
        layoutParams.width = AppUtil.getScreenWidth(getActivity());
        layoutParams.height = AppUtil.getScreenHeight(getActivity());
        ll_nonet.setLayoutParams(layoutParams);
        ll_nonet.requestLayout();
        TextView tv_retry = mView.findViewById(R.id.tv_retry);
        tv_retry.setOnClickListener(clickProxy);
        ll_nonet.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }


    public void showProgressDialog() {
        // Defaults to a dialog the user can cancel.
        showProgressDialog(true);
    }

    public void showProgressDialog(boolean canCancel) {
        if (getActivity().isDestroyed()) {
            return;
        }
        // On the main thread the dialog is created and shown directly; from any other thread the
        // same steps are posted to the UI thread. The isShowing check keeps a second show from
        // stacking on an open dialog.
        if (AppUtil.isInMainThread()) {
            if (loadingDialog == null)
                loadingDialog = new LoadingView(getActivity());
            if (loadingDialog.isShowing()) return;
            loadingDialog.show(canCancel);
        } else {
            getActivity().runOnUiThread(() -> {
                if (loadingDialog == null)
                    loadingDialog = new LoadingView(getActivity());
                if (loadingDialog.isShowing()) return;
                loadingDialog.show(canCancel);
            });
        }
    }
}
