/*
 * Replacement of the MVP library's base Application (not served): creates the AppComponent the
 * presenters receive through CommonUtils.obtainAppComponent.
 */
package com.app.lib.base;

import android.app.Application;

public class BaseApplication extends Application {

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = new AppComponent(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
