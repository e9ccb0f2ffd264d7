/*
 * Loading dialog inflated from layout_loading with an optional remark line, shown as soon as it is
 * built. The no-argument show() goes through show(boolean), so the default, including the show
 * during construction, lets back press and outside touches cancel it. show(false) makes it
 * non-cancelable. A string tag can be stored and read back.
 */
package com.bit.lib.widge;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bit.lib.util.StringUtils;
import com.example.lib.R;

/**
 * @des 定制loadingView
 */
public class LoadingView extends Dialog {
    public String tag;
    private TextView tv_remark;

    public LoadingView(Context context) {
        super(context, R.style.LoadingDialog);
        initeView(context);
    }

    private void initeView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
        tv_remark = view.findViewById(R.id.tv_load_dialog);
        setContentView(view);
        show();
    }

    public void setTvRemark(String remark) {
        // A blank remark leaves the text view untouched, so any earlier remark or the layout's
        // default visibility remains.
        if (!StringUtils.isBlank(remark)) {
            tv_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(remark);
        }
    }

    @Override
    public void show() {
        show(true);
    }

    public void show(boolean isCancel) {
        setCancelable(isCancel);
        setCanceledOnTouchOutside(isCancel);
        super.show();
    }

    /**
     * The theme argument is not used; both constructors apply R.style.LoadingDialog.
     */
    public LoadingView(Context context, int theme) {
        super(context, R.style.LoadingDialog);
        initeView(context);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


}
