/*
 * Replacement of the OkGo HTTP library's entry point (not served), over OkHttp: keeps the
 * Application and the configured OkHttpClient, and creates POST requests that use that client.
 */
package com.c.a;

import android.app.Application;

import okhttp3.OkHttpClient;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private Application application;
    private OkHttpClient client;

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public a_2 a(Application app) {
        this.application = app;
        return this;
    }

    public a_2 a(OkHttpClient okHttpClient) {
        this.client = okHttpClient;
        return this;
    }

    /**
     * A new POST request to url, sent with the client given to a(OkHttpClient) (a default client
     * when none was given).
     */
    public static com.c.a.k.a_2 a(String url) {
        return new com.c.a.k.a_2(url, INSTANCE.client());
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
