/*
 * Drives MainActivity under Robolectric through its scan flow and checks what the user sees:
 * refused permission, the Wi-Fi-off popup, Wi-Fi and neighbour-table results, and the VIP gate.
 * Each test logs in, then launch stores a ConfigBean with the audit mode, sets the shadow Wi-Fi
 * state and results, and builds the activity. Tests then call scan, scanToDialog, openResults and
 * assertCleared in that order, as far as each goes. ScanDevices.arpPath and
 * WifiScanReceiver.devices are static, so setUp and tearDown reset them around every test.
 */
package com.fensarel.safeguard.scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lib.util.SpUtils;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.TestSupport;
import com.fensarel.safeguard.app.DefaultApplication;
import com.fensarel.safeguard.app.net.UserApi;
import com.fensarel.safeguard.app.net.bean.ConfigBean;
import com.fensarel.safeguard.app.receiver.WifiScanReceiver;
import com.fensarel.safeguard.app.utils.PermissionConfig;
import com.fensarel.safeguard.app.view.WifiAdviceDialog;
import com.fensarel.safeguard.mvp.model.entity.EventNote;
import com.fensarel.safeguard.mvp.model.entity.ScanDevices;
import com.fensarel.safeguard.mvp.ui.activity.MainActivity;
import com.fensarel.safeguard.mvp.ui.activity.RechargeActivity;
import com.fensarel.safeguard.mvp.ui.dialog.MessageDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Same header row as /proc/net/arp; setUp writes it alone, so the parsed table has no entries
     * unless a test appends rows, as neighbourTableScan does.
     */
    static final String HEAD = "IP address       HW type     Flags       HW address            Mask     Device\n";
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy; it stays null when a
     * test fails before launch, hence the null check.
     */
    ActivityController<MainActivity> controller;
    MainActivity a;
    File arp;

    @Before
    public void setUp() throws Exception {
        // A fresh file per test; arpPath is static, so every scan in this test reads this file
        // rather than the kernel table.
        arp = File.createTempFile("arp", null);
        Files.write(arp.toPath(), HEAD.getBytes());
        ScanDevices.arpPath = arp.getPath();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        // Put back because the static path would otherwise carry into later tests.
        ScanDevices.arpPath = "/proc/net/arp";
        // The static device list outlives the activity; without clearing, a later test's device
        // count and rows would include this test's results.
        WifiScanReceiver.devices.clear();
        arp.delete();
    }

    /** VIP only through the trial, as the server grants it. */
    static void vip() throws Exception {
        // A one-element array because the anonymous callback can only capture an effectively final
        // local; each success adds one, a failure adds nothing, so the matching wait stays unmet.
        int[] done = {0};
        UserApi.UserCallback cb = new UserApi.UserCallback() {
            public void onFailure(int c, String m) { }
            public void onSuccess(int s, String m) { done[0]++; }
        };
        // The trial is granted first and the user info fetched only after that succeeds; waiting
        // for counts 1 and then 2 keeps the two replies in order.
        UserApi.sendExperienceTime(cb);
        TestSupport.waitFor(() -> done[0] == 1);
        UserApi.fetchUserInfo(cb);
        TestSupport.waitFor(() -> done[0] == 2);
    }

    MainActivity launch(int audit, boolean granted, ScanResult... results) {
        // Config and permissions are in place before setup() runs create through resume, so the
        // activity sees them from its first lifecycle call; the two results tests use audit 1, the
        // others 0.
        ConfigBean c = new ConfigBean();
        c.setAuditMode(audit);
        SpUtils.put(DefaultApplication.getInstance(), "sp_key_config", c);
        if (granted) shadowOf(DefaultApplication.getInstance()).grantPermissions(PermissionConfig.LOCATION_PERMISSIONS);
        wifi().setWifiState(WifiManager.WIFI_STATE_ENABLED);
        // Copied into an ArrayList because Arrays.asList is fixed-size; with no results the shadow
        // gets an empty list.
        wifi().setScanResults(new ArrayList<>(Arrays.asList(results)));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        return a = controller.get();
    }

    static ShadowWifiManager wifi() {
        return shadowOf((WifiManager) DefaultApplication.getInstance().getSystemService(Context.WIFI_SERVICE));
    }

    static ScanResult result(String ssid, int level, String caps) {
        // Only SSID, level and capabilities are set; BSSID and frequency keep their defaults.
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.level = level;
        r.capabilities = caps;
        return r;
    }

    static void idleFor(long ms) {
        // Moves the paused main looper's clock forward and runs every task due in that span; real
        // time and other threads are untouched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets time run (other threads and the main looper's clock) until the condition holds. */
    static void until(BooleanSupplier c) throws InterruptedException {
        // Each poll first advances 100 ms of looper time, so a delayed post of 450 ms has run by
        // the fifth check.
        TestSupport.waitFor(() -> { idleFor(100); return c.getAsBoolean(); });
    }

    void scan() {
        a.findViewById(R.id.g3).performClick();
        TestSupport.idle();
    }

    MessageDialog scanToDialog() throws InterruptedException {
        scan();
        // By the time the dialog is showing, the SeekBar at g2 must already read 100.
        until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(100, ((android.widget.SeekBar) a.findViewById(R.id.g2)).getProgress());
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    RecyclerView openResults(MessageDialog d, int rows) {
        // getChildCount counts laid-out row views, not adapter items.
        d.findViewById(R.id.it).performClick();
        idleFor(1000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fk).getVisibility());
        RecyclerView rv = a.findViewById(R.id.fj);
        assertEquals(rows, rv.getChildCount());
        return rv;
    }

    void assertCleared() {
        // Every check runs after a second of looper time; the adapter must be detached, not merely
        // emptied.
        idleFor(1000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.gs).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fk).getVisibility());
        assertEquals("开始检测", text(a.getWindow().getDecorView(), R.id.g3));
        assertNull(((RecyclerView) a.findViewById(R.id.fj)).getAdapter());
        assertTrue(WifiScanReceiver.devices.isEmpty());
    }

    /** Refused location permission: asks the system, opens app settings, shows why; an EventNote closes the screen. */
    @Test
    public void permissionRefused() throws Exception {
        TestSupport.login("13900004001");
        // Without the grant, one click both requests LOCATION_PERMISSIONS and starts app-details
        // settings; Robolectric shows no system prompt, so both are read from the shadow activity.
        launch(0, false);
        scan();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:" + a.getPackageName(), i.getDataString());
        assertArrayEquals(PermissionConfig.LOCATION_PERMISSIONS, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertEquals("请在权限管理中开启位置权限", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.g3).getVisibility());
        // Checked straight after post with no idling, so the activity must finish while the event
        // is delivered.
        EventBus.getDefault().post(new EventNote());
        assertTrue(a.isFinishing());
    }

    /** Wi-Fi off: the modal advice popup dims and animates, confirm opens Wi-Fi settings, cancel only closes; enabling only toasts. */
    @Test
    public void wifiOffAdvice() throws Exception {
        TestSupport.login("13900004002");
        launch(0, true);
        wifi().setWifiState(WifiManager.WIFI_STATE_DISABLED);
        ViewGroup content = a.findViewById(android.R.id.content);
        // Two rounds of the same popup: round 0 confirms and must start ACTION_WIFI_SETTINGS,
        // round 1 cancels and must start nothing.
        for (int i = 0; i < 2; i++) {
            scan();
            // The popup is a view added as the last child of the content frame, not a separate
            // dialog window.
            WifiAdviceDialog p = (WifiAdviceDialog) content.getChildAt(content.getChildCount() - 1);
            // A back press and a tap at (1, 1) come before the checks; the popup is still attached
            // afterwards, so neither closes it.
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            idleFor(1000);
            assertSame(content, p.getParent());
            // ARGB black with alpha 0x77, 119 of 255.
            assertEquals(0x77000000, ((ColorDrawable) p.getBackground()).getColor());
            assertEquals(1f, p.getChildAt(0).getAlpha(), 0.01f);
            p.findViewById(i == 0 ? R.id.wifi_advice_confirm : R.id.wifi_advice_cancel).performClick();
            idleFor(100);
            // 100 ms after the click the box is below full alpha, so it is fading out; a second
            // later the popup is detached.
            assertTrue(p.getChildAt(0).getAlpha() < 1f);
            idleFor(1000);
            assertNull(p.getParent());
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(i == 0 ? Settings.ACTION_WIFI_SETTINGS : null, next == null ? null : next.getAction());
            // Lets over a second of real time pass before the next round; idleFor does not advance
            // it.
            Thread.sleep(1100);
        }
        // While Wi-Fi is still enabling, a scan only toasts: no popup child, no started activity,
        // and the scan view stays visible.
        wifi().setWifiState(WifiManager.WIFI_STATE_ENABLING);
        int children = content.getChildCount();
        scan();
        assertEquals("wifi开启中", ShadowToast.getTextOfLatestToast());
        assertEquals(children, content.getChildCount());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(View.VISIBLE, a.findViewById(R.id.g3).getVisibility());
    }

    /** Wi-Fi results (audit mode): this device first, then the strongest result per SSID; any key returns to a cleared search page. */
    @Test
    public void wifiResultsScan() throws Exception {
        TestSupport.login("13900004003");
        // netA comes at -70 and -40 dBm, netB at -50; keeping the strongest per SSID in first-seen
        // order leaves netA [WPA2-PSK], then netB.
        launch(1, true, result("netA", -70, "[WPA2]"), result("netB", -50, "[ESS]"), result("netA", -40, "[WPA2-PSK]"));
        MessageDialog d = scanToDialog();
        // Three devices: this device plus the two SSIDs left after deduplication.
        assertTrue(text(d.getWindow().getDecorView(), R.id.ir).contains("设备3台"));
        assertEquals("[WPA2-PSK]", WifiScanReceiver.devices.get(0).getCapabilities());
        RecyclerView rv = openResults(d, 3);
        // Row 0 is this device, titled with its IP; Wi-Fi rows are titled with their SSID.
        assertEquals(MainActivity.getLocalIpAddress(), text(rv.getChildAt(0), R.id.bq));
        assertEquals("本机 " + Build.MODEL, text(rv.getChildAt(0), R.id.br));
        assertEquals("netA", text(rv.getChildAt(1), R.id.bq));
        assertEquals("netB", text(rv.getChildAt(2), R.id.bq));
        assertEquals("附近wifi", text(rv.getChildAt(2), R.id.br));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        assertCleared();
    }

    /** Neighbour-table scan (audit mode): complete entries listed, the server's camera named and coloured, its row sends a non-VIP user to recharge, reused for another device it is plain; the back arrow clears. */
    @Test
    public void neighbourTableScan() throws Exception {
        // .20 and .30 have flags 0x2, a complete entry; .40 has 0x0 and an all-zero address, and
        // only the first two are expected in the list.
        Files.write(arp.toPath(), (HEAD + "192.168.1.20     0x1         0x2         44:19:b6:01:02:03     *        wlan0\n"
                + "192.168.1.30     0x1         0x2         a0:b1:c2:d3:e4:f5     *        wlan0\n"
                + "192.168.1.40     0x1         0x0         00:00:00:00:00:00     *        wlan0\n").getBytes());
        TestSupport.login("13900004004");
        launch(1, true);
        scan();
        // Checked right after the click, before the dialog appears.
        assertEquals(View.GONE, a.findViewById(R.id.g3).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.gc).getVisibility());
        MessageDialog d = scanToDialog();
        assertEquals("正在检查网络连接状态", text(a.getWindow().getDecorView(), R.id.g5));
        assertTrue(text(a.getWindow().getDecorView(), R.id.g7).startsWith("安全扫描中"));
        Spanned tip = (Spanned) ((TextView) d.findViewById(R.id.ir)).getText();
        // The first coloured span covers exactly the device count, 2, with the .40 entry left out.
        ForegroundColorSpan span = tip.getSpans(0, tip.length(), ForegroundColorSpan.class)[0];
        assertEquals("2", tip.subSequence(tip.getSpanStart(span), tip.getSpanEnd(span)).toString());
        RecyclerView rv = openResults(d, 2);
        View cam = rv.getChildAt(0);
        assertEquals("192.168.1.20", text(cam, R.id.bq));
        assertEquals("疑是摄像头", text(cam, R.id.br));
        assertEquals(a.getColor(R.color.cl), ((TextView) cam.findViewById(R.id.br)).getCurrentTextColor());
        assertEquals("未知设备", text(rv.getChildAt(1), R.id.br));
        // The user is not VIP here, so tapping the camera row starts RechargeActivity.
        cam.performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ImageView icon = cam.findViewById(R.id.d0);
        // The icon is filled in later, so the test polls until it holds a bitmap.
        until(() -> icon.getDrawable() instanceof BitmapDrawable);
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(rv.getChildViewHolder(cam), 1); // the camera row reused
        idleFor(500);
        assertTrue(icon.getDrawable() instanceof ColorDrawable);
        assertEquals(((TextView) rv.getChildAt(1).findViewById(R.id.br)).getCurrentTextColor(),
                ((TextView) cam.findViewById(R.id.br)).getCurrentTextColor());
        // The Wi-Fi test leaves by a key press, this one by clicking am; both must end on the
        // cleared page.
        a.findViewById(R.id.am).performClick();
        assertCleared();
    }

    /** Results are for VIP users: a non-VIP confirm opens recharge; after the experience VIP the scan button opens them. */
    @Test
    public void vipGate() throws Exception {
        TestSupport.login("13900004005");
        launch(0, true, result("netC", -60, "[ESS]"));
        // As non-VIP, confirming in the dialog starts RechargeActivity and fk must stay hidden.
        scanToDialog().findViewById(R.id.it).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.fk).getVisibility());
        // After vip() the user is VIP only through the trial; fk must show straight after scan(),
        // with no dialog click and no started activity.
        vip();
        // Same real-time pause as between the Wi-Fi-off rounds.
        Thread.sleep(1100);
        scan();
        assertEquals(View.VISIBLE, a.findViewById(R.id.fk).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
