/*
 * Drives the account flows end to end against AppServer: launch with config and update offer, the
 * login check on resume, one-key login with its fallback, phone-code login and the user-info
 * calls. The tests follow the app through the intents it starts, the toasts it shows and the
 * values it stores in SpUtils. waitFor holds each step until network answers from other threads
 * have arrived.
 */
package com.fensarel.safeguard.account;

import static com.fensarel.safeguard.TestSupport.server;
import static com.fensarel.safeguard.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lib.util.SpUtils;
import com.app.lib.widget.LoadingDialog;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.TestSupport;
import com.fensarel.safeguard.app.net.TokenStore;
import com.fensarel.safeguard.app.net.UserApi;
import com.fensarel.safeguard.app.net.bean.ConfigBean;
import com.fensarel.safeguard.app.net.bean.TokenBean;
import com.fensarel.safeguard.mvp.ui.activity.*;
import com.fensarel.safeguard.mvp.ui.dialog.UpdateDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Virtual-time scheduler; it drives app code only after phoneCodeLogin installs it as the
     * computation scheduler.
     */
    private final TestScheduler rx = new TestScheduler();

    /**
     * The server is shared through TestSupport, so the newer version set in configAndUpdate is put
     * back here; the reset removes the scheduler hook before the next test.
     */
    @After
    public void tearDown() throws Exception {
        server().setLatestVersion("1.0.0");
        RxJavaPlugins.reset();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Pops started activities until one of this class or action; null when none. */
    private static Intent started(String name) {
        // Each call pops one intent off the started queue, so intents ahead of the match are
        // dropped, and a later search for them returns null.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (name.equals(i.getAction()) || i.getComponent() != null && name.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /**
     * The condition keeps the first match in i[0], so the found intent survives waitFor's final
     * recheck instead of being popped away.
     */
    private static Intent next(Class<?> c) throws Exception {
        Intent[] i = {null};
        waitFor(() -> i[0] != null || (i[0] = started(c.getName())) != null);
        return i[0];
    }

    /** One-key login through the app with the sign-in stand-in's token for this phone. */
    private static void login(String phone) throws Exception {
        server();
        // The token carries the phone number, so the one-key page logs in that phone; the helper
        // returns once MainActivity has been started.
        OneKeyLoginManager.getInstance().setTokenForTest("phone:" + phone);
        Robolectric.buildActivity(OneKeyLoginActivity.class).setup();
        next(MainActivity.class);
    }

    private void tap(View v) {
        v.performClick();
        // Moving virtual time ahead by 5 s lets Rx timers started by the click fire at once.
        rx.advanceTimeBy(5, TimeUnit.SECONDS);
    }

    /** Job 1: the launcher stores the config and opens MainActivity, which refreshes it and offers the newer version. */
    @Test
    public void configAndUpdate() throws Exception {
        server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This click must take the accept path, since only onAccept goes on to load the config and
        // open MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.ex).performClick();
        Intent main = next(MainActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(1, ((ConfigBean) SpUtils.getObject(app(), "sp_key_config")).getExperienceTimeSwitch());
        // A fresh bean replaces the stored config, so the check below proves that MainActivity
        // fetches and stores the config again rather than only reading it.
        SpUtils.put(app(), "sp_key_config", new ConfigBean());
        server().setLatestVersion("9.0.0");
        Robolectric.buildActivity(MainActivity.class, main).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals(1, ((ConfigBean) SpUtils.getObject(app(), "sp_key_config")).getExperienceTimeSwitch());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) d.findViewById(R.id.jc)).getText().toString());
        assertEquals("新版本 9.0.0 已发布，建议更新", ((TextView) d.findViewById(R.id.ip)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.cs).getVisibility());
        d.findViewById(R.id.d4).performClick();
        // started skips other queued starts until the first ACTION_VIEW intent, which must carry
        // the server's download link.
        assertEquals("http://127.0.0.1:18765/download/app.apk", started(Intent.ACTION_VIEW).getDataString());
        assertFalse(d.isShowing());
    }

    /** Job 2: the login check on resume: -1 opens one-key login, -2 only tells, a good check redraws MineActivity, starts no scan. */
    @Test
    public void loginGate() throws Exception {
        // MainActivity is opened here without the launcher, so the config the launcher would have
        // stored is put in by hand.
        SpUtils.put(app(), "sp_key_config", new ConfigBean());
        login("13900030201");
        TokenBean good = TokenStore.getToken();
        // With only the login flag cleared, the resume check sends the user to one-key login with
        // a toast.
        SpUtils.put(app(), "sp_key_is_login", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        next(OneKeyLoginActivity.class);
        assertEquals("请先登录", toast());
        SpUtils.put(app(), "sp_key_is_login", true);
        // The flag is set but the server does not know this token, so MineActivity's check also
        // opens one-key login.
        TokenBean bad = new TokenBean();
        bad.setTokenType("Bearer");
        bad.setAccessToken("unknown");
        TokenStore.saveToken(bad);
        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
        next(OneKeyLoginActivity.class);
        TokenStore.saveToken(good);
        // Removing the stored id lets the wait below see that the good token's check fetched and
        // saved the user again.
        SpUtils.remove(app(), "sp_key_user_id");
        main.pause().resume();
        waitFor(() -> SpUtils.getObject(app(), "sp_key_user_id") != null);
        TestSupport.idle();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.g3).getVisibility());
        // MineActivity's check must store the phone again and show it masked: 13900030201 becomes
        // 139****0201.
        SpUtils.remove(app(), "sp_key_user_phone");
        mine.pause().resume();
        TextView phone = mine.get().findViewById(R.id.el);
        waitFor(() -> phone.getText().toString().equals("139****0201"));
        // With no active network the check only shows the R.string.e0 toast; the null check at the
        // end proves that no login page was started.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        mine.pause().resume();
        TestSupport.idle();
        assertEquals(app().getString(R.string.e0), toast());
        assertNull(started(OneKeyLoginActivity.class.getName()));
    }

    /** Job 3: the failing auth page falls back to LoginActivity and closes Main and Mine; a token logs in. */
    @Test
    public void oneKeyLogin() throws Exception {
        SpUtils.put(app(), "sp_key_config", new ConfigBean());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // With no one-key token set in this test the auth page fails, and the app falls back to
        // LoginActivity, finishing the auth page together with the MainActivity and MineActivity
        // opened before it.
        OneKeyLoginActivity one = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        next(LoginActivity.class);
        assertTrue(one.isFinishing() && main.isFinishing() && mine.isFinishing());
        // The close control sits in a custom view that the app handed to the portrait UI config;
        // reflection reads that list back so the test can click R.id.je as a user would.
        Field f = OneKeyLoginManager.class.getDeclaredField("portraitConfig");
        f.setAccessible(true);
        List<?> close = (List<?>) ((ShanYanUIConfig) f.get(OneKeyLoginManager.getInstance()))
                .get("addCustomView(View,boolean,boolean,ShanYanCustomInterface)");
        ((View) close.get(0)).findViewById(R.id.je).performClick();
        next(LoginActivity.class);
        login("13900030301");
        assertTrue(SpUtils.getBoolean(app(), "sp_key_is_login"));
        assertNotNull(TokenStore.getToken().getAccessToken());
        assertEquals("13900030301", SpUtils.getString(app(), "sp_key_user_phone", ""));
    }

    /** Job 4: phone-code login: phone checks, code and countdown, agreement, code check, wrong and right code, links. */
    @Test
    public void phoneCodeLogin() throws Exception {
        server();
        // Routes Rx computation work to the test scheduler, so only tap's time advance makes those
        // timers fire.
        RxJavaPlugins.setComputationSchedulerHandler(s -> rx);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView phone = a.findViewById(R.id.cy), code = a.findViewById(R.id.e2), time = a.findViewById(R.id.e6);
        View get = a.findViewById(R.id.dz), agree = a.findViewById(R.id.e3);
        tap(get);
        assertEquals("请输入手机号", toast());
        // Ten digits, one short of the valid number used next, so the format check fails and the
        // code button stays visible.
        phone.setText("1390003040");
        tap(get);
        assertEquals("请输入正确的手机号", toast());
        assertEquals(View.VISIBLE, get.getVisibility());
        phone.setText("13900030401");
        tap(get);
        // The countdown starts at 60 and ticks on the main looper: one idle second shows 59, and
        // 60 more bring the button back and hide the countdown.
        waitFor(() -> time.getText().toString().equals(a.getString(R.string.d_, "60")));
        assertEquals(View.GONE, get.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(a.getString(R.string.d_, "59"), time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(get.getVisibility() == View.VISIBLE && time.getVisibility() == View.GONE);
        ImageView icon = a.findViewById(R.id.e1);
        // From the starting state, one tap leaves the agreement unchecked (icon R.drawable.bj), so
        // submitting is refused with a toast; the second tap checks it again.
        tap(agree);
        assertEquals(R.drawable.bj, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(a.findViewById(R.id.dy));
        assertEquals("请先阅读并同意用户协议和隐私政策", toast());
        tap(agree);
        assertEquals(R.drawable.bh, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The editor's GO action runs the submit check; an empty code is refused with a toast
        // before any request is sent.
        code.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("请输入验证码", toast());
        code.setText("x");
        code.onEditorAction(EditorInfo.IME_ACTION_GO);
        // A non-empty wrong code reaches the server: the loading dialog shows while the request
        // waits and is dismissed when the wrong-code toast arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(loading.isShowing());
        Spanned t = (Spanned) ((TextView) a.findViewById(R.id.e5)).getText();
        // Each clickable span in R.id.e5 must open WebActivity with the span's own words as its
        // title.
        for (ClickableSpan s : t.getSpans(0, t.length(), ClickableSpan.class)) {
            s.onClick(null);
            assertEquals(t.subSequence(t.getSpanStart(s), t.getSpanEnd(s)).toString(), next(WebActivity.class).getStringExtra("title"));
        }
        // The code the server issued for this phone passes, and submitting by button opens
        // MainActivity and stores the flag and the phone.
        code.setText(server().codeFor("13900030401"));
        tap(a.findViewById(R.id.dy));
        next(MainActivity.class);
        assertTrue(a.isFinishing() && SpUtils.getBoolean(app(), "sp_key_is_login"));
        assertEquals("13900030401", SpUtils.getString(app(), "sp_key_user_phone", ""));
    }

    /** Job 5: fetchUserInfo stores id, phone, VIP flag and expiry; status 1 with an expiry ahead, else 0. */
    @Test
    public void userInfo() throws Exception {
        login("13900030501");
        // -9 is a marker that no callback writes; failures are shifted by -100, so a failure code
        // of 0 reads as -100, not as a success status.
        int[] status = {-9};
        UserApi.UserCallback cb = new UserApi.UserCallback() {
            public void onFailure(int code, String message) {
                status[0] = -100 + code;
            }

            public void onSuccess(int s, String message) {
                status[0] = s;
            }
        };
        UserApi.fetchUserInfo(cb);
        waitFor(() -> status[0] == 0);
        assertFalse(SpUtils.getBoolean(app(), "sp_key_user_is_vip"));
        assertEquals(0L, SpUtils.getLong(app(), "sp_key_user_vip_time", -1));
        assertNotNull(SpUtils.getObject(app(), "sp_key_user_id"));
        assertEquals("13900030501", SpUtils.getString(app(), "sp_key_user_phone", ""));
        // Reset before each call, so waitFor cannot pass on the previous answer.
        status[0] = -9;
        // Granting experience time changes the next fetch: status 1, with VIP set and an expiry
        // later than now.
        UserApi.sendExperienceTime(cb);
        waitFor(() -> status[0] == 0);
        status[0] = -9;
        UserApi.fetchUserInfo(cb);
        waitFor(() -> status[0] == 1);
        assertTrue(SpUtils.getBoolean(app(), "sp_key_user_is_vip"));
        assertTrue(SpUtils.getLong(app(), "sp_key_user_vip_time", 0) > System.currentTimeMillis());
    }
}
