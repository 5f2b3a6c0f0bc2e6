/*
 * Covers the recharge page: how plans are listed, selected and bound, the pay path to WeChat's pay
 * entry, and how pay answers change the page. open() brings up a RechargeActivity and waits for
 * its three plan rows. answer() plays WeChat's part by handing a PayResp to WXPayEntryActivity,
 * then pauses and resumes the page. The unpaid test installs a fake WeChat package whose signature
 * comes from the SDK's own constant, so the pay intent can be inspected. Results are read from
 * toasts, started intents, the default SharedPreferences and SpUtils.
 */
package com.fensarel.safeguard.pay;

import static com.fensarel.safeguard.TestSupport.login;
import static com.fensarel.safeguard.TestSupport.server;
import static com.fensarel.safeguard.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.app.lib.util.SpUtils;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.app.net.bean.RechargeBean;
import com.fensarel.safeguard.mvp.ui.activity.RechargeActivity;
import com.fensarel.safeguard.mvp.ui.adapter.RechargeAdapter;
import com.fensarel.safeguard.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * The Robolectric application, used for strings, the package manager shadow, started intents
     * and stored preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Calls TestSupport.server() before setup, then waits for three rows because the list fills
     * asynchronously. The controller is passed in so callers keep it for pause, resume and
     * isFinishing.
     */
    private static RecyclerView open(ActivityController<RechargeActivity> c) throws Exception {
        server();
        RecyclerView list = c.setup().get().findViewById(R.id.recharge_list);
        waitFor(() -> list.getChildCount() == 3);
        return list;
    }

    /**
     * Returns the text only when the view is VISIBLE, so null means the view is GONE or INVISIBLE.
     */
    private static String text(View item, int id) {
        View v = item.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    /** Hands WXPayEntryActivity a pay response with this code, as WeChat would, and resumes the page. */
    private static void answer(ActivityController<RechargeActivity> c, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A freshly built entry activity must finish once it has handled a response.
        WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        w.onResp(resp);
        assertTrue(w.isFinishing());
        // The page is paused and resumed after the answer; the callers' checks depend on it.
        c.pause().resume();
    }

    /** The plans are listed, the first is selected; tapping another selects it and reports its cost; rows are reused, an empty list is taken. */
    @Test
    public void plansListedAndSelected() throws Exception {
        RecyclerView list = open(Robolectric.buildActivity(RechargeActivity.class));
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("年度VIP", text(first, R.id.j1));
        assertEquals("68", text(first, R.id.iq));
        // Only the first plan carries the recommend tag, and the third row has no save remark.
        assertEquals("省60元", text(first, R.id.is));
        assertEquals("推荐", text(first, R.id.da));
        assertNull(text(second, R.id.da));
        assertNull(text(list.getChildAt(2), R.id.is));
        TextView old = first.findViewById(R.id.j6);
        // The old price is struck through with the paint's strike-through flag.
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // fp's animation marks the selected row, which is the first at start.
        assertNotNull(first.findViewById(R.id.fp).getAnimation());
        assertNull(second.findViewById(R.id.fp).getAnimation());
        String[] cost = {null};
        ((RechargeAdapter) list.getAdapter()).setListener((p, c) -> cost[0] = p + c);
        second.findViewById(R.id.dm).performClick();
        // The selection moves asynchronously, so the animation on row 1 is awaited before row 0 is
        // checked for having lost it.
        waitFor(() -> list.getChildAt(1).findViewById(R.id.fp).getAnimation() != null);
        assertEquals("130.00", cost[0]);
        assertNull(list.getChildAt(0).findViewById(R.id.fp).getAnimation());
        // The raw adapter type allows bindViewHolder and createViewHolder to be called directly on
        // an existing list.
        RecyclerView.Adapter raw = list.getAdapter();
        RecyclerView.ViewHolder third = list.getChildViewHolder(list.getChildAt(2));
        raw.bindViewHolder(third, 0); // the row without a save remark reused for the first plan
        // Rebinding must show the remark again instead of keeping the hidden state from the row's
        // previous plan.
        assertEquals("省60元", text(third.itemView, R.id.is));
        raw.onViewAttachedToWindow(raw.createViewHolder(list, 0)); // no adapter position yet
        // Constructing the adapter with an empty list must not throw.
        new RechargeAdapter(app, new ArrayList<>());

        RechargeBean.RechargeItem item = new RechargeBean.RechargeItem();
        // The plan name starts with string ap; on screen that prefix is removed, leaving 月度.
        item.setName(app.getString(R.string.ap) + "月度");
        item.setCost("9.90");
        list.setAdapter(new RechargeAdapter(app, Collections.singletonList(item)));
        waitFor(() -> list.getChildCount() == 1 && "月度".equals(text(list.getChildAt(0), R.id.j1)));
        // The cost 9.90 is shown as 9.9, with the trailing zero dropped.
        assertEquals("9.9", text(list.getChildAt(0), R.id.iq));
    }

    /**
     * With no WeChat app here paying shows recharge_no_wechat and starts nothing; with WeChat installed the server's
     * order for the selected plan goes to WeChat's pay entry; an unpaid answer shows ft, stores -1; the page stays.
     */
    @Test
    public void unpaidAnswerKeepsPage() throws Exception {
        ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class);
        open(c);
        // With no WeChat package installed, the pay button only toasts and starts nothing.
        c.get().findViewById(R.id.recharge_pay).performClick();
        assertEquals(app.getString(R.string.recharge_no_wechat), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c.get()).getNextStartedActivity());

        login("13900005502");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The fake package gets the signature held in the SDK's WX_APP_SIGNATURE field, read by
        // reflection, plus a pay-entry class name in its metadata.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        weChat.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "PayEntry");
        shadowOf(app.getPackageManager()).installPackage(weChat);
        RecyclerView list = c.get().findViewById(R.id.recharge_list);
        // The second plan is selected so that the order's extdata must name it.
        list.getChildAt(1).findViewById(R.id.dm).performClick();
        c.get().findViewById(R.id.recharge_pay).performClick();
        // The order is fetched asynchronously, so the intent is first awaited with peek and then
        // popped.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", pay.getComponent().getPackageName());
        assertFalse(pay.getStringExtra("_wxapi_payreq_prepayid").isEmpty());
        assertTrue(pay.getStringExtra("_wxapi_payreq_extdata").startsWith("季度VIP"));
        answer(c, -2);
        assertEquals(app.getString(R.string.ft), ShadowToast.getTextOfLatestToast());
        // The default 5 tells a missing key apart from the stored -1.
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(app).getInt("wepay_result_code", 5));
        assertFalse(c.get().isFinishing());

        WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertFalse(w.isFinishing()); // a plain intent carries no response
        // The entry page's toolbar has a navigation icon, and the home item finishes the page.
        assertNotNull(((Toolbar) w.findViewById(R.id.ib)).getNavigationIcon());
        shadowOf(w).clickMenuItem(android.R.id.home);
        assertTrue(w.isFinishing());
    }

    /** A paid answer (handed by the test) shows fu, stores 0; the page reloads the user and closes. */
    @Test
    public void paidAnswerRefreshesUserAndCloses() throws Exception {
        String phone = "13900005501";
        login(phone);
        // Removing the phone first means its return below can only come from the reload after
        // payment.
        SpUtils.remove(app, "sp_key_user_phone");

        ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class);
        open(c);
        answer(c, 0);
        assertEquals(app.getString(R.string.fu), ShadowToast.getTextOfLatestToast());
        // The page finishes asynchronously after the paid answer.
        waitFor(() -> c.get().isFinishing());
        assertEquals(phone, SpUtils.getString(app, "sp_key_user_phone", null));
    }
}
