/*
 * Application entry point that stores itself in a static field during onCreate and then starts the
 * app's SDKs in a fixed order: the device-identifier library, the HTTP client, analytics, and
 * one-key login, whose init result is shown as a toast. The static accessors give code without its
 * own Context the instance and its application context.
 */
package com.fensarel.safeguard.app;

import android.app.Application;
import android.content.Context;

import com.app.lib.base.BaseApplication;
import com.fensarel.safeguard.app.utils.ToastUtils;
import com.bun.miitmdid.core.JLibrary;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.app.net.DeviceInfo;
import com.fensarel.safeguard.app.net.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class DefaultApplication extends BaseApplication {


    /**
     * Throws rather than returning null when called before onCreate has run, so a caller fails
     * where it accesses the app.
     */
    public static Application getInstance(){
        if (application == null) {
            throw new NullPointerException("App is not registered in the manifest");
        }
        return application;
    }
    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }
    private static Application application;
    private void initMiitLibrary() {
        try {
            // Catching Throwable means Errors as well as exceptions from this library never abort
            // startup.
            JLibrary.InitEntry(this);
        } catch (Throwable e) {
            // initialisation failures are ignored
        }

    }

    private void initOneKeyLogin(){
        OneKeyLoginManager.getInstance().setDebug(true);
        OneKeyLoginManager.getInstance().init(getApplicationContext(), "YOUR_SHANYAN_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                // 1022 is reported as a successful initialisation
                String text = "初始化成功";
                if (code != 1022) {
                    text = "初始化失败" + result;
                }
                ToastUtils.showText(text);

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any init step because the login callback's toast reaches the app through
        // getInstance.
        application = this;
        initMiitLibrary();
        HttpRequest.initHttpClient();
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, getString(R.string.fd), DeviceInfo.getClientId(), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.setCatchUncaughtExceptions(true);
        initOneKeyLogin();
    }
}
