/*
 * Stand-in for the Umeng analytics SDK's configuration: keeps the settings the app passes and
 * sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static Context context;
    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static String pushSecret;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context ctx, String key, String channelName, int type, String secret) {
        context = ctx.getApplicationContext();
        appKey = key;
        channel = channelName;
        deviceType = type;
        pushSecret = secret;
    }
}
