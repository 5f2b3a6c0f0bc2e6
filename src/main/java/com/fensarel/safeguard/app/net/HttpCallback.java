/*
 * Adapts OkGo string responses to a two-method ResultListener. A body is parsed as BaseBean JSON.
 * Code 0 goes to onSuccess and every other code goes to onFailure; code 2 also stores the data
 * field as a new token through TokenStore first. Transport errors map to -2 when a network is
 * connected and to -5 when none is, and empty or unparsable bodies map to -10.
 */
package com.fensarel.safeguard.app.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.app.net.bean.BaseBean;
import com.fensarel.safeguard.app.net.bean.TokenBean;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class HttpCallback extends StringCallback {

    /**
     * When null, every response is dropped without any listener call.
     */
    private ResultListener callback;

    public HttpCallback(ResultListener callback) {
        this.callback = callback;
    }

    /**
     * Called by OkGo on a transport failure, and called with null by HttpRequest.checkNetwork when
     * offline. The null case sends a resource message, while a real error response sends an empty
     * one.
     */
    @Override
    public void onError(Response<String> response) {
        if (callback != null) {
            int code;
            String message;
            if (response != null) {
                code = NetworkUtils.isNetworkAvailable() ? -2 : -5;
                message = "";
            } else {
                code = NetworkUtils.isNetworkAvailable() ? -2 : -5;
                message = ResourceUtils.getString(R.string.e0);
            }
            callback.onFailure(code, message);
        } else if (callback != null) {
            callback.onFailure(-5, ResourceUtils.getString(R.string.e0));
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (callback != null && response != null) {

            if (!TextUtils.isEmpty(response.body())) {
                try {
                    // A body that is not valid JSON throws here and is reported as -10 by the
                    // catch below.
                    BaseBean base = JSON.parseObject(response.body(), BaseBean.class);
                    if (CommonUtils.isNotNull(base)) {
                        if (base.getCode() == 0) {
                            callback.onSuccess(base);
                        } else {
                            switch (base.getCode()) {
                                case -1:
                                    callback.onFailure(base.getCode(), base.getMessage());
                                    break;
                                case 1:
                                    callback.onFailure(base.getCode(), base.getMessage());
                                    break;
                                case 2: {
                                    // The token is saved before the listener runs, so a request
                                    // retried from onFailure already reads it through
                                    // TokenStore.getToken. If data cannot be parsed, the catch
                                    // reports -10 instead.
                                    TokenBean tokenBean = JSON.parseObject(base.getData(), TokenBean.class);
                                    TokenStore.saveToken(tokenBean);
                                    callback.onFailure(base.getCode(), base.getMessage());
                                    break;
                                }
                                case 4:
                                case 5: {
                                    // Codes 4 and 5 pass an empty message instead of the server's.
                                    callback.onFailure(base.getCode(), "");
                                    break;
                                }
                                default:
                                    callback.onFailure(base.getCode(), base.getMessage());
                            }
                        }
                    } else {
                        callback.onFailure(base.getCode(), base.getMessage());
                        return;
                    }
                } catch (Exception e) {
                    // Any exception in the try block is reported as -10 with an empty message,
                    // including one thrown by the listener itself.
                    callback.onFailure(-10, "");
                }
            } else {
                callback.onFailure(-10, "");
            }

        } else if (callback != null) {
            // Reached only when the response is null and the listener is present.
            callback.onFailure(-5, ResourceUtils.getString(R.string.e0));

        }

    }


    /**
     * Gets the parsed BaseBean on success, or a server code or local negative code with a message
     * on failure.
     */
    public interface ResultListener {
        void onFailure(int code, String message);

        void onSuccess(BaseBean bean);
    }
}
