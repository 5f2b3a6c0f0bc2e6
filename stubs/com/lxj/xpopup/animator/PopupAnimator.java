/*
 * Replacement of the XPopup library's animator base (not served): targetView = the animated view,
 * popupAnimation = the animation; initAnimator() sets the start state, animateShow() shows,
 * animateDismiss() dismisses.
 */
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class PopupAnimator {

    public View targetView;
    public PopupAnimation popupAnimation;

    public PopupAnimator() {
    }

    public PopupAnimator(View target) {
        this.targetView = target;
    }

    public PopupAnimator(View target, PopupAnimation popupAnimation) {
        this.targetView = target;
        this.popupAnimation = popupAnimation;
    }

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();
}
