// Stand-in for vehicle-keyboard-android's SelectedDrawable (com.parkingwang.keyboard.view), which no
// registry serves: the frame drawn around the selected plate cell. The app subclasses it and reads
// its fields by their short names b (bounds), d (stroke paint), e (path) and f (rect).
package com.parkingwang.keyboard.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class SelectedDrawable extends Drawable {

    protected final Rect b = new Rect();
    protected final Paint d = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Path e = new Path();
    protected final RectF f = new RectF();

    public SelectedDrawable() {
        d.setStyle(Paint.Style.STROKE);
        d.setStrokeWidth(3);
        d.setColor(0xFF2A7FF0);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        b.set(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        float inset = d.getStrokeWidth() / 2;
        f.set(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset);
        e.reset();
        e.addRect(f, Path.Direction.CW);
        canvas.drawPath(e, d);
    }

    @Override
    public void setAlpha(int alpha) {
        d.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        d.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
