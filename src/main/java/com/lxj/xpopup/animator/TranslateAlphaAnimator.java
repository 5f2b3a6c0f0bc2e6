/*
 * Slides a popup in from one screen side while fading it in, and back out on dismiss. initAnimator
 * records the view's translation at rest, hides the view and shifts it off by its full measured
 * width or height, remembering that shifted position. animateShow then animates to the rest values
 * and animateDismiss to the shifted ones.
 */
package com.lxj.xpopup.animator;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

/** 
 * Description: 平移动画的实现
 */
public class TranslateAlphaAnimator extends PopupAnimator {
    private float startTranslationX, startTranslationY, defTranslationX, defTranslationY;

    public TranslateAlphaAnimator(View target, PopupAnimation popupAnimation) {
        super(target, popupAnimation);
    }


    /**
     * A 600 px tall view coming from the bottom gets translationY 600; any other PopupAnimation
     * value moves nothing, so only the fade plays.
     */
    private void applyTranslation(){
        switch (popupAnimation){
            case TranslateAlphaFromLeft:
                targetView.setTranslationX(-targetView.getMeasuredWidth());
                break;
            case TranslateAlphaFromTop:
                targetView.setTranslationY(-targetView.getMeasuredHeight());
                break;
            case TranslateAlphaFromRight:
                targetView.setTranslationX(targetView.getMeasuredWidth());
                break;
            case TranslateAlphaFromBottom:
                targetView.setTranslationY(targetView.getMeasuredHeight());
                break;
        }
    }

    @Override
    public void initAnimator() {
        // Read before applyTranslation so the show animation returns to the true rest position.
        // This runs without post, so the view needs its measured size by now, or the offset is 0.
        defTranslationX = targetView.getTranslationX();
        defTranslationY = targetView.getTranslationY();
        targetView.setAlpha(0f);
        applyTranslation();
        startTranslationX = targetView.getTranslationX();
        startTranslationY = targetView.getTranslationY();
    }

    @Override
    public void animateShow() {
        targetView.animate().translationX(defTranslationX).translationY(defTranslationY).alpha(1f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(XPopup.getAnimationDuration()).start();
    }

    @Override
    public void animateDismiss() {

        targetView.animate().translationX(startTranslationX).translationY(startTranslationY).alpha(0f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(XPopup.getAnimationDuration()).start();
    }



}
