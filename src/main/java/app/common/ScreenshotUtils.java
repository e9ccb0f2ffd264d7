/*
 * Sizes a bitmap to the full content height by adding up the child heights, fills it white, then
 * has the ScrollView draw itself into it.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ScrollView;

/**
 * Draws the whole content of a ScrollView, the part scrolled out of sight included, onto a white
 * bitmap (saved as JPEG by the callers, which have no transparency).
 */
public class ScreenshotUtils {

    public static Bitmap capture(ScrollView scrollView) {
        // The view must already be laid out: otherwise the width and heights are 0 and
        // createBitmap throws.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first, so transparent areas come out white rather than black once
        // the JPEG drops alpha.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    public static Bitmap captureScrollView(ScrollView scrollView) {
        return capture(scrollView);
    }

    public static Bitmap captureView(ScrollView scrollView) {
        return capture(scrollView);
    }
}
