/*
 * Drives the phone-and-code login screen. It validates input, calls the server through
 * HttpRequest, and answers by setting what on the Message the view passed in. The view requests a
 * code, starts the countdown when it gets 0, then calls submitLogin. A successful login stores the
 * token through TokenStore and sets sp_key_is_login. It then loads the user through UserApi before
 * code 2 is sent. The countdown runs on a main-thread Handler and is cancelled in onDestroy.
 */
package com.fensarel.safeguard.mvp.presenter;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.lib.base.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.app.lib.mvp.IView;
import com.app.lib.mvp.Message;
import com.app.lib.util.SpUtils;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.app.net.HttpCallback;
import com.fensarel.safeguard.app.net.HttpRequest;
import com.fensarel.safeguard.app.net.ResourceUtils;
import com.fensarel.safeguard.app.net.TokenStore;
import com.fensarel.safeguard.app.net.UserApi;
import com.fensarel.safeguard.app.net.bean.BaseBean;
import com.fensarel.safeguard.app.net.bean.TokenBean;

/**
 * Phone-code login. Codes sent to the view: 0 code sent (start the countdown), 1 countdown tick
 * (str is the seconds left, empty at the end), 2 logged in. Input errors and refusals go to
 * showMessage.
 */
public class LoginPresenter extends BasePresenter {

    /** Seconds before a new code may be requested. */
    private static final int COUNTDOWN_SECONDS = 60;

    private final Application application;
    /**
     * Bound to the main looper, so every countdown tick reaches the view on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The running countdown, or null. cancelCountdown uses it to remove pending ticks.
     */
    private Runnable countdown;

    public LoginPresenter(AppComponent component) {
        this.application = component.application();
    }

    /**
     * A phone refused by checkPhone sends nothing to the server. Success sends only code 0; the
     * countdown starts only when startCountdown is called.
     */
    public void requestVerificationCode(final Message msg, String phone) {
        if (!checkPhone(msg.target, phone)) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        HttpRequest.postJson(url("/user/sendcode"), params.toJSONString(), new HttpCallback(new HttpCallback.ResultListener() {
            @Override
            public void onFailure(int code, String message) {
                msg.target.showMessage(message);
            }

            @Override
            public void onSuccess(BaseBean bean) {
                // The incoming Message is reused for the answer, so it goes back to the view that
                // asked.
                msg.what = 0;
                msg.handleMessageToTarget();
            }
        }));
    }

    /**
     * Sends 1 with 60, 59 ... 1 one second apart, then 1 with an empty text. A running countdown
     * is replaced.
     */
    public void startCountdown(Message msg) {
        // The view is captured once, because each tick obtains a fresh Message and must target the
        // same view.
        final IView view = msg.target;
        // Without this, a second call would leave the old runnable reposting too, and the view
        // would get two ticks a second.
        cancelCountdown();
        countdown = new Runnable() {
            // The count lives inside this runnable, so each new countdown starts again at 60.
            private int seconds = COUNTDOWN_SECONDS;

            @Override
            public void run() {
                Message tick = Message.obtain(view);
                tick.what = 1;
                // Trace: the first run sends "60" and leaves 59. The sixty-first run finds 0,
                // sends "" and does not repost, which ends the countdown.
                if (seconds > 0) {
                    tick.str = String.valueOf(seconds);
                    seconds--;
                    handler.postDelayed(this, 1000);
                } else {
                    tick.str = "";
                }
                tick.handleMessageToTarget();
            }
        };
        // Posted without delay, so "60" arrives on the next main-loop pass rather than after a
        // second.
        handler.post(countdown);
    }

    /**
     * Checks the agreement, phone and code, then logs in, stores the token and the login flag and
     * loads the user before sending 2.
     */
    public void submitLogin(final Message msg, String phone, String code, boolean agreed) {
        final IView view = msg.target;
        if (!agreed) {
            view.showMessage("请先阅读并同意用户协议和隐私政策");
            return;
        }
        if (!checkPhone(view, phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            view.showMessage("请输入验证码");
            return;
        }
        // Loading shows only after every local check has passed. Each server outcome below hides
        // it again.
        view.showLoading();
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("code", code);
        HttpRequest.postJson(url("/user/login"), params.toJSONString(), new HttpCallback(new HttpCallback.ResultListener() {
            @Override
            public void onFailure(int code, String message) {
                view.hideLoading();
                view.showMessage(message);
            }

            @Override
            public void onSuccess(BaseBean bean) {
                // Token and login flag are stored before the user fetch and stay stored if that
                // fetch fails. A later checkLogin therefore still sees a logged-in state.
                TokenStore.saveToken(JSON.parseObject(bean.getData(), TokenBean.class));
                SpUtils.put(application, "sp_key_is_login", true);
                UserApi.fetchUserInfo(new UserApi.UserCallback() {
                    @Override
                    public void onFailure(int code, String message) {
                        view.hideLoading();
                        view.showMessage(message);
                    }

                    @Override
                    public void onSuccess(int status, String message) {
                        // Code 2 is sent only after the user info call succeeded. A failure there
                        // shows the message instead.
                        view.hideLoading();
                        msg.what = 2;
                        msg.handleMessageToTarget();
                    }
                });
            }
        }));
    }

    /**
     * Shows why the phone is refused; a valid phone is 11 digits.
     */
    private static boolean checkPhone(IView view, String phone) {
        if (TextUtils.isEmpty(phone)) {
            view.showMessage("请输入手机号");
            return false;
        }
        // Requires exactly eleven digits, e.g. "13812345678" passes, while "1381234567" (ten) and
        // "+8613812345678" fail.
        if (!phone.matches("\\d{11}")) {
            view.showMessage("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * Each endpoint is the server_url string resource followed by the path, e.g.
     * url("/user/login").
     */
    private static String url(String path) {
        return ResourceUtils.getString(R.string.server_url) + path;
    }

    /**
     * Removes any pending tick so no further message reaches the view. Does nothing when no
     * countdown is running.
     */
    private void cancelCountdown() {
        if (countdown != null) {
            handler.removeCallbacks(countdown);
            countdown = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ticks from reaching a view that is being destroyed.
        cancelCountdown();
    }
}
