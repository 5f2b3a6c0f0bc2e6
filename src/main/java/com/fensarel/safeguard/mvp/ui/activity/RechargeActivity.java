/*
 * Loads the VIP plans from /pay/list into a horizontal list and keeps the tapped plan's position.
 * On pay it asks the server for an order for that plan's name, then hands the order to the WeChat
 * SDK as a PayReq. The outcome does not come back to this activity directly. It is read from the
 * default SharedPreferences under wepay_result_code in onResume, which runs when the user returns.
 * pay clears any stored result before each attempt, so an earlier success cannot close the page.
 */
package com.fensarel.safeguard.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.app.net.HttpCallback;
import com.fensarel.safeguard.app.net.HttpRequest;
import com.fensarel.safeguard.app.net.ResourceUtils;
import com.fensarel.safeguard.app.net.UserApi;
import com.fensarel.safeguard.app.net.bean.BaseBean;
import com.fensarel.safeguard.app.net.bean.RechargeBean;
import com.fensarel.safeguard.app.utils.ToastUtils;
import com.fensarel.safeguard.mvp.ui.adapter.RechargeAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 开通会员: lists the VIP plans from the server and pays for the selected one through WeChat
 * pay. WXPayEntryActivity stores the outcome as wepay_result_code; a 0 found in onResume means
 * paid, so the user info is reloaded and the page closes.
 */
public class RechargeActivity extends AppCompatActivity {

    /**
     * Used both to register with WeChat and as the appId of each PayReq sent.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * WXPayEntryActivity writes this key, so both must use the default SharedPreferences file.
     */
    private static final String KEY_PAY_RESULT = "wepay_result_code";

    RecyclerView planList;
    /**
     * Null until the plan list arrives. pay does nothing while it is null.
     */
    private List<RechargeBean.RechargeItem> plans;
    /**
     * Index into plans, updated by the adapter's listener.
     */
    private int selectedPosition;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RechargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        findViewById(R.id.recharge_back).setOnClickListener(v -> finish());
        planList = findViewById(R.id.recharge_list);
        planList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.recharge_pay).setOnClickListener(v -> pay());
        // Runs on every create, so a recreated page asks the server for the plans again.
        loadPlans();
    }

    private void loadPlans() {
        String url = ResourceUtils.getString(R.string.server_url) + "/pay/list";
        HttpRequest.postJson(url, "", new HttpCallback(new HttpCallback.ResultListener() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showText(message);
            }

            @Override
            public void onSuccess(BaseBean bean) {
                RechargeBean rechargeBean = JSON.parseObject(bean.getData(), RechargeBean.class);
                // A null parse result or a missing list reaches showPlans as null, and the page
                // shows no plans.
                showPlans(rechargeBean == null ? null : rechargeBean.getList());
            }
        }));
    }

    /**
     * The adapter marks the first plan as selected, so the selection starts there. An empty list
     * shows nothing.
     */
    private void showPlans(List<RechargeBean.RechargeItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        plans = items;
        // Reset to match the adapter's first-plan mark. A second load of a shorter list would
        // otherwise keep an index past its end.
        selectedPosition = 0;
        RechargeAdapter adapter = new RechargeAdapter(this, items);
        // The cost argument is ignored. pay reads the price back from the plan at this position.
        adapter.setListener((position, cost) -> selectedPosition = position);
        planList.setAdapter(adapter);
    }

    private void pay() {
        if (plans == null) {
            return;
        }
        // Taken before the request, so the callbacks use the plan selected at the tap even if
        // another is picked while the order is pending.
        RechargeBean.RechargeItem plan = plans.get(selectedPosition);
        // Clears an old result so onResume cannot take a previous payment for this one.
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove(KEY_PAY_RESULT).apply();

        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
        // Registration comes before isWXAppInstalled and sendReq, which both use this api.
        api.registerApp(APP_ID);
        if (api.isWXAppInstalled()) {
            // Only the plan name is sent. The order fields come back in the server's answer.
            JSONObject params = new JSONObject();
            params.put("name", plan.getName());
            String url = ResourceUtils.getString(R.string.server_url) + "/pay/order";
            HttpRequest.postJsonWithToken(url, params.toJSONString(), new HttpCallback(new HttpCallback.ResultListener() {
                @Override
                public void onFailure(int code, String message) {
                    ToastUtils.showText(message);
                }

                /** The server's order carries PayReq's own field names. */
                @Override
                public void onSuccess(BaseBean bean) {
                    PayReq req = JSON.parseObject(bean.getData(), PayReq.class);
                    // appId is set locally, whatever the server sent, so the request matches the
                    // ID registered above.
                    req.appId = APP_ID;
                    // Plan name and price joined by a comma, e.g. "Monthly,19.90".
                    req.extData = plan.getName() + "," + plan.getCost();
                    // Hands over to the WeChat app. The result arrives later through the stored
                    // key read in onResume.
                    api.sendReq(req);
                }
            }));
        } else {
            ToastUtils.showText(getString(R.string.recharge_no_wechat));
        }
    }

    /**
     * Anything but a stored 0 (no answer yet, or not paid) keeps the page open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default -1 stands for a missing key: e.g. nothing stored gives -1 and is skipped,
        // while a stored 0 passes.
        if (prefs.getInt(KEY_PAY_RESULT, -1) == 0) {
            // Removed before the fetch, so a later onResume does not fetch again, e.g. after the
            // fetch failed.
            prefs.edit().remove(KEY_PAY_RESULT).apply();
            UserApi.fetchUserInfo(new UserApi.UserCallback() {
                @Override
                public void onFailure(int code, String message) {
                    ToastUtils.showText(message);
                }

                @Override
                public void onSuccess(int status, String message) {
                    // The page closes only once the user info reload succeeded. A failed reload
                    // leaves it open with a toast.
                    finish();
                }
            });
        }
    }
}
