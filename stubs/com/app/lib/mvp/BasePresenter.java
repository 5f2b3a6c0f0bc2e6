/*
 * Replacement of the MVP library's base presenter (not served). Presenters override onDestroy
 * when they hold something to release.
 */
package com.app.lib.mvp;

public class BasePresenter implements IPresenter {

    @Override
    public void onDestroy() {
        // nothing held here; subclasses release their own resources
    }
}
