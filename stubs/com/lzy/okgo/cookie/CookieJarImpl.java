/*
 * Replacement of OkGo's cookie jar (not served): keeps the cookies OkHttp receives in the given
 * store and sends back the ones that match the request.
 */
package com.lzy.okgo.cookie;

import com.lzy.okgo.cookie.store.MemoryCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarImpl implements CookieJar {

    private final MemoryCookieStore store;

    public CookieJarImpl(MemoryCookieStore cookieStore) {
        this.store = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.loadCookie(url);
    }
}
