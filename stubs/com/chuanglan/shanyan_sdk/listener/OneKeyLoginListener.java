/*
 * Stand-in for the Shanyan one-key login SDK: auth page action listener. Code 1000 carries the
 * login token as result.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
