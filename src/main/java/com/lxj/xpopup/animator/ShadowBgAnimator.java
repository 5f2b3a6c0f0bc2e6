/*
 * Fades the target view's background colour between startColor and shadowBgColor. initAnimator
 * paints the start colour, animateShow runs a colour animator toward the shadow colour, and
 * animateDismiss runs it back, each for XPopup's duration. Both colours are public fields, so
 * setting them before initAnimator changes the whole fade.
 */
package com.lxj.xpopup.animator;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import com.lxj.xpopup.XPopup;

/** 
 * Description: 背景色渐变的动画
 */
public class ShadowBgAnimator extends PopupAnimator {
    public ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    public int startColor = Color.TRANSPARENT, shadowBgColor = Color.parseColor("#77000000");

    public ShadowBgAnimator() {
    }

    public ShadowBgAnimator(View view) {
        super(view);
    }

    /**
     * Gives the blended colour for any fraction, with each ARGB channel interpolated on its own: 0
     * returns startColor, 1 returns shadowBgColor, and 0.5 gives the halfway value of every
     * channel.
     */
    public int calculateBgColor(float fraction) {
        return (int) argbEvaluator.evaluate(fraction, startColor, shadowBgColor);
    }

    @Override
    public void initAnimator() {
        targetView.setBackgroundColor(startColor);
    }

    @Override
    public void animateShow() {
        ValueAnimator animator = ValueAnimator.ofObject(argbEvaluator, startColor, shadowBgColor);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                targetView.setBackgroundColor((int) animation.getAnimatedValue());
            }
        });
        animator.setDuration(XPopup.getAnimationDuration()).start();
    }

    @Override
    public void animateDismiss() {
        ValueAnimator animator = ValueAnimator.ofObject(argbEvaluator, shadowBgColor, startColor);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                targetView.setBackgroundColor((int) animation.getAnimatedValue());
            }
        });
        animator.setDuration(XPopup.getAnimationDuration()).start();
    }
}
