/*
 * LoginPresenter parses this from the /user/login answer and hands it to TokenStore.saveToken.
 * MainPresenter.checkLogin reads it back through TokenStore.getToken.
 */
package com.fensarel.safeguard.app.net.bean;

import java.io.Serializable;

/**
 * Login token, stored under TOKEN_DATA. The Authorization header is "tokenType accessToken".
 */
public class TokenBean implements Serializable {

    private String tokenType;
    /**
     * An empty or null value makes MainPresenter.checkLogin send -1 without calling the server,
     * even when the login flag is set.
     */
    private String accessToken;
    private int am;

    public TokenBean() {
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getAm() {
        return am;
    }

    public void setAm(int am) {
        this.am = am;
    }
}
