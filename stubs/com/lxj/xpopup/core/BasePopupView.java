/*
 * Replacement of the XPopup library's popup base view (not served). show() lays the popup full-screen
 * over the activity's content, inflates getImplLayoutId() into a centred container, dims the
 * background (ShadowBgAnimator) and animates the container with the animator its animation names.
 * dismiss() plays both backwards and removes the popup. Taps outside the content and Back dismiss
 * only when the builder allowed it; otherwise they are swallowed.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;
import com.lxj.xpopup.animator.ScrollScaleAnimator;
import com.lxj.xpopup.animator.ShadowBgAnimator;
import com.lxj.xpopup.animator.TranslateAlphaAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {

    private final FrameLayout contentContainer;
    private final ShadowBgAnimator shadowAnimator;
    private PopupAnimator contentAnimator;
    private boolean dismissOnBackPressed = true;
    private boolean dismissOnTouchOutside = true;
    private boolean dismissing;

    public BasePopupView(Context context) {
        super(context);
        contentContainer = new FrameLayout(context);
        addView(contentContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        shadowAnimator = new ShadowBgAnimator(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Layout of the popup's content. */
    protected abstract int getImplLayoutId();

    /**
     * Called once, right after the content is inflated; subclasses look up their views here.
     */
    protected void onCreate() {
        // no views of its own to set up
    }

    protected PopupAnimation getPopupAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    /** Set by the builder (XPopup.Builder). */
    public void setDismissRules(boolean onBackPressed, boolean onTouchOutside) {
        this.dismissOnBackPressed = onBackPressed;
        this.dismissOnTouchOutside = onTouchOutside;
    }

    /**
     * Shows the popup over the activity's content and returns it.
     */
    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        ViewGroup root = findActivity(getContext()).findViewById(android.R.id.content);
        if (contentContainer.getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, true);
            onCreate();
        }
        dismissing = false;
        contentAnimator = createAnimator(getPopupAnimation());
        shadowAnimator.initAnimator();
        // hidden until the animator has set its start state, which needs the laid-out size
        contentContainer.setVisibility(INVISIBLE);
        root.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        post(() -> {
            contentAnimator.initAnimator();
            contentContainer.setVisibility(VISIBLE);
            // after the start-state work the animators post themselves
            post(() -> {
                shadowAnimator.animateShow();
                contentAnimator.animateShow();
            });
        });
        return this;
    }

    /**
     * Plays the dismiss animations, then removes the popup once they are over.
     */
    public void dismiss() {
        if (dismissing || getParent() == null) {
            return;
        }
        dismissing = true;
        shadowAnimator.animateDismiss();
        contentAnimator.animateDismiss();
        postDelayed(() -> {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        }, XPopup.getAnimationDuration());
    }

    private PopupAnimator createAnimator(PopupAnimation animation) {
        String name = animation.name();
        if (name.startsWith("ScaleAlpha")) {
            return new ScaleAlphaAnimator(contentContainer, animation);
        } else if (name.startsWith("ScrollAlpha")) {
            return new ScrollScaleAnimator(contentContainer, animation);
        } else if (name.startsWith("TranslateAlpha")) {
            return new TranslateAlphaAnimator(contentContainer, animation);
        }
        throw new IllegalArgumentException("No animator for " + animation);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("A popup needs an Activity context");
    }

    /**
     * Touches that no content view takes end here; a tap outside the content dismisses when
     * allowed. All of them are consumed so nothing under the popup reacts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dismissOnTouchOutside) {
            Rect content = new Rect();
            contentContainer.getHitRect(content);
            if (!content.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }

    /**
     * Back never reaches the activity while the popup is shown; it dismisses when allowed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
