/*
 * Stand-in for the MSA device-id SDK's native loader: there is no native part here, so it only
 * records the context it was initialised with. The ids come from DeviceIdHelper.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    private static Context context;

    public static void InitEntry(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
