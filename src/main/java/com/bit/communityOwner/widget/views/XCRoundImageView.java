/*
 * Draws the view's drawable clipped to a circle that fills a square view. onMeasure shrinks both
 * measured sides to the smaller one and keeps half of it as radius. onDraw turns the drawable into
 * a bitmap, scales it through the shader's matrix so its shorter side equals the diameter, and
 * paints a circle centred at (radius, radius), so it relies on radius from an earlier measure
 * pass.
 */
package com.bit.communityOwner.widget.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形 头像
 */
public class XCRoundImageView extends AppCompatImageView {
    private Paint paint;
    private int radius;
    private float scale;

    public XCRoundImageView(Context context) {
        super(context);
    }

    public XCRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Any drawable that is not a BitmapDrawable is rasterised at its intrinsic size, or the
            // view's size when it has none, on every draw.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            width = width > 0 ? width : Math.max(getWidth(), 1);
            height = height > 0 ? height : Math.max(getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint = new Paint();
        if (getDrawable() == null) {
            return;
        }
        Bitmap b = drawableToBitmap(getDrawable());
        BitmapShader bitmapShader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Example: radius 50 and a 200x300 bitmap give scale 100/200 = 0.5, so the bitmap becomes
        // 100x150; the shader is not translated, so the circle shows the top 100 rows and the
        // lower 50 are cut.
        scale = radius * 2.0f / Math.min(b.getHeight(), b.getWidth());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
        canvas.drawCircle(radius, radius, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int minEdge = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // An odd edge such as 101 gives radius 50 by integer division, leaving the last pixel row
        // and column outside the circle.
        radius = minEdge / 2;
        setMeasuredDimension(minEdge, minEdge);
    }
}
