/*
 * Calls three endpoints under the server_url resource, stores their results in preferences through
 * SpUtils, then notifies a UserCallback. User info and experience time send an empty body with the
 * stored token, while config is sent without one. Failures pass on HttpCallback's code and
 * message, and the status on success is 0 or 1.
 */
package com.fensarel.safeguard.app.net;

import com.app.lib.util.SpUtils;
import com.alibaba.fastjson.JSON;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.app.DefaultApplication;
import com.fensarel.safeguard.app.net.bean.BaseBean;
import com.fensarel.safeguard.app.net.bean.ConfigBean;
import com.fensarel.safeguard.app.net.bean.UserBean;

public class UserApi {

    /**
     * 获取用户信息
     */
    public static void fetchUserInfo(final UserCallback callback) {

        String url = ResourceUtils.getString(R.string.server_url) + "/user/getuserinfo";
        String reqParams = "";
        HttpRequest.postJsonWithToken(url, reqParams, new HttpCallback(new HttpCallback.ResultListener() {

            @Override
            public void onFailure(int code, String message) {

                String msg = message;
                // HttpCallback uses -2 for a transport error while online; here that message is
                // replaced with a fixed request to log in again.
                if (code == -2) {
                    msg = "获取用户信息失败，请重新登录";
                }
                callback.onFailure(code, msg);
            }

            @Override
            public void onSuccess(BaseBean bean) {
                // Empty data calls neither onSuccess nor onFailure, so the caller gets no reply.
                if (CommonUtils.isNotEmpty(bean.getData())) {
                    UserBean userBean = JSON.parseObject(bean.getData(), UserBean.class);

                    // The user id, phone and VIP flag are stored before the expiry check, so they
                    // are written in both branches. An isVip of 1 stores true and any other value
                    // stores false.
                    SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_id", userBean.getUserId());
                    SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_phone", userBean.getPhone());

                    // 是否是vip
                    SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_is_vip", userBean.getIsVip() == 1 ? true : false);
                    // 到期时间
                    if (userBean.getExpireTime() > 0) {
                        // Status 1 means a positive expiry time was stored. Otherwise the expiry
                        // is stored as 0 and status 0 is sent; for example, an expireTime of -5
                        // gives status 0.
                        SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_vip_time", userBean.getExpireTime());
                        callback.onSuccess(1, bean.getMessage());
                    } else {
                        SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_vip_time", 0L);
                        callback.onSuccess(0, bean.getMessage());
                    }
                }
            }
        }));
    }

    /**
     * 体验vip
     */
    public static void sendExperienceTime(final UserCallback callback) {

        String url = ResourceUtils.getString(R.string.server_url) + "/user/sendexperiencetime";
        String reqParams = "";
        HttpRequest.postJsonWithToken(url, reqParams, new HttpCallback(new HttpCallback.ResultListener() {

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }

            @Override
            public void onSuccess(BaseBean bean) {
                // The response data is ignored; only the message is passed on.
                callback.onSuccess(0, bean.getMessage());
            }
        }));
    }


    /**
     * 获取配置
     */
    public static void fetchConfig(final UserCallback callback) {

        // Sends an empty body without a token. The config is stored under sp_key_config before
        // the callback runs; status is always 0.
        String url = ResourceUtils.getString(R.string.server_url) + "/app/config";
        String reqParams = "";
        HttpRequest.postJson(url, reqParams, new HttpCallback(new HttpCallback.ResultListener() {

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }

            @Override
            public void onSuccess(BaseBean bean) {
                // Unparsable data throws inside HttpCallback's try block and is reported as -10,
                // so nothing is stored.
                ConfigBean configBean = JSON.parseObject(bean.getData(), ConfigBean.class);
                SpUtils.put(DefaultApplication.getInstance(), "sp_key_config", configBean);
                callback.onSuccess(0, bean.getMessage());
            }
        }));
    }

    /**
     * status is 0 or 1 as set by the methods above, and code is the HttpCallback failure code.
     */
    public interface UserCallback {
        void onFailure(int code, String message);

        void onSuccess(int status, String message);
    }
}
