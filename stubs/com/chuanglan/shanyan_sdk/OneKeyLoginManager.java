/*
 * Stand-in for the Shanyan one-key login SDK. There is no carrier here, so opening the auth page
 * reports a failure (the app then falls back to LoginActivity), unless a test handed over a token
 * with setTokenForTest: then the page "opens" and the token is passed on once. Listeners are
 * called on the main thread, as the SDK does.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    public static final int CODE_INIT_OK = 1022;
    public static final int CODE_OK = 1000;
    public static final int CODE_FAILED = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private boolean debug;
    private Context context;
    private String appId;
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;
    private boolean loadingVisible;
    private boolean authPageOpen;
    private String testToken;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Records the app id; reports 1022 (initialised) to the listener.
     */
    public void init(Context context, String appId, final InitListener listener) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        if (listener != null) {
            final String result = "init done (stand-in, app id " + appId + (debug ? ", debug" : "") + ")";
            mainThread().post(() -> listener.getInitStatus(CODE_INIT_OK, result));
        }
    }

    /** Keeps the auth page configurations (portrait, landscape). */
    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        this.portraitConfig = portrait;
        this.landscapeConfig = landscape;
    }

    /**
     * Opens the auth page: fails through openListener unless a test token is waiting, in which
     * case openListener gets 1000 and actionListener gets (1000, token); the token is used once.
     */
    public void openLoginAuth(boolean autoFinish, final OpenLoginAuthListener openListener,
            final OneKeyLoginListener actionListener) {
        final String token = testToken;
        testToken = null;
        final String failure;
        if (context == null) {
            failure = "not initialised: call init first (stand-in)";
        } else if (portraitConfig == null && landscapeConfig == null) {
            failure = "no auth page configuration (stand-in)";
        } else if (token == null) {
            failure = "no carrier: one-key sign-in is not available on this device (stand-in)";
        } else {
            failure = null;
        }
        mainThread().post(() -> {
            if (failure != null) {
                if (openListener != null) {
                    openListener.getOpenLoginAuthStatus(CODE_FAILED, failure);
                }
                return;
            }
            authPageOpen = true;
            if (openListener != null) {
                openListener.getOpenLoginAuthStatus(CODE_OK, "auth page opened (stand-in)");
            }
            if (actionListener != null) {
                actionListener.getOneKeyLoginStatus(CODE_OK, token);
            }
        });
    }

    /** Closes the auth page. */
    public void finishAuthActivity() {
        authPageOpen = false;
    }

    /** Shows or hides the auth page's loading indicator. */
    public void setLoadingVisibility(boolean visible) {
        loadingVisible = visible;
    }

    private static Handler mainThread() {
        return new Handler(Looper.getMainLooper());
    }

    /** Tests only: the next openLoginAuth succeeds and hands this token to the action listener. */
    public void setTokenForTest(String token) {
        this.testToken = token;
    }
}
