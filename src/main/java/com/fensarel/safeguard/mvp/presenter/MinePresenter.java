package com.fensarel.safeguard.mvp.presenter;

import android.app.Application;

import com.app.lib.base.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.app.lib.mvp.Message;
import com.app.lib.util.SpUtils;

/**
 * Account screen: the stored user state, logout, and the login check. Codes sent to the view:
 * 1 redraw, -1 not logged in, -2 other failure (str is the text).
 */
public class MinePresenter extends BasePresenter {

    private final Application application;

    public MinePresenter(AppComponent component) {
        this.application = component.application();
    }

    /**
     * The stored phone with digits 4-7 hidden, e.g. 138****5678. Shorter text is returned as is.
     */
    public String getFormattedPhone() {
        String phone = SpUtils.getString(application, "sp_key_user_phone", "");
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public boolean isVip() {
        return SpUtils.getBoolean(application, "sp_key_user_is_vip");
    }

    /**
     * VIP end in milliseconds, 0 when none is stored.
     */
    public long getVipTime() {
        return SpUtils.getLong(application, "sp_key_user_vip_time", 0L);
    }

    /**
     * Forgets the token, the login flag and the stored user.
     */
    public void logout() {
        SpUtils.remove(application, "TOKEN_DATA");
        SpUtils.remove(application, "sp_key_is_login");
        SpUtils.remove(application, "sp_key_user_id");
        SpUtils.remove(application, "sp_key_user_phone");
        SpUtils.remove(application, "sp_key_user_is_vip");
        SpUtils.remove(application, "sp_key_user_vip_time");
    }

    /**
     * Sends -1 when not logged in or the server rejects the token, -2 for other failures, and 1
     * once the fresh user info is stored.
     */
    public void checkLoginStatus(final Message msg) {
        MainPresenter.checkLogin(application, msg, true);
    }
}
