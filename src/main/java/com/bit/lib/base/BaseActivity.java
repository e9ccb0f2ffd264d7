/*
 * Base class for screens. onCreate sets the layout from getLayoutId, refreshes BaseNetUtils with
 * this context, calls the subclass's initViewData and registers the activity in ActivityUtils.
 * onDestroy removes that registration and dismisses the loading dialogs. Helpers fill a shared
 * title bar, toggle full-screen no-network and no-data views looked up by id in the subclass
 * layout, and show or hide a LoadingView from any thread. finish also hides the soft keyboard, and
 * onResume calls OssManager on every resume.
 */
package com.bit.lib.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.BaseState;
import com.bit.lib.util.ActivityUtils;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.bit.lib.widge.LoadingView;
import com.example.lib.R;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, BaseState {
    protected LinearLayout ll_nonet;
    public LinearLayout ll_nodate;
    public RelativeLayout rl_title_back;
    public TextView tv_title_center;
    public TextView tv_title_right;
    public ImageView iv_title_right;
    public RelativeLayout rl_title_right;
    public LoadingView loadingDialog;
    private InputMethodManager imm;
    public LinearLayout ll_heard_title;

    public void hideSoftKeyBoard() {
        // 隐藏软键盘
        View v = getCurrentFocus();
        // imm is fetched lazily and set back to null in onDestroy, so a later call fetches it
        // again.
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (v != null && imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void finish() {
        super.finish();
        hideSoftKeyBoard();
    }

    /**
     * 由子类来实现初始化视图数据
     *
     * @param savedInstanceState
     */
    protected abstract void initViewData(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    public Context mContext;

    /**
     * 设置通过Xml 里面获取控件左中右布局
     *
     * @param title
     */
    public void setCusTitleBar(String title) {
        // Type 0 hides both right-hand views and attaches no right-side click listener.
        setCusTitleBar(title, 0, "", 0, null);
    }

    /**
     * 初始化titbar 右边是文字
     */
    public void setCusTitleBar(String title, String textRight, View.OnClickListener listener) {
        setCusTitleBar(title, 1, textRight, 0, listener);
    }

    /**
     * 设置图片
     */
    public void setCusTitleBar(String title, int uponDrawableRight, View.OnClickListener listener) {
        setCusTitleBar(title, 2, null, uponDrawableRight, listener);
    }

    /**
     * @param title           中间文字
     * @param type            图片 文字类型 0 只有中间文字 1文字 2 图片
     * @param textRight       右边文字
     * @param uponDrawableRid 右边图片
     * @param listener        右边点击事件
     */
    public void setCusTitleBar(String title, int type, String textRight, int uponDrawableRid, View.OnClickListener listener) {
        // Views are looked up by id on every call, so the layout must contain all of the title-bar
        // ids, or the setters below throw a NullPointerException.
        this.rl_title_back = findViewById(R.id.rl_title_back);
        tv_title_center = findViewById(R.id.tv_title_center);
        tv_title_right = findViewById(R.id.tv_title_right);
        iv_title_right = findViewById(R.id.iv_title_right);
        rl_title_right = findViewById(R.id.rl_title_right);
        ll_heard_title = findViewById(R.id.ll_heard_title);
        if (!StringUtils.isBlank(title))
            tv_title_center.setText(title);
        if (type == 0) {
            tv_title_right.setVisibility(View.GONE);
            iv_title_right.setVisibility(View.GONE);
        } else if (type == 1) {
            tv_title_right.setVisibility(View.VISIBLE);
            iv_title_right.setVisibility(View.GONE);
            if (!StringUtils.isBlank(textRight))
                tv_title_right.setText(textRight);
            // Types 1 and 2 both put the listener on the whole rl_title_right area, not on the
            // text or image alone.
            rl_title_right.setOnClickListener(new com.bit.lib.util.ClickProxy(listener, 500L, null));
        } else if (type == 2) {
            tv_title_right.setVisibility(View.GONE);
            iv_title_right.setVisibility(View.VISIBLE);
            rl_title_right.setOnClickListener(new com.bit.lib.util.ClickProxy(listener, 500L, null));
            // Type 2 ignores textRight; the image is set as a background, not as the source.
            iv_title_right.setBackgroundResource(uponDrawableRid);
        }
        // Back always finishes the activity, whatever the type is.
        rl_title_back.setOnClickListener(new com.bit.lib.util.ClickProxy(v -> finish(), 1000L, null));
        ImageView iv_title_back = findViewById(R.id.iv_title_back);
        iv_title_back.setImageResource(R.drawable.icon_backs);
        // Colors are reset on every call, overriding whatever the layout set.
        ll_heard_title.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_title_center.setTextColor(Color.parseColor("#333333"));
        tv_title_right.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Width and height are in dp and are converted to px. iv_title_right is assigned only in
     * setCusTitleBar, so that must run first.
     */
    public void setTitleRightImageSize(int width, int height) {
        RelativeLayout.LayoutParams lpR = (RelativeLayout.LayoutParams) iv_title_right.getLayoutParams();
        lpR.width = AppUtil.dp2px(this, width);
        lpR.height = AppUtil.dp2px(this, height);
        iv_title_right.setLayoutParams(lpR);
        iv_title_right.requestLayout();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Order is beforeContentView, setContentView, afterContentView, then initViewData.
        // mContext is assigned after afterContentView, so that hook still sees it as null.
        beforeContentView();
        setContentView(getLayoutId());
        afterContentView();
        mContext = this;
        //刷新全局变量
        BaseNetUtils.getInstance().refreshContent(this);
        initViewData(savedInstanceState);
        // Registration comes last, so an exception thrown in initViewData leaves the activity out
        // of ActivityUtils.
        ActivityUtils.getInstance().addActivity(this);
    }

    protected void beforeContentView() {

    }

    protected void afterContentView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        imm = null;
        // Also dismisses the loading dialog held by BaseNetUtils if it is showing.
        if (BaseNetUtils.getInstance().loadingDialog != null && BaseNetUtils.getInstance().loadingDialog.isShowing()) {
            BaseNetUtils.getInstance().loadingDialog.dismiss();
        }
        ActivityUtils.getInstance().removeActivity(this);
    }

    public void dismissDialog() {
        // After the isDestroyed check, the dismiss is posted to the UI thread, where isShowing is
        // checked again before dismissing.
        if (isDestroyed()) {
            return;
        }
        if (loadingDialog != null) {
            runOnUiThread(() -> {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    public void setLoadingDialogTvRemark(String tvRemark) {
        if (loadingDialog != null) {
            runOnUiThread(() -> {
                loadingDialog.setTvRemark(tvRemark);
            });
        }
    }


    /**
     * Returns early if the view is already visible; otherwise it sizes the view to the full screen
     * and hooks the retry text to the given proxy.
     */
    public void showNoNetViewVisiable(ClickProxy clickProxy) {
        if (ll_nonet != null && ll_nonet.getVisibility() == View.VISIBLE)
            return;
        ll_nonet = findViewById(R.id.ll_nonet);
        ViewGroup.LayoutParams params = ll_nonet.getLayoutParams();
        params.width = AppUtil.getScreenWidth(BaseActivity.this);
        params.height = AppUtil.getScreenHeight(BaseActivity.this);
        ll_nonet.setLayoutParams(params);
        ll_nonet.requestLayout();
        TextView tv_click = findViewById(R.id.tv_retry);
        tv_click.setOnClickListener(clickProxy);
        ll_nonet.setVisibility(View.VISIBLE);

    }

    public void showNoNetViewGone() {
        try {
            // Any failure, such as a layout without ll_nonet, is caught and logged instead of
            // being thrown.
            if (ll_nonet == null) ll_nonet = findViewById(R.id.ll_nonet);
            if (ll_nonet.getVisibility() == View.VISIBLE)
                ll_nonet.setVisibility(View.GONE);
        } catch (Exception e) {
            BitLogUtil.e("", "xml里加入 layout=@layout/layout_no_net");
        }
    }

    public void showNoDateViewVisiable() {
        if (ll_nodate != null && ll_nodate.getVisibility() == View.VISIBLE)
            return;
        ll_nodate = findViewById(R.id.ll_no_data);
        // The branches differ only in the LayoutParams cast; each sets the screen width and
        // height.
        if (ll_nodate.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_nodate.getLayoutParams();
            params.width = AppUtil.getScreenWidth(BaseActivity.this);
            params.height = AppUtil.getScreenHeight(BaseActivity.this);
            ll_nodate.setLayoutParams(params);
            ll_nodate.requestLayout();
        } else if (ll_nodate.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_nodate.getLayoutParams();
            params.width = AppUtil.getScreenWidth(BaseActivity.this);
            params.height = AppUtil.getScreenHeight(BaseActivity.this);
            ll_nodate.setLayoutParams(params);
            ll_nodate.requestLayout();
        } else {
            ViewGroup.LayoutParams params = ll_nodate.getLayoutParams();
            params.width = AppUtil.getScreenWidth(BaseActivity.this);
            params.height = AppUtil.getScreenHeight(BaseActivity.this);
            ll_nodate.setLayoutParams(params);
            ll_nodate.requestLayout();
            ll_nodate.setVisibility(View.VISIBLE);
        }
        ll_nodate.setVisibility(View.VISIBLE);

    }

    /**
     * Unlike the other overload, this also sets the text and image. Because it returns early while
     * the view is visible, a second call with new text changes nothing.
     */
    public void showNoDateViewVisiable(String textNoDate, int resourceId) {
        if (ll_nodate != null && ll_nodate.getVisibility() == View.VISIBLE)
            return;
        ll_nodate = findViewById(R.id.ll_no_data);
        TextView tv_no_date = findViewById(R.id.tv_no_date);
        ImageView statusImg = findViewById(R.id.status_img);
        tv_no_date.setText(textNoDate);
        statusImg.setBackgroundResource(resourceId);
        ViewGroup.LayoutParams params = ll_nodate.getLayoutParams();
        params.width = AppUtil.getScreenWidth(BaseActivity.this);
        params.height = AppUtil.getScreenHeight(BaseActivity.this);
        ll_nodate.setLayoutParams(params);
        ll_nodate.requestLayout();
        ll_nodate.setVisibility(View.VISIBLE);

    }


    public void showNoDateViewGone() {
        try {
            // Hides the view without checking its current visibility, unlike showNoNetViewGone.
            if (ll_nodate == null) ll_nodate = findViewById(R.id.ll_no_data);
            ll_nodate.setVisibility(View.GONE);
        } catch (Exception e) {
            BitLogUtil.e("", "xml里加入 layout=@layout/layout_nodate");
        }

    }


    public void showProgressDialog() {
        if (isDestroyed()) {
            return;
        }
        // On the main thread the dialog is built and shown at once. From other threads the same
        // steps are posted, and isDestroyed is checked again because the activity may be destroyed
        // before the post runs.
        if (AppUtil.isInMainThread()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingView(this);
            }
            // One dialog instance is reused, and the isShowing check stops repeated calls from
            // showing it twice.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            runOnUiThread(() -> {
                if (isDestroyed()) {
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new LoadingView(this);
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        OssManager.getInstance().initTokenWithResume();
    }

    /**
     * Returns null until onCreate has passed afterContentView.
     */
    public Context getContext() {
        return mContext;
    }
}
