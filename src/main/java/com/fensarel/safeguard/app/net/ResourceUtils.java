/*
 * Resolves string resource ids through the application instance, so callers need no Context of
 * their own.
 */
package com.fensarel.safeguard.app.net;

import com.fensarel.safeguard.app.DefaultApplication;

public class ResourceUtils {

    public static String getString(int resId) {
        return DefaultApplication.getInstance().getString(resId);
    }
}
