/*
 * Persists the login token as a single object under the TOKEN_DATA preference key.
 */
package com.fensarel.safeguard.app.net;

import com.app.lib.util.SpUtils;
import com.fensarel.safeguard.app.DefaultApplication;
import com.fensarel.safeguard.app.net.bean.TokenBean;

public class TokenStore {


    /**
     * 保存信息
     */
    public static void saveToken(TokenBean bean) {
        SpUtils.put(DefaultApplication.getAppContext(), "TOKEN_DATA", bean);
    }

    /**
     * 获取信息
     */
    public static TokenBean getToken() {
        TokenBean tokenBean = (TokenBean) SpUtils.getObject(DefaultApplication.getAppContext(), "TOKEN_DATA");

        if (null == tokenBean) {
            // With nothing stored, a new TokenBean with am set to 2 is returned but not saved, so
            // callers never receive null.
            tokenBean = new TokenBean();
            tokenBean.setAm(2);
        }
        return tokenBean;
    }

}
