/*
 * Stand-in for the WeChat pay SDK's API factory and API. There is no WeChat app here: a checked
 * pay request is answered the way the app receives a real answer, by starting its
 * wxapi.WXPayEntryActivity with the response in the intent. The answer is "unpaid" (code -2);
 * only a test's own call to setAnswerPaid(true) makes it "paid" (code 0).
 */
package com.f.b.a.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.f.b.a.b.b_2;
import com.sdk.core.api.request.NetworkRequest;

public class d_2 implements IntentCallback {

    private static final String EXTRA_TYPE = "stand_in_pay_resp_type";
    private static final String EXTRA_ERR_CODE = "stand_in_pay_resp_err_code";

    private static volatile boolean answerPaid;

    private final Context context;
    private String registeredId;

    private d_2(Context context) {
        this.context = context;
    }

    /** The API for the app; handleName registers the app id before requests are accepted. */
    public static IntentCallback a(Context context, String appId) {
        return new d_2(context);
    }

    /** Tests only: whether pay requests are answered as paid. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    @Override
    public boolean isReady() {
        return registeredId != null;
    }

    /** Registers the app id; false for an empty one. */
    @Override
    public boolean handleName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        registeredId = name;
        return true;
    }

    /**
     * Accepts a request for the registered app id and delivers its answer to the app's
     * WXPayEntryActivity: type 5 with code -2, or 0 when setAnswerPaid(true) was called.
     */
    @Override
    public boolean handleRequest(NetworkRequest request) {
        if (request == null || registeredId == null || !registeredId.equals(request.appId)) {
            return false;
        }
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.putExtra(EXTRA_TYPE, b_2.TYPE_PAY);
        intent.putExtra(EXTRA_ERR_CODE, answerPaid ? 0 : -2);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Hands a response found in the intent to the holder; false when the intent carries none.
     */
    @Override
    public boolean handleIntent(Intent intent, ResultHolder resultHolder) {
        if (intent == null || resultHolder == null
                || !intent.hasExtra(EXTRA_TYPE) || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        resultHolder.a(new b_2(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, -1)));
        return true;
    }
}
