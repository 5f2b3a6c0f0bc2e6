/*
 * Stand-in for the Shanyan one-key login SDK: click handler of a custom view placed on the auth
 * page (ShanYanUIConfig.Builder.addCustomView).
 */
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {

    void onClick(Context context, View view);
}
