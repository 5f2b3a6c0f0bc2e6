/*
 * Replacement of the MVP library's helper (not served): gives the AppComponent of the running
 * application.
 */
package com.app.lib.util;

import android.content.Context;

import com.app.lib.base.AppComponent;
import com.app.lib.base.BaseApplication;

public class CommonUtils {

    public static AppComponent obtainAppComponent(Context ctx) {
        Context app = Preconditions.checkNotNull(ctx).getApplicationContext();
        if (!(app instanceof BaseApplication)) {
            throw new IllegalStateException("The Application does not extend BaseApplication");
        }
        return ((BaseApplication) app).getAppComponent();
    }
}
