/*
 * Replacement of the MVP library's app component (not served): it only hands out the
 * Application the presenters were created for.
 */
package com.app.lib.base;

import android.app.Application;

public class AppComponent {

    private final Application application;

    public AppComponent(Application app) {
        this.application = app;
    }

    public Application application() {
        return application;
    }
}
