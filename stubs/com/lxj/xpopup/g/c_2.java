/*
 * Replacement of the XPopup library's screen helper (not served): window size in pixels.
 */
package com.lxj.xpopup.g;

import android.content.Context;

public class c_2 {

    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int b(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
