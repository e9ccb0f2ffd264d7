/*
 * Spins an image by rotating its canvas again and again. Attaching to a window sets attached and
 * posts the runnable, which adds 30 degrees, invalidates, and reposts itself after frameDelay ms
 * while attached is true. onDraw rotates about the view centre before the image is drawn.
 * Detaching clears the flag, so the loop stops after its next run.
 */
package com.bit.communityOwner.widget.views.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bit.communityOwner.R;

/**
 * Image view which continuously spins
 */
public class PictureSpinView extends ImageView
{
    private float rotation;
    private int frameDelay;
    private boolean attached;

    private Runnable spinRunnable;

    public PictureSpinView(Context context)
    {
        super(context);

        setupSpinner();
    }

    public PictureSpinView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setupSpinner();
    }

    public void setAnimationSpeed(float scale)
    {
        // The delay scales inversely: scale 2 gives 41 ms per 30-degree step, and scale 0.5 gives
        // 166 ms.
        frameDelay = (int)(83.0f / scale);
    }

    private void setupSpinner()
    {
        setImageResource(R.drawable.kprogresshud_spinner);
        frameDelay = 83;
        spinRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                rotation = (rotation + 30.0f);
                // Keeps rotation in [0, 360): 330 + 30 = 360 wraps to 0.
                rotation = rotation < 360f ? rotation : rotation - 360f;

                invalidate();

                if (attached)
                {
                    postDelayed(this, frameDelay);
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        attached = true;

        post(spinRunnable);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        attached = false;

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.rotate(rotation, getWidth()/2, getHeight()/2);
        super.onDraw(canvas);
    }
}
