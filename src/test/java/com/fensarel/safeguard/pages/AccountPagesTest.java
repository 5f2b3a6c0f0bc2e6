/*
 * Drives the account screens under Robolectric: the Mine page, the About page with its links and
 * one-day trial, and the Feedback page. Each test seeds shared preferences through SpUtils,
 * directly or via TestSupport.login. It then builds the activity, clicks views and checks text,
 * visibility, dialogs, toasts and the next started intent. Preferences stay in place for the rest
 * of a test, so later steps see what earlier steps stored; for example, a claimed trial hides its
 * button on a freshly built About page. Asynchronous work is awaited with TestSupport.waitFor or
 * TestSupport.idle rather than assumed done.
 */
package com.fensarel.safeguard.pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.lib.util.SpUtils;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.TestSupport;
import com.fensarel.safeguard.app.net.bean.ConfigBean;
import com.fensarel.safeguard.mvp.ui.activity.*;
import com.fensarel.safeguard.mvp.ui.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;


@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /**
     * The Robolectric application, used both as the context for SpUtils and, through
     * shadowOf(app), as the queue of started-activity intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Mine: masked phone, non-VIP block, every entry's page, audit mode hides VIP, logout. */
    @Test
    public void mineShowsUserOpensPagesAndLogsOut() throws Exception {
        TestSupport.login("13900031001");
        ActivityController<MineActivity> c = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity a = c.get();
        // The shown phone keeps the first three and last four digits and replaces the middle four
        // with asterisks.
        assertEquals("139****1001", text(a, R.id.el));
        // Without VIP, ek is visible and en is invisible; mineShowsVipExpiry checks the reverse.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ek).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.en).getVisibility());
        // ids and pages are parallel arrays: clicking ids[i] must start pages[i]. Two entries lead
        // to WebActivity and two to RechargeActivity.
        int[] ids = {R.id.ee, R.id.ef, R.id.eh, R.id.ej, R.id.eg, R.id.ed, R.id.em, R.id.eo};
        Class<?>[] pages = {CameraActivity.class, FeedbackActivity.class, WebActivity.class, WebActivity.class,
                HelpActivity.class, AboutUsActivity.class, RechargeActivity.class, RechargeActivity.class};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            // page() pops the next started intent, so each check sees only what this click
            // started; a click that starts nothing fails on the null intent.
            assertEquals(pages[i].getName(), page());
        }
        // Audit mode is switched on by storing a config under sp_key_config, and pause then resume
        // is used to get the page to pick it up. fv going GONE is awaited rather than checked at
        // once.
        ConfigBean audit = new ConfigBean();
        audit.setAuditMode(1);
        SpUtils.put(app, "sp_key_config", audit);
        c.pause().resume();
        TestSupport.waitFor(() -> a.findViewById(R.id.fv).getVisibility() == View.GONE);
        // Logout goes through a ConfirmDialog; confirming with iy must clear the token, the login
        // flag and the stored phone, and start OneKeyLoginActivity.
        a.findViewById(R.id.iz).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ConfirmDialog);
        d.findViewById(R.id.iy).performClick();
        assertNull(SpUtils.getObject(app, "TOKEN_DATA"));
        assertFalse(SpUtils.getBoolean(app, "sp_key_is_login"));
        assertEquals("", SpUtils.getString(app, "sp_key_user_phone", ""));
        assertEquals(OneKeyLoginActivity.class.getName(), page());
    }

    /** Mine: a VIP sees the expiry date, or the lifetime text past the cap. */
    @Test
    public void mineShowsVipExpiry() {
        SpUtils.put(app, "sp_key_user_is_vip", true);
        String[] shown = {"会员有效期至2023-11-15", "永久会员"};
        long[] times = {1700049600000L, 2524579200000L};
        // Each time value gets a freshly built page, since the text is read right after setup. The
        // first value expects a dated expiry line; the second is past the cap and expects the
        // lifetime text.
        for (int i = 0; i < 2; i++) {
            SpUtils.put(app, "sp_key_user_vip_time", times[i]);
            MineActivity a = Robolectric.buildActivity(MineActivity.class).setup().get();
            assertEquals(View.VISIBLE, a.findViewById(R.id.en).getVisibility());
            assertEquals(View.INVISIBLE, a.findViewById(R.id.ek).getVisibility());
            assertEquals(shown[i], text(a, R.id.ep));
        }
    }

    /** About: version, the two links, and the one-time trial that makes the user VIP for a day. */
    @Test
    public void aboutShowsVersionLinksAndTrial() throws Exception {
        TestSupport.login("13900031002");
        ConfigBean config = new ConfigBean();
        // The experience switch set to 1 is what makes the trial below available.
        config.setExperienceTimeSwitch(1);
        SpUtils.put(app, "sp_key_config", config);
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("当前版本：1.0.0", text(a, R.id.im));
        TextView links = a.findViewById(R.id.il);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        // Exactly two clickable spans are expected: span 0 must start a page whose url extra is
        // string fk, and span 1 one whose url extra is string fj.
        assertEquals(2, spans.length);
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            assertEquals(app.getString(i == 0 ? R.string.fk : R.string.fj),
                    shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        }
        // start is read before the claim, so the expected expiry is start plus one day (86400000
        // ms), formatted as yyyy-MM-dd, as shown on a Mine page built after the grant.
        long start = System.currentTimeMillis();
        assertEquals("已领取1天VIP体验", trial(a, null));
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        TestSupport.waitFor(() -> mine.findViewById(R.id.en).getVisibility() == View.VISIBLE);
        assertEquals("会员有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(start + 86400000L)),
                text(mine, R.id.ep));
        // Passing the previous alert makes trial wait for a new one; a second claim must report
        // the trial as already taken.
        assertEquals("体验已领取过", trial(a, ShadowAlertDialog.getLatestAlertDialog()));
        // shown is the last alert. The button is clicked again and the page is left at once; after
        // a 500 ms sleep and idling, no newer alert may exist, so an answer arriving after leaving
        // shows nothing.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(R.id.jf).performClick();
        a.onBackPressed();
        Thread.sleep(500);
        TestSupport.idle();
        assertSame("no answer on a left screen", shown, ShadowAlertDialog.getLatestAlertDialog());
        // Once the trial has been claimed, a newly built About page hides jf.
        assertEquals(View.GONE, Robolectric.buildActivity(AboutUsActivity.class).setup().get()
                .findViewById(R.id.jf).getVisibility());
    }

    /** Feedback: empty text is refused here; typed text is sent and the page closes. */
    @Test
    public void feedbackSendsTypedText() throws Exception {
        TestSupport.login("13900031003");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting with an empty box must be refused with a toast.
        a.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.feedback_content)).setText("床头插座有亮点");
        a.findViewById(R.id.feedback_submit).performClick();
        // The page finishing is awaited first; the thanks toast is checked only after it.
        TestSupport.waitFor(a::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks jf, waits until the latest alert is a different object from before, then returns that
     * alert's message. Passing null lets any alert end the wait.
     */
    private static String trial(AboutUsActivity a, AlertDialog before) throws Exception {
        a.findViewById(R.id.jf).performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Pops the next intent started through the application and returns its target class name. The
     * intent is consumed, so two calls never see the same start.
     */
    private String page() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Reads a view's text as a String; the id must name a TextView or the cast throws.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
