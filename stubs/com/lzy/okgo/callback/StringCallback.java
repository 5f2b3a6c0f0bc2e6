/*
 * Replacement of OkGo's string callback (not served): onSuccess gets the answer's body text,
 * onError gets a failure. Both run on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public abstract void onError(Response<String> response);
}
