/*
 * Replacement of the XPopup library's screen helper (not served): window size in pixels.
 */
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
