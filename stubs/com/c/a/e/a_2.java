/*
 * Replacement of OkGo's cookie jar (not served): keeps the cookies OkHttp receives in the given
 * store and sends back the ones that match the request.
 */
package com.c.a.e;

import com.c.a.e.a.b_2;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class a_2 implements CookieJar {

    private final b_2 store;

    public a_2(b_2 cookieStore) {
        this.store = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.a(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.a(url);
    }
}
