package com.fensarel.safeguard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.lib.mvp.IView;
import com.app.lib.mvp.Message;
import com.app.lib.util.CommonUtils;
import com.fensarel.safeguard.app.DefaultApplication;
import com.fensarel.safeguard.mvp.presenter.LoginPresenter;

import java.util.function.BooleanSupplier;

import server.AppServer;

/** Shared by the tests: the server replacement, and waiting for answers from other threads. */
public final class TestSupport {

    private static AppServer server;

    public static synchronized AppServer server() throws Exception {
        if (server == null) {
            server = AppServer.start(AppServer.PORT);
        }
        return server;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets other threads (OkHttp, EventBus posters) answer until the condition holds, 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Logs a new user in through the app's phone-code login (LoginPresenter) against the server replacement. */
    public static void login(String phone) throws Exception {
        AppServer s = server();
        int[] what = {-1};
        IView view = new IView() {
            public void showLoading() { }
            public void hideLoading() { }
            public void showMessage(String m) { }
            public void handleMessage(Message m) { what[0] = m.what; }
        };
        LoginPresenter p = new LoginPresenter(CommonUtils.obtainAppComponent(DefaultApplication.getInstance()));
        p.requestVerificationCode(Message.obtain(view), phone);
        waitFor(() -> what[0] == 0);
        p.submitLogin(Message.obtain(view), phone, s.codeFor(phone), true);
        waitFor(() -> what[0] == 2);
    }
}
