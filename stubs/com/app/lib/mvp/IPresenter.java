/*
 * Replacement of the MVP library's presenter contract (not served): the activity calls onDestroy
 * when it is destroyed.
 */
package com.app.lib.mvp;

public interface IPresenter {

    void onDestroy();
}
