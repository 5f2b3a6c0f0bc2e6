/*
 * Configures the shared OkGo client and posts JSON bodies to URLs that UrlBuilder extends with
 * app, device and network query parameters. initHttpClient must run before any post, because posts
 * go through the OkGo singleton it sets up. Each post checks connectivity first; when offline it
 * reports through onError(null) and sends nothing. postJsonWithToken also adds an Authorization
 * header built from the stored token.
 */
package com.fensarel.safeguard.app.net;

import android.text.TextUtils;

import com.fensarel.safeguard.app.DefaultApplication;
import com.fensarel.safeguard.app.net.bean.TokenBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class HttpRequest {

    public static void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(35000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(35000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(35000, TimeUnit.MILLISECONDS);
        // Cookies live only in memory, so they are lost when the process ends.
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));

        //总配置
        OkGo.getInstance()
                .init(DefaultApplication.getInstance())
                .setOkHttpClient(builder.build());
    }

    public static void postJson(String url, String params, HttpCallback callback) {
        if (!checkNetwork(callback)) {
            return;
        }
        MediaType TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        url = UrlBuilder.buildUrl(url);
        PostRequest request = OkGo.post(url);
        // Lets OkGo retry a failed request up to two times before the callback's onError runs.
        request.retryCount(2);
        request.upString(params, TYPE_JSON);
        // Sent asynchronously; HttpCallback turns the response into listener calls.
        request.execute(callback);
    }

    public static boolean checkNetwork(HttpCallback callback) {
        boolean needNet = NetworkUtils.isNetworkAvailable();
        if (!needNet) {
            if (CommonUtils.isNotNull(callback)) {
                // A null response makes HttpCallback.onError repeat the connectivity check and
                // report its code with the resource error message.
                callback.onError(null);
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
        String token = null;

        TokenBean tokenBean = TokenStore.getToken();
        if (CommonUtils.isNotNull(tokenBean)) {
            // The header is tokenType, a space, then accessToken, for example "Bearer abc". If
            // either part is empty, no token is built.
            if (!TextUtils.isEmpty(tokenBean.getTokenType()) && !TextUtils.isEmpty(tokenBean.getAccessToken())) {
                StringBuilder tokenSb = new StringBuilder();
                tokenSb.append(tokenBean.getTokenType());
                tokenSb.append(" ");
                tokenSb.append(tokenBean.getAccessToken());
                token = tokenSb.toString();
            }
        }

        if (CommonUtils.isNull(token)) {
            // Without a usable token, the header is still sent with an empty value.
            token = "";
        }

        MediaType TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        PostRequest request = OkGo.post(url);
        request.retryCount(2);
        request.headers("Authorization", token);
        request.upString(params, TYPE_JSON);
        request.execute(callback);
    }
}
