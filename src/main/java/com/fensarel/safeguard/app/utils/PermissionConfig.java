/*
 * Shared constants and mutable statics: the coarse and fine location permissions, an alias
 * pointing at the same array object, and MAC and OAID strings that start empty.
 */
package com.fensarel.safeguard.app.utils;

import android.Manifest;

public class PermissionConfig {
    public static final String[] LOCATION_PERMISSIONS = {
           Manifest.permission.ACCESS_COARSE_LOCATION,
           Manifest.permission.ACCESS_FINE_LOCATION
    };
    public static final String[] LOCATION_PERMISSION_ALIAS = LOCATION_PERMISSIONS;
    //MAC地址
    public static String macAddress = "";
    //OAID
    public static String oaid = "";
}
