/*
 * Stand-in for the WeChat pay SDK's event handler: receives the response (or a request) that
 * IntentCallback.handleIntent finds in an intent.
 */
package com.f.b.a.intent;

import com.sdk.core.api.request.NetworkRequest;

public interface ResultHolder {

    void a(com.f.b.a.b.b_2 response);

    void a(NetworkRequest request);
}
