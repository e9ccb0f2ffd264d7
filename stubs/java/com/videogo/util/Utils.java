// Stand-in for the EZVIZ SDK's com.videogo.util.Utils: small helpers of the player screens.
package com.videogo.util;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static String OSD2Time(Calendar calendar) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(calendar.getTime());
    }

    /** The failure text with its code, e.g. "播放失败(400034)". */
    public static String getErrorTip(Context context, int textRes, int errorCode) {
        return context.getString(textRes) + "(" + errorCode + ")";
    }

    /**
     * Layout of the play view: in portrait (orientation 1) the given width and height; in landscape the whole
     * screen, kept to the 16:9 picture when ratio 0 (fit) is asked.
     */
    public static RelativeLayout.LayoutParams getPlayViewLp(double ratio, int orientation, int width, int height,
                                                            int screenWidth, int screenHeight) {
        if (orientation == 1) {
            return new RelativeLayout.LayoutParams(width, height);
        }
        if (ratio == 0 && screenHeight > 0 && screenWidth * 9 > screenHeight * 16) {
            return new RelativeLayout.LayoutParams(screenHeight * 16 / 9, screenHeight);
        }
        return new RelativeLayout.LayoutParams(screenWidth, screenHeight);
    }
}
