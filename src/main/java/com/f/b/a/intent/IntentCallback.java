package com.f.b.a.intent;

import android.content.Intent;

import com.sdk.core.api.request.NetworkRequest;

/**
 * Every member reports its outcome as a boolean to the caller.
 */
public interface IntentCallback {

    boolean isReady();

    boolean handleIntent(Intent intent, ResultHolder resultHolder);

    boolean handleRequest(NetworkRequest request);

    boolean handleName(String name);
}
