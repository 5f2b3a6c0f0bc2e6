/*
 * Stand-in for the MSA device-id SDK's id supplier: a() is this device's ANDROID_ID as read from
 * Settings.Secure (null when the device has none).
 */
package com.d.a.a;

import android.content.Context;
import android.provider.Settings;

public class b_2 {

    private final Context context;

    public b_2(Context context) {
        this.context = context;
    }

    public String a() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
