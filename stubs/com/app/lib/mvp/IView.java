/*
 * Replacement of the MVP library's view contract (not served): what a presenter may ask of its
 * screen.
 */
package com.app.lib.mvp;

public interface IView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void handleMessage(Message message);
}
