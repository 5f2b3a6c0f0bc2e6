package com.fensarel.safeguard.rules;

import static org.junit.Assert.*;

import android.net.wifi.ScanResult;

import com.fensarel.safeguard.app.net.*;
import com.fensarel.safeguard.app.receiver.WifiScanReceiver;
import com.fensarel.safeguard.app.utils.*;
import com.fensarel.safeguard.mvp.ui.adapter.RechargeAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;

import java.net.NetworkInterface;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @After
    public void reset() {
        PermissionConfig.macAddress = "";
    }

    /** isEmpty by type: MIN_VALUE numbers, epoch Date, empty containers/JSON and blank string forms are empty. */
    @Test
    public void isEmptyByType() throws Exception {
        for (Object o : new Object[]{null, "", new Date(0), Long.MIN_VALUE, Integer.MIN_VALUE, new ArrayList<>(), new HashMap<>(),
                new JSONObject(), new StringBuilder()}) assertTrue(String.valueOf(o), CommonUtils.isEmpty(o));
        for (Object o : new Object[]{" ", new Date(1), 0L, 0, Collections.singleton(1), Collections.singletonMap(1, 1),
                new JSONObject("{\"a\":1}"), new Object()}) assertFalse(String.valueOf(o), CommonUtils.isEmpty(o));
    }

    /** format indents by tabs per level, closers line up with openers, a comma after a backslash stays; null gives "". */
    @Test
    public void formatJson() {
        assertEquals("{\n\t\"a\":[\n\t\t1,\n\t\t2\n\t],\n\t\"b\":\"x\\,y\"\n}", JsonFormatter.format("{\"a\":[1,2],\"b\":\"x\\,y\"}"));
        assertEquals("", JsonFormatter.format(null));
    }

    /** dedupeBySsid keeps the strongest per SSID (first on a tie) in first-seen order, in the given list. */
    @Test
    public void dedupeBySsid() {
        ScanResult a1 = scan("A", -60), b1 = scan("B", -50), a2 = scan("A", -40), b2 = scan("B", -50), c = scan("C", -90);
        List<ScanResult> list = new ArrayList<>(Arrays.asList(a1, b1, a2, b2, c));
        assertSame(list, WifiScanReceiver.dedupeBySsid(list));
        assertEquals(Arrays.asList(a2, b1, c), list);
    }

    private static ScanResult scan(String ssid, int level) {
        return ShadowScanResult.newInstance(ssid, "00:00:00:00:00:01", "", level, 2412);
    }

    /** getMacAddress caches wlan0's address (upper-case hex pairs, colons; "" without wlan0) and then serves the cache. */
    @Test
    public void macAddress() throws Exception {
        NetworkInterface w = NetworkInterface.getByName("wlan0");
        byte[] hw = w == null ? new byte[0] : w.getHardwareAddress();
        StringBuilder mac = new StringBuilder();
        for (int i = 0; hw != null && i < hw.length; i++) mac.append(i > 0 ? ":" : "").append(String.format("%02X", hw[i]));
        String expected = hw == null ? null : mac.toString();
        assertEquals(expected, DeviceInfo.getMacAddress());
        assertEquals(expected, PermissionConfig.macAddress);
        PermissionConfig.macAddress = "0A:FF";
        assertEquals("0A:FF", DeviceInfo.getMacAddress());
    }

    /** trimTrailingZeros drops zeros after a point and a bare point, and leaves whole numbers alone. */
    @Test
    public void trimTrailingZeros() {
        String[] io = {"10.00", "10", "1.50", "1.5", "100", "100", "0.0", "0"};
        for (int i = 0; i < io.length; i += 2) assertEquals(io[i + 1], RechargeAdapter.trimTrailingZeros(io[i]));
    }
}
