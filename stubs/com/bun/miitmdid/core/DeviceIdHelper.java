/*
 * Stand-in for the MSA device-id SDK's entry point: gives the supplier of this device's id.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class DeviceIdHelper {

    public static DeviceIdSupplier getIdSupplier(Context context) {
        return new DeviceIdSupplier(context.getApplicationContext());
    }
}
