/*
 * Replacement of OkGo's POST request (not served), over OkHttp: posts a text body with its media
 * type and headers, retries up to the retry count when the call fails with an IOException, and
 * reports to the callback on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class PostRequest {

    private final String url;
    private final OkHttpClient client;
    private final Headers.Builder headers = new Headers.Builder();
    private int retryCount;
    private String body = "";
    private MediaType mediaType;

    public PostRequest(String url, OkHttpClient client) {
        this.url = url;
        this.client = client;
    }

    /** Number of extra attempts after a failed one. */
    public PostRequest retryCount(int retry) {
        this.retryCount = Math.max(0, retry);
        return this;
    }

    public PostRequest upString(String content, MediaType type) {
        this.body = content == null ? "" : content;
        this.mediaType = type;
        return this;
    }

    /** Adds a header. */
    public PostRequest headers(String name, String value) {
        headers.add(name, value == null ? "" : value);
        return this;
    }

    /**
     * Sends the request asynchronously. Any HTTP answer goes to callback.onSuccess with its body text;
     * a failure after the last retry goes to callback.onError.
     */
    public void execute(final StringCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .headers(headers.build())
                .post(RequestBody.create(mediaType, body))
                .build();
        client.newCall(request).enqueue(new Callback() {
            private int attempts = 0;

            @Override
            public void onFailure(Call call, IOException e) {
                if (attempts < retryCount) {
                    attempts++;
                    call.clone().enqueue(this);
                    return;
                }
                deliver(callback, false, new Response<String>(null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String text;
                try (ResponseBody responseBody = response.body()) {
                    text = responseBody != null ? responseBody.string() : null;
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                deliver(callback, text != null, new Response<>(text));
            }
        });
    }

    private static void deliver(final StringCallback callback, final boolean success, final Response<String> response) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        });
    }
}
