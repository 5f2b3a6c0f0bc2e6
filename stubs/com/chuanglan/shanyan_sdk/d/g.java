/*
 * Stand-in for the Shanyan one-key login SDK: reports whether the auth page opened (code 1000).
 */
package com.chuanglan.shanyan_sdk.d;

public interface g {

    void a(int code, String result);
}
