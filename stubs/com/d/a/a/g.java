/*
 * Stand-in for the MSA device-id SDK's entry point: gives the supplier of this device's id.
 */
package com.d.a.a;

import android.content.Context;

public class g {

    public static b_2 a(Context context) {
        return new b_2(context.getApplicationContext());
    }
}
