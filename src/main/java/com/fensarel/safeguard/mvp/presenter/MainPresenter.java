package com.fensarel.safeguard.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.lib.base.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.app.lib.mvp.Message;
import com.app.lib.util.SpUtils;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.app.net.HttpCallback;
import com.fensarel.safeguard.app.net.HttpRequest;
import com.fensarel.safeguard.app.net.ResourceUtils;
import com.fensarel.safeguard.app.net.TokenStore;
import com.fensarel.safeguard.app.net.UserApi;
import com.fensarel.safeguard.app.net.bean.BaseBean;
import com.fensarel.safeguard.app.net.bean.UpdateBean;
import com.fensarel.safeguard.app.utils.PermissionConfig;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Main screen. Codes sent to the view: 1 start the scan, 0 location permission missing, 3 update
 * available (obj is the UpdateBean), -1 not logged in, -2 other failure (str is the text).
 */
public class MainPresenter extends BasePresenter {

    private final Application application;
    private final RxPermissions rxPermissions;

    public MainPresenter(AppComponent component, RxPermissions rxPermissions) {
        this.application = component.application();
        this.rxPermissions = rxPermissions;
    }

    public boolean isVip() {
        return SpUtils.getBoolean(application, "sp_key_user_is_vip");
    }

    /**
     * The scan needs the location permissions: 1 when granted, otherwise asks the system for them
     * and sends 0.
     */
    public void requestLocationPermission(Message msg) {
        if (rxPermissions.areAllGranted(PermissionConfig.LOCATION_PERMISSIONS)) {
            msg.what = 1;
        } else {
            rxPermissions.requestPermissions(PermissionConfig.LOCATION_PERMISSIONS);
            msg.what = 0;
        }
        msg.handleMessageToTarget();
    }

    /**
     * Refreshes the stored config, then asks for a newer version. Sends 3 only when the server
     * offers one; the update check runs even when the config could not be loaded.
     */
    public void checkAppUpdate(final Message msg) {
        UserApi.fetchConfig(new UserApi.UserCallback() {
            @Override
            public void onFailure(int code, String message) {
                requestUpdate(msg);
            }

            @Override
            public void onSuccess(int status, String message) {
                requestUpdate(msg);
            }
        });
    }

    private void requestUpdate(final Message msg) {
        String url = ResourceUtils.getString(R.string.server_url) + "/app/update";
        HttpRequest.postJson(url, "", new HttpCallback(new HttpCallback.ResultListener() {
            @Override
            public void onFailure(int code, String message) {
                // no update check result: keep the current version
            }

            @Override
            public void onSuccess(BaseBean bean) {
                if (TextUtils.isEmpty(bean.getData())) {
                    return;
                }
                msg.what = 3;
                msg.obj = JSON.parseObject(bean.getData(), UpdateBean.class);
                msg.handleMessageToTarget();
            }
        }));
    }

    /**
     * Sends -1 when not logged in or the server rejects the token, -2 for other failures, and
     * nothing on success (1 would start a scan).
     */
    public void verifyLogin(final Message msg) {
        checkLogin(application, msg, false);
    }

    /**
     * The login check of the main and account screens: -1 when not logged in or the server rejects
     * the token, -2 for other failures; on success the stored user is fresh and, with redraw, 1.
     */
    static void checkLogin(Application application, final Message msg, final boolean redraw) {
        if (!SpUtils.getBoolean(application, "sp_key_is_login")
                || TextUtils.isEmpty(TokenStore.getToken().getAccessToken())) {
            msg.what = -1;
            msg.str = "请先登录";
            msg.handleMessageToTarget();
            return;
        }
        UserApi.fetchUserInfo(new UserApi.UserCallback() {
            @Override
            public void onFailure(int code, String message) {
                msg.what = code == -1 ? -1 : -2;
                msg.str = message;
                msg.handleMessageToTarget();
            }

            @Override
            public void onSuccess(int status, String message) {
                if (redraw) {
                    msg.what = 1;
                    msg.handleMessageToTarget();
                }
            }
        });
    }
}
