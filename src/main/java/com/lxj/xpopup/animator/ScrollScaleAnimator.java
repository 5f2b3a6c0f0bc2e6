/*
 * Brings a popup in as if it were scrolled in from an edge or corner. The view's content is
 * scrolled off by its own measured width and/or height, then scrolled back to 0 while alpha rises
 * from 0.2 and scale from 0 to 1. applyPivot fills in the pivot and the start scroll offsets,
 * which the show and dismiss animators read on every frame, so initAnimator has to run before
 * either of them. Dismiss plays the same interpolation backwards, from the shown state to the
 * start values.
 */
package com.lxj.xpopup.animator;

import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

/** 
 * Description: 滚动出来的动画
 */
public class ScrollScaleAnimator extends PopupAnimator {
    /**
     * Start scroll offsets written by applyPivot; a positive scrollX shifts the content left, so
     * for a 500 px wide view a value of 500 moves the whole content past the left edge.
     */
    private int startScrollX, startScrollY;
    private FloatEvaluator floatEvaluator = new FloatEvaluator();
    private IntEvaluator intEvaluator = new IntEvaluator();
    /**
     * Start alpha and scale shared by initAnimator, animateShow and animateDismiss; the animations
     * run between these and 1.
     */
    private float startAlpha = 0.2f, startScale = 0;
    /**
     * 设置为true，则只执行scaleX，不执行scaleY
     */
    public boolean isOnlyScaleX = false;

    public ScrollScaleAnimator(View target, PopupAnimation popupAnimation) {
        super(target, popupAnimation);
    }

    /**
     * 应用不同的缩放点和滚动的偏移量
     */
    private void applyPivot(){
        // For ScrollAlphaFromLeft on a 500×300 view the pivot becomes (0,150) and startScrollX
        // 500, so the view grows from the side its content enters from. Cases that set only one
        // offset keep the other at whatever value the field already held.
        switch (popupAnimation){
            case ScrollAlphaFromLeft:
                targetView.setPivotX(0f);
                targetView.setPivotY(targetView.getMeasuredHeight()/2);
                startScrollX = targetView.getMeasuredWidth();
                startScrollY = 0;
                break;
            case ScrollAlphaFromTop:
                targetView.setPivotX(targetView.getMeasuredWidth()/2);
                targetView.setPivotY(0f);
                startScrollY = targetView.getMeasuredHeight();
                break;
            case ScrollAlphaFromRight:
                targetView.setPivotX(targetView.getMeasuredWidth());
                targetView.setPivotY(targetView.getMeasuredHeight()/2);
                startScrollX = -targetView.getMeasuredWidth();
                break;
            case ScrollAlphaFromBottom:
                targetView.setPivotX(targetView.getMeasuredWidth()/2);
                targetView.setPivotY(targetView.getMeasuredHeight());
                startScrollY = -targetView.getMeasuredHeight();
                break;
            case ScrollAlphaFromLeftTop:
                targetView.setPivotX(0f);
                targetView.setPivotY(0f);
                startScrollX = targetView.getMeasuredWidth();
                startScrollY = targetView.getMeasuredHeight();
                break;
            case ScrollAlphaFromRightTop:
                targetView.setPivotX(targetView.getMeasuredWidth());
                targetView.setPivotY(0f);
                startScrollX = - targetView.getMeasuredWidth();
                startScrollY = targetView.getMeasuredHeight();
                break;
            case ScrollAlphaFromLeftBottom:
                targetView.setPivotX(0f);
                targetView.setPivotY(targetView.getMeasuredHeight());
                startScrollX = targetView.getMeasuredWidth();
                startScrollY = - targetView.getMeasuredHeight();
                break;
            case ScrollAlphaFromRightBottom:
                targetView.setPivotX(targetView.getMeasuredWidth());
                targetView.setPivotY(targetView.getMeasuredHeight());
                startScrollX =- targetView.getMeasuredWidth();
                startScrollY = - targetView.getMeasuredHeight();
                break;
        }
    }

    @Override
    public void initAnimator() {
        targetView.setAlpha(startAlpha);
        targetView.setScaleX(startScale);
        // isOnlyScaleX is checked again on every frame of show and dismiss, so it must be set
        // before initAnimator and then left unchanged to keep scaleY consistent.
        if(!isOnlyScaleX)
            targetView.setScaleY(startScale);
        // Posted so measured sizes are known. The scroll is applied right away so the content
        // already sits off-edge, and the background drawable is hidden until the end of the show
        // animation brings it back.
        targetView.post(new Runnable() {
            @Override
            public void run() {
                applyPivot();
                targetView.scrollTo(startScrollX, startScrollY);
                if(targetView.getBackground() != null) targetView.getBackground().setAlpha(0);
            }
        });
    }

    @Override
    public void animateShow() {
        // Animates a plain 0 to 1 fraction and derives each property from it with the evaluators,
        // because scroll position has no ViewPropertyAnimator shortcut. At fraction 0.5 with
        // startScrollX 500, the scroll is 250, alpha 0.6 and scale 0.5.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                targetView.setAlpha(floatEvaluator.evaluate(fraction, startAlpha, 1f));
                targetView.scrollTo(
                        intEvaluator.evaluate(fraction, startScrollX, 0),
                        intEvaluator.evaluate(fraction, startScrollY, 0));
                float scale = floatEvaluator.evaluate(fraction, startScale, 1f);
                targetView.setScaleX(scale);
                if(!isOnlyScaleX)
                    targetView.setScaleY(scale);
                // The background appears only in the last tenth of the show. At fraction 0.95 its
                // alpha is (0.05/0.1)*255, cast to 127; at 1 it reaches 255.
                if(fraction>=0.9f && targetView.getBackground()!=null)
                    targetView.getBackground().setAlpha((int) ((fraction-0.9f)/0.1f*255));
            }
        });
        animator.setDuration(XPopup.getAnimationDuration()).setInterpolator(new FastOutSlowInInterpolator());
        animator.start();
    }

    @Override
    public void animateDismiss() {
        // Same fraction animator with the evaluator ends swapped: fraction 0 is the shown state,
        // and 1 brings back the start offsets, alpha 0.2 and scale 0.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                targetView.setAlpha(floatEvaluator.evaluate(fraction,  1f, startAlpha));
                targetView.scrollTo(
                        intEvaluator.evaluate(fraction, 0, startScrollX),
                        intEvaluator.evaluate(fraction, 0, startScrollY)
                        );
                float scale = floatEvaluator.evaluate(fraction,  1f, startScale);
                targetView.setScaleX(scale);
                if(!isOnlyScaleX)
                    targetView.setScaleY(scale);
                if(targetView.getBackground()!=null) targetView.getBackground().setAlpha((int) (255*fraction));
            }
        });
        animator.setDuration(XPopup.getAnimationDuration()).setInterpolator(new FastOutSlowInInterpolator());
        animator.start();
    }
}
