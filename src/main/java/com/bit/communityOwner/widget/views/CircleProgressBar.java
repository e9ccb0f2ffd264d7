/*
 * Draws a square circular progress indicator in three layers: a filled wedge, a background arc of
 * the full sweep, and a gradient arc whose length follows progress. The constructor reads the
 * start position, stroke width, colors and sweep from XML. initPaints then builds the paints and
 * turns the start position into the start angle used by every draw. The ticker runnable
 * reschedules itself on the view's Handler every refreshInterval ms, stepping progress and
 * invalidating so that onDraw redraws.
 */
package com.bit.communityOwner.widget.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bit.communityOwner.R;

/**
 * loding
 */

public class CircleProgressBar extends View {
    /**
     * Under the ticker it cycles through -100..99; onDraw turns it into degrees.
     */
    private int progress = 0;
    private float strokeWidth;
    private Paint fillPaint;
    private Paint bgPaint;
    private Paint progressPaint;
    // 间隔
    private int refreshInterval = 16;
    // 进度条颜色
    private int progressColor = 0XFFFF0000;
    private int bgColor;
    private float startAngle;
    private float sweepAngle;
    private int startPosition;


    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, com.bit.fuxingwuye.R.styleable.CircleProgressBar);

        // Read by index into the styleable array; the defaults are start position 2, a 4 dp
        // stroke, red progress, grey background and a full 360-degree sweep.
        startPosition = styledAttributes.getInt(1, 2);
        strokeWidth = styledAttributes.getDimension(3, dpToPx(context, 4));
        progressColor = styledAttributes.getColor(2, progressColor);
        bgColor = styledAttributes.getColor(0, 0xff888888);
        sweepAngle = styledAttributes.getFloat(4, 360);

        styledAttributes.recycle();

        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(bgColor);
        //消除锯齿
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);


        // No style is set, so the default FILL applies; with useCenter in onDraw this paints a
        // solid wedge inside the ring.
        fillPaint = new Paint();
        fillPaint.setColor(progressColor);
        //消除锯齿
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        //画笔线宽
        progressPaint.setStrokeWidth(strokeWidth);
        //设置为空心
        progressPaint.setStyle(Paint.Style.STROKE);
        // The gradient runs from (0,0) to (100,100) in view pixels and MIRROR repeats it back and
        // forth, so on views larger than 100 px the colors alternate along the diagonal instead of
        // spanning the view once.
        LinearGradient localLinearGradient = new LinearGradient(0.0f, 0.0f, 100.0f, 100.0f,
                ContextCompat.getColor(getContext(), R.color.open_door_circle_color_2),
                ContextCompat.getColor(getContext(), R.color.open_door_bg_color), Shader.TileMode.MIRROR);
        //设置渐变
        progressPaint.setShader(localLinearGradient);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // Canvas angles start at 3 o'clock and grow clockwise, so 1..4 start at left, top, right
        // and bottom; any other value leaves startAngle at 0.
        if (startPosition == 1) {
            startAngle = -180;
        } else if (startPosition == 2) {
            startAngle = -90;
        } else if (startPosition == 3) {
            startAngle = 0;
        } else if (startPosition == 4) {
            startAngle = 90;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroked ring inside the view; with a 10 px stroke
        // on a 200 px view, the arc's centre line sits on a 5..195 box.
        RectF rectF = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);
        // Integer arithmetic truncates: progress 1 gives 3 degrees, not 3.6, and 50 gives 180;
        // negative progress gives a negative sweep, drawn counter-clockwise.
        float current = progress * 360 / 100;
        // The fill box is inset by strokeWidth minus 1, reaching 1 px under the ring's inner edge
        // so no gap shows between wedge and ring.
        canvas.drawArc(new RectF(strokeWidth - 1, strokeWidth - 1, getWidth() - strokeWidth + 1, getHeight() - strokeWidth + 1), startAngle, sweepAngle, true, fillPaint);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, bgPaint);
        canvas.drawArc(rectF, startAngle, current, false, progressPaint);
    }

    // 执行
    Handler handler = new Handler();
    Runnable ticker = new Runnable() {
        @Override
        public void run() {
            try {
                // Rescheduling before the update keeps the loop going even if a later line throws.
                handler.postDelayed(this, refreshInterval);
                progress++;
                //渲染完成，重新开始
                if (progress == 100) {
                    progress = -100;
                }
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the smaller spec size and ignores the mode, so a size of 0 on either axis gives a
        // 0x0 view.
        int size = (width > height) ? height : width;
        setMeasuredDimension(size, size);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 4 dp at density 2.625 is 10.5, which
        // becomes 11 px.
        return (int) (dp * density + 0.5F);
    }

}
