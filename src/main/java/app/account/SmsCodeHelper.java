/*
 * Supports an SMS code screen through a process-wide singleton. startCountdown runs a 60-second
 * timer and hands each remaining time to a CountdownListener. updateButtonState turns a remaining
 * time into a disabled, relabeled button, and turns 0 back into an enabled one. isValidPhone
 * checks the typed number.
 */
package app.account;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.bit.communityOwner.R;
import com.bit.lib.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeHelper {
    private final int maxSeconds = 60; // 最大倒计时时间
    private final int stepSeconds = 1; // 倒计时间隔
    private CountDownTimer countDownTimer;

    private SmsCodeHelper() {
    }

    public static SmsCodeHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class creates the instance only when getInstance first reads it, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final SmsCodeHelper instance = new SmsCodeHelper();
    }

    public void updateButtonState(Context context, Button button, long millisUntilFinished) {
        if (millisUntilFinished > 0) {
            button.setEnabled(false);
            // Adds 15 ms before integer division so ticks that arrive slightly early still show
            // the full second: 59985 ms gives 60000/1000 = 60, and 58995 gives 59.
            button.setText("验证码(" + (millisUntilFinished + 15) / 1000 + "秒)");
            button.setTextColor(ContextCompat.getColor(context, R.color.tv_black_33));
            button.setBackgroundResource(R.drawable.shape_gray);
        } else {
            button.setEnabled(true);
            button.setText("获取验证码");
            button.setTextColor(ContextCompat.getColor(context,com.example.lib.R.color.white));
            button.setBackgroundResource(R.drawable.bg_btn_login1);
        }
    }

    public void startCountdown(CountdownListener listener) {
        // Total 60000 ms with a tick every 990 ms. Each call builds and starts a new timer and
        // stores it in countDownTimer. onFinish reports 0, which updateButtonState treats as the
        // reset state.
        countDownTimer = new CountDownTimer(maxSeconds * 1000, stepSeconds * 990) {
            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onCountdown(0);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onCountdown(millisUntilFinished);
                }
            }
        }.start();
    }

    public boolean isValidPhone(EditText phoneEt) {
        // Trimming removes only outer whitespace, so "138 0000 0000" with inner spaces fails the
        // 11-digit match.
        String phoneNumber = phoneEt.getText().toString().trim();
        Pattern p = Pattern.compile("^\\d{11}$");
        Matcher m = p.matcher(phoneNumber);
        boolean isValid = m.matches();
        if (!isValid) {
            ToastUtils.showToast("请输入正确的手机号码");
        }
        return isValid;
    }

    public interface CountdownListener {
        void onCountdown(long millisUntilFinished);
    }
}
