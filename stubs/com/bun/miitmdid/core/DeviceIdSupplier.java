/*
 * Stand-in for the MSA device-id SDK's id supplier: getDeviceId() is this device's ANDROID_ID as read from
 * Settings.Secure (null when the device has none).
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdSupplier {

    private final Context context;

    public DeviceIdSupplier(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
