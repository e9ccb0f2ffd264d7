/*
 * Singleton front for the app's dialogs. Confirm, action, update and popup dialogs are built and
 * shown through DialogFactory.DialogBuilder. The loading animation and door result dialogs instead
 * create a CustomDialog, show it, and then fill its frame layout. Those two methods keep the
 * newest such dialog in one static field and also return it, so the caller holds a handle to
 * dismiss it.
 */
package app.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.ui.login.AgreementPopup;
import com.bit.lib.util.StringUtils;
import com.lxj.xpopup.core.BasePopupView;

import app.dialog.DialogFactory;
import app.dialog.listener.DialogCallback;

public class DialogManager {

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return InstanceHolder.instance;
    }

    public void showConfirmDialog(Context context, String title, String message, DialogCallback callback) {
        new DialogFactory.DialogBuilder(context)
                .confirm(title, message, callback)
                .show();
    }

    public void showActionDialog(Context context, String title, String message, String confirmBtnContent, DialogCallback callback) {
        new DialogFactory.DialogBuilder(context)
                .actionDialog(title, message, "", confirmBtnContent, callback, null, true)
                .show();
    }

    public void showPopup(Context context, BasePopupView popupView) {
        new DialogFactory.DialogBuilder(context)
                .popup(popupView)
                .show();
    }

    /**
     * Holds only the latest dialog from showLoadingAnim or showDoorResultDialog; each call
     * overwrites it.
     */
    private static CustomDialog loadingDialog;
    public CustomDialog showLoadingAnim(Context context, int drawableId, String deviceName) {
        // show() must come before addContentLayout, because the container is bound in
        // CustomDialog.onCreate, which the first show() triggers.
        loadingDialog = new CustomDialog(context);
        loadingDialog.show();
        loadingDialog.addContentLayout(R.layout.dialog_frame_anim);
        ImageView imageView = (ImageView) loadingDialog.findViewById(R.id.iv_anim);
        imageView.setImageResource(drawableId);
        final TextView textView = (TextView) loadingDialog.findViewById(R.id.tv_device_name);
        if (StringUtils.isBlank(deviceName)) {
            textView.setText("");
        } else {
            textView.setText(deviceName);
        }
        // drawableId must be an animation-list drawable, since getDrawable() is cast to
        // AnimationDrawable; any other drawable type throws ClassCastException here.
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        return loadingDialog;
    }

    public CustomDialog showDoorResultDialog(Context context, String deviceName, String tips, boolean isResultSuccess) {
        loadingDialog = new CustomDialog(context);
        loadingDialog.show();
        loadingDialog.addContentLayout(R.layout.dialog_frame_anim);
        ImageView imageView = (ImageView) loadingDialog.findViewById(R.id.iv_anim);
        if (isResultSuccess){
            // Sets the background rather than the image source, and starts no animation, unlike
            // showLoadingAnim.
            imageView.setBackgroundResource(R.drawable.anim_open_doors);
        }else{
            imageView.setBackgroundResource(R.drawable.anim_open_doors_fail);
        }
        final TextView textView = (TextView) loadingDialog.findViewById(R.id.tv_device_name);
        final TextView tvTips = (TextView) loadingDialog.findViewById(R.id.tv_tips);
        // Only this dialog recolours the device name grey; showLoadingAnim keeps the layout's
        // colour.
        textView.setTextColor(context.getResources().getColor(R.color.color_grey_999999));
        if (StringUtils.isBlank(tips)) {
            tvTips.setText("");
        } else {
            tvTips.setText(tips);
        }
        if (StringUtils.isBlank(deviceName)) {
            textView.setText("");
        } else {
            textView.setText(deviceName);
        }
        return loadingDialog;
    }

    public void showAgreementDialog(Context context, AgreementPopup.AgreementCallback callback) {
        AgreementPopup popupView = new AgreementPopup(context, callback);
        new DialogFactory.DialogBuilder(context)
                .popup(popupView)
                .show();
    }

    /**
     * A null title or message becomes "" before building. A forced update turns off both back-key
     * and outside-touch cancelling, and isForce is also passed on to actionDialog.
     */
    public void showUpdateDialog(Context context, String title, String message, boolean isForce, DialogCallback callback) {
        if (title == null) {
            title = "";
        }
        if (message == null) {
            message = "";
        }
        new DialogFactory.DialogBuilder(context)
                .setCancelable(!isForce)
                .setCanceledOnTouchOutside(!isForce)
                .actionDialog(title, message, "取消", "更新", callback, null, isForce)
                .show();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final DialogManager instance = new DialogManager();
    }
}
