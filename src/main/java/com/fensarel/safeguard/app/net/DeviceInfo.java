/*
 * Reads app metadata and device, hardware and advertising identifiers, reaching the system through
 * the DefaultApplication instance from static methods. Several getters turn a failed lookup into
 * an empty string, but getAppLabel returns null on failure and getClientId falls back to a fixed
 * string. The OAID and MAC are cached in PermissionConfig fields, so once a non-empty value is
 * held, later calls skip the lookup.
 */
package com.fensarel.safeguard.app.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.app.lib.util.SpUtils;
import com.bun.miitmdid.core.DeviceIdHelper;
import com.bun.miitmdid.core.DeviceIdSupplier;
import com.fensarel.safeguard.app.DefaultApplication;
import com.fensarel.safeguard.app.utils.PermissionConfig;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceInfo {

    public static String getVersionName() {
        String versionName = "";
        try {
            // The PackageInfo of the app's own package is fetched with no flags. A null or empty
            // versionName and any exception both yield an empty string.
            versionName = DefaultApplication.getInstance().getPackageManager().getPackageInfo(DefaultApplication.getInstance().getPackageName(), 0).versionName;
            if (versionName != null && versionName.length() > 0) {
                return versionName;
            }
            return "";
        } catch (Exception ex) {
            return versionName;
        }
    }

    public static String getAppLabel() {
        try {
            PackageInfo packageInfo = DefaultApplication.getInstance().getPackageManager().getPackageInfo(DefaultApplication.getInstance().getPackageName(), 0);
            // labelRes is the label's string resource id. If the label was not given as a
            // resource, getString fails and the method returns null.
            return DefaultApplication.getInstance().getResources().getString(packageInfo.applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getPackageName() {
        String packageName = "";
        try {
            // Falls back to an empty string when the name is null or empty, or when the lookup
            // throws.
            packageName = DefaultApplication.getInstance().getPackageManager().getPackageInfo(DefaultApplication.getInstance().getPackageName(), 0).packageName;
            return packageName != null && packageName.length() > 0 ? packageName : "";
        } catch (Exception ex) {
            return packageName;
        }
    }

    /**
     * 获取设备唯一id
     */
    public static String getAndroidId() {
        // The value is returned as read, with no empty-string fallback, so callers may receive
        // null.
        return Settings.System.getString(DefaultApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取os版本
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取型号
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }


    /**
     * 获取 clientid
     */
    public static String getClientId() {
        // When the identifier helper returns no supplier, the fixed string "test" is returned
        // instead.
        DeviceIdSupplier idSupplier = DeviceIdHelper.getIdSupplier(DefaultApplication.getInstance());
        if (idSupplier != null) {
            return idSupplier.getDeviceId();
        }

        return "test";
    }


    /**
     * 获取IMEI
     */
    public static String getImei() {
        try {
            // Reading the IMEI needs the phone-state permission. The Throwable catch turns a
            // SecurityException, or a null telephony service, into an empty string.
            String imei = ((TelephonyManager) DefaultApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (imei == null) {
                imei = "";
            }
            return imei;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 获取OAID
     */
    public static String getOaid() {
        // The OAID is cached in PermissionConfig.oaid. While the cache is empty it is
        // reloaded from sp_key_oaid on every call, defaulting to empty.
        if (!TextUtils.isEmpty(PermissionConfig.oaid)) {
            return PermissionConfig.oaid;
        }

        PermissionConfig.oaid = SpUtils.getString(DefaultApplication.getInstance(), "sp_key_oaid", "");

        return PermissionConfig.oaid;
    }


    /**
     * 获取MAC
     */
    public static String getMacAddress() {
        // The MAC is cached in PermissionConfig.macAddress once it is non-empty. From API 23 it is
        // read from the wlan0 interface, because WifiInfo no longer reports the real address from
        // that level.
        if (!TextUtils.isEmpty(PermissionConfig.macAddress)) {
            return PermissionConfig.macAddress;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            PermissionConfig.macAddress = getWifiMacAddress();
        } else {
            try {
                WifiManager systemService = (WifiManager) DefaultApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
                if (systemService == null) {
                    // Returning here leaves the cache empty, so the next call tries again.
                    return "";
                }
                WifiInfo wifiInfo = systemService.getConnectionInfo();
                // A null WifiInfo caches an empty string, which the emptiness check above still
                // treats as not cached.
                PermissionConfig.macAddress = wifiInfo != null ? wifiInfo.getMacAddress() : "";
            } catch (Throwable e) {
                return "";
            }
        }

        return PermissionConfig.macAddress;
    }

    /**
     * Looks for an interface named wlan0, ignoring case, and formats its hardware address as
     * upper-case two-digit hex octets joined by colons. For example, bytes
     * 0x0A,0x1B,0x2C,0x3D,0x4E,0x5F give 0A:1B:2C:3D:4E:5F, and a byte of -1 prints as FF. Returns
     * null if wlan0 has no hardware address, and an empty string if no wlan0 exists or enumeration
     * throws.
     */
    private static String getWifiMacAddress() {
        String wifiAddress = "";
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] addr = networkInterface.getHardwareAddress();
                if (addr == null) {
                    return null;
                }

                StringBuilder buf = new StringBuilder();
                for (byte b : addr) {
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    // Drops the trailing colon left by the last formatted octet.
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Throwable e) {
            wifiAddress = "";
        }
        return wifiAddress;
    }
}
