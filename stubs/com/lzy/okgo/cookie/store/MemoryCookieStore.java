/*
 * Replacement of OkGo's in-memory cookie store (not served): a list of cookies per host, lost when
 * the process ends.
 */
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore {

    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    /**
     * Saves the cookies under the url's host. A cookie with the same name, domain and path replaces
     * the stored one; an expired one only removes it.
     */
    public synchronized void saveCookie(HttpUrl url, List<Cookie> received) {
        List<Cookie> list = cookies.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            cookies.put(url.host(), list);
        }
        long now = System.currentTimeMillis();
        for (Cookie cookie : received) {
            for (Iterator<Cookie> it = list.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            if (cookie.expiresAt() > now) {
                list.add(cookie);
            }
        }
    }

    /**
     * The unexpired cookies of the url's host that match the url.
     */
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> list = cookies.get(url.host());
        if (list == null) {
            return result;
        }
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = list.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() <= now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
