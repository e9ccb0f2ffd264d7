/*
 * Draws a spinning loading indicator. It is made of a ring with a sweep gradient fading from
 * opaque blue, a solid dot at the ring's bright end, and two stroke circles that grow outward from
 * the ring and fade. A loop thread started on attach calls postInvalidate every 20 ms while
 * running is true. Each onDraw then advances the rotation and the head circle's radius, so
 * animation speed follows the redraw rate. Sizes are recomputed on every draw as fractions of
 * radius, which is half the smaller side.
 */
package com.bit.communityOwner.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class DoughnutProgress extends View {
    private Paint paint;
    private float viewWidth, viewHeight;
    private float radius;
    private float headRadius;
    private float tailRadius;
    /**
     * Written on the UI thread and read by the loop thread; volatile makes a detach visible to the
     * loop.
     */
    private volatile boolean running;
    private float rotation = 0;
    /**
     * SweepGradient spreads these evenly clockwise from 3 o'clock: opaque at 0 degrees, alpha 30
     * from 180 degrees on, jumping back to opaque at the dot.
     */
    private static int[] gradientColors = new int[]{Color.argb(255, 1, 123, 238),
            Color.argb(30, 1, 123, 238), Color.argb(30, 1, 123, 238)};

    /**
     * Used only as a Runnable handed to loopThread and never started itself; postInvalidate is
     * called because this loop runs off the UI thread, and the loop exits within about 20 ms of
     * running turning false.
     */
    private Thread refreshThread = new Thread() {
        @Override
        public void run() {
            while (running) {
                try {
                    postInvalidate();
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /** Runs refreshThread's loop; a new one is started on each attach once the last has ended. */
    private Thread loopThread;

    private void init() {
        paint = new Paint();
    }

    private void resetPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }

    private int measureSize(int measureSpec) {
        // 400 px when unconstrained; an AT_MOST spec of 300 gives 300, and an EXACTLY spec of 500
        // gives 500.
        int result = 400;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    private void updateSize() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        radius = (viewWidth < viewHeight ? viewWidth : viewHeight) / 2;
    }

    /**
     * Maps a circle radius to alpha 30 at the ring's outer edge, falling linearly to 0 at radius;
     * with radius 200 the edge is at 142, so 171 gives 15 and 200 or more gives 0.
     */
    private int computeAlpha(float position) {
        float percent = (position - radius * 0.65f - radius * 0.12f / 2)
                / (radius - radius * 0.65f - radius * 0.12f / 2);
        if (percent >= 1) {
            return 0;
        } else {
            return (int) (30 * (1 - percent));
        }

    }

    /**
     * Keeps r between the ring's outer edge and 1.09 x radius, wrapping any overshoot back to the
     * edge, then adds 0.6 px, which is what grows the head circle each frame; with radius 200 the
     * range is 142..218, so 0 becomes 142.6 and 218.5 becomes 143.1.
     */
    private float clampRadius(float r) {
        float result = r;

        if (result < radius * 0.65f + radius * 0.12f / 2) {
            result = radius * 0.65f + radius * 0.12f / 2;
        }

        if (result > radius * 0.25f + radius * 0.9f - radius * 0.12f / 2) {
            result = radius * 0.65f + radius * 0.12f / 2 + result
                    - (radius * 0.25f + radius * 0.9f - radius * 0.12f / 2);
        }

        result += 0.6f;

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateSize();
        canvas.translate(viewWidth / 2, viewHeight / 2);
        // Rotating by -rotation turns the gradient and dot counter-clockwise; at 2 degrees per 20
        // ms frame that is about 100 degrees per second.
        canvas.rotate(-rotation, 0, 0);

        // At 360 the value drops to 0 instead of advancing, and 0 is the same angle as 360.
        if (rotation >= 360) {
            rotation -= 360;
        } else {
            rotation += 2;
        }

        float width = radius * 0.12f;
        RectF oval = new RectF(-radius * 0.65f, -radius * 0.65f, radius * 0.65f,
                radius * 0.65f);

        // The single Paint is reset before each shape so that the shader and stroke width of one
        // draw don't carry into the next.
        resetPaint();
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);
        Shader shader = new SweepGradient(0, 0, gradientColors, null);
        paint.setShader(shader);
        canvas.drawArc(oval, 0, 360, false, paint);

        resetPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(255, 1, 123, 238));
        // The dot sits at angle 0 on the ring's centre line, where the gradient is opaque, and its
        // diameter equals the ring width.
        canvas.drawCircle(radius * 0.65f, 0, width / 2, paint);

        resetPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        headRadius = clampRadius(headRadius);
        // The tail trails the head by 0.19 x radius and is clamped separately, so it wraps on its
        // own and also gains the extra 0.6 px.
        tailRadius = clampRadius(headRadius + radius * 0.25f - radius * 0.12f / 2);
        paint.setColor(Color.argb(computeAlpha(headRadius), 1, 123, 238));
        canvas.drawCircle(0, 0, headRadius, paint);

        resetPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.argb(computeAlpha(tailRadius), 1, 123, 238));
        canvas.drawCircle(0, 0, tailRadius, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        // Setting running before this check lets a loop still sleeping after a quick detach and
        // reattach carry on, so no second thread starts.
        if (loopThread == null || !loopThread.isAlive()) {
            loopThread = new Thread(refreshThread);
            loopThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    public DoughnutProgress(Context context) {
        super(context);
        init();
    }

    public DoughnutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoughnutProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
