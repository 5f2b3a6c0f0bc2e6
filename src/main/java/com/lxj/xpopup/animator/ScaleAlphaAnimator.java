/*
 * Pops a popup view in and out by scaling it between 0 and full size while fading its alpha
 * between 0 and 1, around a pivot chosen by the PopupAnimation value. initAnimator must run first:
 * it hides the view and posts the pivot setup. After that, animateShow and animateDismiss each run
 * one ViewPropertyAnimator pass lasting XPopup's animation duration.
 */
package com.lxj.xpopup.animator;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

/** 
 * Description: View的缩放动画实现
 */
public class ScaleAlphaAnimator extends PopupAnimator {

    public ScaleAlphaAnimator(View target, PopupAnimation popupAnimation) {
        super(target, popupAnimation);
    }


    /**
     * The pivot comes from measured sizes, so a 400×300 view scaling from the centre turns about
     * (200,150); integer division drops the half pixel of odd sizes. Any other PopupAnimation
     * value leaves the pivot as it was.
     */
    private void applyPivot(){
        switch (popupAnimation){
            case ScaleAlphaFromCenter:
                targetView.setPivotX(targetView.getMeasuredWidth()/2);
                targetView.setPivotY(targetView.getMeasuredHeight()/2);
                break;
            case ScaleAlphaFromLeftTop:
                targetView.setPivotX(0);
                targetView.setPivotY(0);
                break;
            case ScaleAlphaFromRightTop:
                targetView.setPivotX(targetView.getMeasuredWidth());
                targetView.setPivotY(0);
                break;
            case ScaleAlphaFromLeftBottom:
                targetView.setPivotX(0);
                targetView.setPivotY(targetView.getMeasuredHeight());
                break;
            case ScaleAlphaFromRightBottom:
                targetView.setPivotX(targetView.getMeasuredWidth());
                targetView.setPivotY(targetView.getMeasuredHeight());
                break;
        }
    }

    @Override
    public void initAnimator() {
        targetView.setScaleX(0f);
        targetView.setScaleY(0f);
        targetView.setAlpha(0f);
        // Posted so the pivot is read after the view has been measured; before that the measured
        // size can be 0, which would put every pivot at the top-left corner.
        targetView.post(new Runnable() {
            @Override
            public void run() {
                applyPivot();
            }
        });
    }

    @Override
    public void animateShow() {
        // An overshoot tension of 1 lets the scale run slightly past 1 before settling back.
        targetView.animate().scaleX(1f).scaleY(1f).alpha(1f)
            .setDuration(XPopup.getAnimationDuration())
            .setInterpolator(new OvershootInterpolator(1f)).start();
    }

    @Override
    public void animateDismiss() {
        targetView.animate().scaleX(0f).scaleY(0f).alpha(0f)
            .setDuration(XPopup.getAnimationDuration())
            .setInterpolator(new FastOutSlowInInterpolator()).start();
    }

}
