package com.fensarel.safeguard.app.net;

import android.text.TextUtils;

import com.fensarel.safeguard.app.DefaultApplication;
import com.fensarel.safeguard.app.net.bean.TokenBean;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class HttpRequest {

    /**
     * Configures the shared client used by the request methods below: 35-second read, write and
     * connect timeouts plus a cookie jar.
     */
    public static void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(35000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(35000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(35000, TimeUnit.MILLISECONDS);
        builder.cookieJar(new com.c.a.e.a_2(new com.c.a.e.a.b_2()));

        //总配置
        com.c.a.a_2.a()
                .a(DefaultApplication.getInstance())
                .a(builder.build());
    }

    /**
     * When offline, the callback's failure path runs at once and nothing is sent. Otherwise the
     * URL gains the device parameters from UrlBuilder before the request is built.
     */
    public static void postJson(String url, String params, HttpCallback callback) {
        if (!checkNetwork(callback)) {
            return;
        }
        MediaType TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        url = UrlBuilder.buildUrl(url);
        com.c.a.k.a_2 request = com.c.a.a_2.a(url);
        request.a(2);
        request.a(params, TYPE_JSON);
        request.a(callback);
    }

    /**
     * Returns whether any network is connected. When none is, the callback gets a null response,
     * which yields code -5 and the e0 message.
     */
    public static boolean checkNetwork(HttpCallback callback) {
        boolean needNet = NetworkUtils.isNetworkAvailable();
        if (!needNet) {
            if (CommonUtils.isNotNull(callback)) {
                callback.a((com.c.a.j.d_2) null);
            }
        }
        return needNet;
    }

    /**
     * 请求头带token
     */
    public static void postJsonWithToken(String url, String params, HttpCallback callback) {
        if (!checkNetwork(callback)) {
            return;
        }
        url = UrlBuilder.buildUrl(url);
        // The header is "<tokenType> <accessToken>", e.g. type Bearer and token abc give "Bearer
        // abc". If either part is empty, the header is still sent, with an empty value.
        String token = null;

        TokenBean tokenBean = TokenStore.getToken();
        if (CommonUtils.isNotNull(tokenBean)) {
            if (!TextUtils.isEmpty(tokenBean.getTokenType()) && !TextUtils.isEmpty(tokenBean.getAccessToken())) {
                StringBuilder tokenSb = new StringBuilder();
                tokenSb.append(tokenBean.getTokenType());
                tokenSb.append(" ");
                tokenSb.append(tokenBean.getAccessToken());
                token = tokenSb.toString();
            }
        }

        if (CommonUtils.isNull(token)) {
            token = "";
        }

        MediaType TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        com.c.a.k.a_2 request = com.c.a.a_2.a(url);
        request.a(2);
        request.a("Authorization", token);
        request.a(params, TYPE_JSON);
        request.a(callback);
    }
}
