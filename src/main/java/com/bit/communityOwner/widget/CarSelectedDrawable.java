/*
 * Draws the selected-key outline as a square-cornered rectangle, using the inherited fields d, b,
 * e and f, and rebuilding the path on every draw so earlier outlines do not accumulate.
 */
package com.bit.communityOwner.widget;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.parkingwang.keyboard.view.SelectedDrawable;

public class CarSelectedDrawable extends SelectedDrawable {
    @Override
    public void draw(Canvas canvas) {
        // Half of d's stroke width is taken off the top and bottom only; e.g. a stroke of 4 with
        // top 0 and bottom 100 gives a rectangle from 2 to 98, while left and right keep their
        // full extent.
        final float inset = d.getStrokeWidth() / 2;
        final int left = b.left;
        final int top = b.top;
        final int right = b.right;
        final int bottom = b.bottom - (int) inset;
        // All eight radii are zero (index 4 keeps the array's default 0), so the corners are
        // square.
        float[] rectRadiusArr = new float[8];
        rectRadiusArr[0] = 0;
        rectRadiusArr[1] = 0;
        rectRadiusArr[2] = 0;
        rectRadiusArr[3] = 0;
        rectRadiusArr[5] = 0;
        rectRadiusArr[6] = 0;
        rectRadiusArr[7] = 0;
        e.reset();
        f.set(left, top + (int) inset, right, bottom);
        e.addRoundRect(f, rectRadiusArr, Path.Direction.CW);
        canvas.drawPath(e, d);
    }
}
