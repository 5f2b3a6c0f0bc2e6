/*
 * Replacement of the XPopup library's entry point (not served): the animation duration and a
 * builder that applies the dismiss rules to a popup.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    private static final int ANIMATION_DURATION = 360;

    /** Duration of every popup animation, in ms. */
    public static int getAnimationDuration() {
        return ANIMATION_DURATION;
    }

    public static class Builder {

        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        /** The popup carries its own context; the builder only collects the rules. */
        public Builder(Context context) {
        }

        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            this.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /**
         * Applies the rules to the popup and returns it; popup.show() shows it.
         */
        public BasePopupView asCustom(BasePopupView popup) {
            popup.setDismissRules(dismissOnBackPressed, dismissOnTouchOutside);
            return popup;
        }
    }
}
