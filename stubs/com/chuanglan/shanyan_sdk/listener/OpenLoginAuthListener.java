/*
 * Stand-in for the Shanyan one-key login SDK: reports whether the auth page opened (code 1000).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}
