/*
 * Replacement of the OkGo HTTP library's entry point (not served), over OkHttp: keeps the
 * Application and the configured OkHttpClient, and creates POST requests that use that client.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private Application application;
    private OkHttpClient client;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        this.application = app;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.client = okHttpClient;
        return this;
    }

    /**
     * A new POST request to url, sent with the client given to setOkHttpClient (a default client
     * when none was given).
     */
    public static PostRequest post(String url) {
        return new PostRequest(url, INSTANCE.client());
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
