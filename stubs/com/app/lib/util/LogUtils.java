/*
 * Replacement of the MVP library's logger (not served): writes the object's text to logcat.
 */
package com.app.lib.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "AppLog";

    public static void log(Object obj) {
        Log.d(TAG, String.valueOf(obj));
    }
}
