/*
 * Tests the networking rules: how HttpCallback turns responses into listener calls, how
 * HttpRequest.postJsonWithToken builds the Authorization header, how UrlBuilder.buildUrl appends
 * device parameters, and how NetworkUtils reports the network type. A shared HttpCallback appends
 * each result to got as "code:message" or "ok:data", so whole sequences of outcomes are compared
 * at once. The header test runs a local JDK HttpServer that records each Authorization header. The
 * network tests drive Robolectric's ConnectivityManager shadow.
 */
package com.fensarel.safeguard.rules;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import static android.net.ConnectivityManager.*;
import static android.telephony.TelephonyManager.*;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.fensarel.safeguard.R;
import com.fensarel.safeguard.TestSupport;
import com.fensarel.safeguard.app.DefaultApplication;
import com.fensarel.safeguard.app.net.*;
import com.fensarel.safeguard.app.net.bean.*;
import com.fensarel.safeguard.app.utils.PermissionConfig;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {

    /**
     * Synchronized because request callbacks can arrive off the test thread.
     */
    private final List<String> got = Collections.synchronizedList(new ArrayList<>());
    private final HttpCallback cb = new HttpCallback(new HttpCallback.ResultListener() {
        public void onFailure(int code, String message) { got.add(code + ":" + message); }
        public void onSuccess(BaseBean bean) { got.add("ok:" + bean.getData()); }
    });

    /**
     * macAddress is static, so the value set in buildUrl is cleared after every test.
     */
    @After
    public void reset() {
        PermissionConfig.macAddress = "";
    }

    private final Context app = DefaultApplication.getInstance();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    private static TokenBean token(String type, String value) {
        TokenBean t = new TokenBean();
        t.setTokenType(type);
        t.setAccessToken(value);
        return t;
    }

    /** Server codes, empty/broken bodies, a null response and a transport failure as the listener gets them; none without a listener. */
    @Test
    public void callbackCodes() {
        // Codes 0, -1, 1, 7, 4 and 5 go in order: 0 reports the data, -1, 1 and 7 keep the
        // message, and 4 and 5 arrive with an empty message.
        for (int code : new int[]{0, -1, 1, 7, 4, 5}) cb.onSuccess(new Response<>("{\"code\":" + code + ",\"message\":\"m\",\"data\":\"d\"}"));
        // Code 2 carries a token, which must be stored before the listener hears 2:m.
        cb.onSuccess(new Response<>("{\"code\":2,\"message\":\"m\",\"data\":{\"tokenType\":\"Bearer\",\"accessToken\":\"t2\"}}"));
        assertEquals("t2", TokenStore.getToken().getAccessToken());
        // An empty body and a malformed body each give -10, a null success gives -5 with string
        // e0, and an error with a null body gives -2.
        cb.onSuccess(new Response<>(""));
        cb.onSuccess(new Response<>("{bad"));
        cb.onSuccess(null);
        cb.onError(new Response<>(null));
        // The listener-less callback must not throw on null input, and the exact expected list
        // shows it added nothing.
        HttpCallback none = new HttpCallback(null);
        none.onError(null);
        none.onSuccess(null);
        assertEquals(Arrays.asList("ok:d", "-1:m", "1:m", "7:m", "4:", "5:", "2:m", "-10:", "-10:", "-5:" + app.getString(R.string.e0), "-2:"), got);
    }

    /** postJsonWithToken sends "<type> <token>", empty when a part is missing; offline nothing is sent and -5 arrives. */
    @Test
    public void authorizationHeader() throws Exception {
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port. The handler records each request's
        // Authorization header and answers with code 0.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            seen.add(ex.getRequestHeaders().getFirst("Authorization"));
            ex.sendResponseHeaders(200, 10);
            ex.getResponseBody().write("{\"code\":0}".getBytes());
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
        try {
            assertEquals(2, TokenStore.getToken().getAm());
            // The first pass saves nothing and uses the token already stored. Later passes save a
            // full token, one with an empty type and one with an empty value.
            for (TokenBean t : new TokenBean[]{null, token("Bearer", "abc"), token("", "abc"), token("Bearer", "")}) {
                if (t != null) TokenStore.saveToken(t);
                int n = got.size();
                HttpRequest.postJsonWithToken(url, "{}", cb);
                // Requests complete asynchronously, so each pass waits for a new result before the
                // next one starts.
                TestSupport.waitFor(() -> got.size() > n);
            }
            // Only a token with both parts produces "type value"; every other case sends an empty
            // header.
            assertEquals(Arrays.asList("", "Bearer abc", "", ""), seen);
            // With every network disconnected, the call must end in -5 without reaching the
            // server. This is checked after a 200 ms wait by the header count staying at 4.
            for (NetworkInfo i : cm.getAllNetworkInfo()) shadowOf(i).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
            HttpRequest.postJsonWithToken(url, "{}", cb);
            Thread.sleep(200);
            assertEquals(4, seen.size());
            assertEquals("-5:" + app.getString(R.string.e0), got.get(got.size() - 1));
        } finally {
            server.stop(0);
        }
    }

    /** buildUrl joins with ? or &, and appends every device parameter in order. */
    @Test
    public void buildUrl() {
        PermissionConfig.macAddress = "0A:FF";
        // A URL without a query gets ? before av; one with a query gets & instead.
        assertTrue(UrlBuilder.buildUrl("http://h/x").startsWith("http://h/x?av=1.0.0&"));
        String url = UrlBuilder.buildUrl("http://h/x?a=1");
        // ns must be one digit and ts a number; imei and ai may be empty, and oaid is expected to
        // be empty.
        assertTrue(url, url.matches("http://h/x\\?a=1&av=1.0.0&bundleid=com.fensarel.safeguard&oaid=&imei=[^&]*&mac=0A:FF&ai=[^&]*&sv="
                + Build.VERSION.RELEASE + "&mt=" + Build.MODEL + "&pid=1001&ns=\\d&c=[^&]+&ts=\\d+&n=" + app.getString(R.string.ap)));
    }

    /** getNetworkType maps none/wifi/LTE/UMTS/other to 0/1/4/3/2, and the URL's ns collapses them to 0/1/2. */
    @Test
    public void networkType() {
        // Each row is {connection type, subtype, expected type}; -1 means no active network.
        for (int[] c : new int[][]{{-1, 0, 0}, {TYPE_WIFI, 0, 1}, {TYPE_MOBILE, NETWORK_TYPE_LTE, 4}, {TYPE_MOBILE, NETWORK_TYPE_UMTS, 3},
                {TYPE_MOBILE, NETWORK_TYPE_NR, 2}}) {
            shadowOf(cm).setActiveNetworkInfo(c[0] < 0 ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, c[0], c[1], true, NetworkInfo.State.CONNECTED));
            assertEquals(c[2], NetworkUtils.getNetworkType());
            // ns is the type capped at 2; for example, LTE's 4 becomes ns=2, so the URL tells
            // apart only none, wifi and mobile.
            assertTrue(UrlBuilder.buildUrl("u").contains("&ns=" + Math.min(c[2], 2) + "&"));
        }
    }
}
