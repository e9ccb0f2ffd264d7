/*
 * Builds the verification-code prompt as a titled AlertDialog holding one password-style text
 * field.
 */
package util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

/**
 * Dialogs of the camera player.
 */
public class DialogHelper {

    public interface OnVerifyCodeListener {
        void onVerifyCodeInput(String verifyCode);
    }

    /**
     * Asks for the camera's verification code (the encryption password printed on it) and hands the
     * entered code to the listener.
     */
    public static Dialog createVerifyCodeDialog(Context context, OnVerifyCodeListener listener) {
        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint("请输入设备验证码");
        // The dialog is only created, not shown, so the caller must show it. Cancel closes it with
        // no callback. OK passes the trimmed text, which may be empty.
        return new AlertDialog.Builder(context)
                .setTitle("设备已加密")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, w) -> listener.onVerifyCodeInput(input.getText().toString().trim()))
                .create();
    }
}
