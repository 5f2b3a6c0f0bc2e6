/*
 * Replacement of the XPopup library's entry point (not served): the animation duration and a
 * builder that applies the dismiss rules to a popup.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class b_2 {

    private static final int ANIMATION_DURATION = 360;

    /** Duration of every popup animation, in ms. */
    public static int b() {
        return ANIMATION_DURATION;
    }

    public static class a_2 {

        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        /** The popup carries its own context; the builder only collects the rules. */
        public a_2(Context context) {
        }

        public a_2 a(boolean dismissOnBackPressed) {
            this.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public a_2 b(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /**
         * Applies the rules to the popup and returns it; popup.e() shows it.
         */
        public BasePopupView a(BasePopupView popup) {
            popup.setDismissRules(dismissOnBackPressed, dismissOnTouchOutside);
            return popup;
        }
    }
}
