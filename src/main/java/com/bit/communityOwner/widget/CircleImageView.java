/*
 * Shows an image cropped to a circle with an optional ring border. Every image setter converts the
 * new content to a Bitmap and calls updateShader, which builds a BitmapShader, derives the border
 * and image radii from the current view size, and then lets updateShaderMatrix scale and centre
 * the bitmap inside the area left by the border; onDraw just paints circles with the prepared
 * paints. The ready and setupPending flags defer shader work requested before setup has run, such
 * as a drawable applied during the superclass constructor. Size changes rebuild the shader, and
 * layout params are scaled by a stored UI size factor.
 */
package com.bit.communityOwner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.bit.fuxingwuye.R;
import com.bit.lib.util.SPUtils;

public class CircleImageView extends AppCompatImageView {

    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private final RectF drawableRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int borderColor = Color.BLACK;
    /**
     * Border width in pixels; 0 means the border ring is not drawn.
     */
    private int borderWidth = 0;

    /**
     * Bitmap form of the current drawable; null when there is no drawable or conversion ran out of
     * memory, and in that case updateShader returns without building a shader.
     */
    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;

    private float circleRadius;
    private float borderRadius;

    /**
     * Becomes true in setup; until then updateShader only sets setupPending, so setup runs the
     * deferred update exactly once.
     */
    private boolean ready;
    private boolean setupPending;

    public CircleImageView(Context context) {
        super(context);
        setup();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        // Styleable index 1 is read as the border width (default 0) and index 0 as the border
        // colour (default black).
        borderWidth = a.getDimensionPixelSize(1, 0);
        borderColor = a.getColor(0, Color.BLACK);
        a.recycle();
        setup();
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Always reports CENTER_CROP, the only scale type setScaleType accepts.
     */
    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Bitmap drawables are used directly; any other drawable is rendered into a new ARGB_8888
        // bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // A colour drawable fills a 1x1 bitmap, which the clamped shader then stretches
                // across the whole circle.
                bitmap = Bitmap.createBitmap(1, 1, DEFAULT_BITMAP_CONFIG);
            } else {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // Drawables with no intrinsic size report -1, so each side is raised to at least 1
                // to keep createBitmap from rejecting the size.
                bitmap = Bitmap.createBitmap(Math.max(intrinsicWidth, 1), Math.max(intrinsicHeight, 1), DEFAULT_BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }catch (OutOfMemoryError oom){
            return null;
        }
    }

    private void setup() {
        // Calls super directly because this class's setScaleType only validates and never forwards
        // the value.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        ready = true;
        if (setupPending) {
            updateShader();
            setupPending = false;
        }
    }

    private void updateShader() {
        if (!ready) {
            setupPending = true;
            return;
        }

        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // Uses the current view size, so before layout (0x0) the radii come out zero or negative;
        // onSizeChanged reruns this once the real size is known.
        viewRect.set(0, 0, getWidth(), getHeight());

        // The border circle sits half a stroke in from the edge so the whole stroke is visible;
        // e.g. a 100x80 view with border 4 gives min(38, 48) = 38.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2,
                (viewRect.width() - borderWidth) / 2);

        // The image area is inset by the full border width on every side; for that 100x80 view
        // with border 4 it is 92x72, so circleRadius is 36.
        drawableRect.set(borderWidth, borderWidth,
                viewRect.width() - borderWidth,
                viewRect.height() - borderWidth);

        circleRadius = Math.min(drawableRect.height() / 2, drawableRect.width() / 2);

        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {

        shaderMatrix.set(null);

        float dx = 0;
        float dy = 0;
        float scale;

        // Compares aspect ratios by cross-multiplying and scales the bitmap to cover the image
        // area, centring the overflow; e.g. a 200x100 bitmap in 92x72: 14400 > 9200, so scale =
        // 0.72, scaled width 144, dx = (92 - 144) / 2 = -26.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            // fit by height.
            scale = drawableRect.height() / (float) bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            // fit by width.
            scale = drawableRect.width() / (float) bitmapWidth;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets get 0.5 added and are truncated to whole pixels (-26 becomes -25), then shifted
        // by borderWidth so the image starts inside the border.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable nothing is painted, not even the border.
        if (getDrawable() == null) {
            return;
        }

        // In the layout editor neither circle is painted.
        if(!isInEditMode()){
            canvas.drawCircle(getWidth()/2, getHeight()/2, circleRadius, imagePaint);
            if (borderWidth != 0) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    public void setBorderColor(int borderColor) {
        // An unchanged colour is a no-op; a new colour needs only a repaint, since the geometry
        // does not change.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        // The width changes the radii and the image area, so the whole shader is rebuilt.
        this.borderWidth = borderWidth;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        // Reads back getDrawable because super has just resolved the resource into a drawable.
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // As with resources, super resolves the URI into a drawable first, which is then
        // converted.
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if(!isInEditMode()){
            // Both sides are multiplied by the "test_size" float (default 1) from the
            // SPNAME_PUBLIC_UI preferences and truncated, e.g. 100x60 with 1.25 becomes 125x75;
            // the params object passed in is changed in place.
            int width = (int) ((float)params.width*(SPUtils.getInstance("SPNAME_PUBLIC_UI").getFloat("test_size", 1)));
            int height = (int) ((float)params.height*(SPUtils.getInstance("SPNAME_PUBLIC_UI").getFloat("test_size", 1)));
            params.width = width;
            params.height = height;
        }
        super.setLayoutParams(params);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other scale type throws; CENTER_CROP is accepted but not forwarded, because setup
        // has already applied it.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
