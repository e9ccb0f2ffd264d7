/*
 * Wraps an inflated layout whose ImageView spins with a rotation animation loaded from resources
 * and given a linear interpolator so the turning speed stays even. start and stop begin and clear
 * that animation and keep a flag that isSpinning reports.
 */
package com.bit.communityOwner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bit.communityOwner.R;

public class CircleProgressView extends RelativeLayout {

    private ImageView progressView;
    private Animation rotateAnimation;
    private boolean spinning;

    public CircleProgressView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        // Inflated without a parent and then added, so the layout's root layout_* attributes are
        // not applied by the inflater.
        View view = LayoutInflater.from(context).inflate(R.layout.laout_animation_open, null);
        progressView = view.findViewById(R.id.iv_circle);
        addView(view);

        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void start(){
        // The flag follows calls to start and stop, not whether the animation is actually still
        // running.
        spinning = true;

        if(null!=rotateAnimation) {
            progressView.startAnimation(rotateAnimation);
        } else {
            progressView.setAnimation(rotateAnimation);
            progressView.startAnimation(rotateAnimation);
        }
    }

    public boolean isSpinning(){
        return spinning;
    }

    public void stop(){
        spinning = false;
        progressView.clearAnimation();  //这里的clearAnimation()方法是清除动画的意思
    }
}
