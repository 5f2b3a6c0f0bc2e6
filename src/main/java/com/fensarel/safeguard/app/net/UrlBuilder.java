/*
 * Appends a fixed sequence of query parameters to a request URL. They describe the app, the device
 * identifiers from DeviceInfo, the network state, a client id, a timestamp in seconds and the app
 * label. Each value is read fresh on every call.
 */
package com.fensarel.safeguard.app.net;

import com.fensarel.safeguard.R;

public class UrlBuilder {

    //网络状态： 0-未知，1-wifi，2-其他
    private static int getNetworkStatus() {
        // Collapses getNetworkType's 2, 3 and 4 into 2, so LTE (4) is reported as 2.
        int networkType = NetworkUtils.getNetworkType();
        switch (networkType) {
            case 0:
                return 0;
            case 1:
                return 1;
        }
        return 2;
    }


    public static String buildUrl(String url) {
        return buildUrl(url, false);
    }

    public static String buildUrl(String url, boolean isStatistics) {

        StringBuilder urlStringBuilder = new StringBuilder(url);

        // 版本号
        urlStringBuilder.append(url.contains("?") ? "&av="
                : "?av=");
        urlStringBuilder.append(DeviceInfo.getVersionName());

        // 包名
        String bundleId = DeviceInfo.getPackageName();
        urlStringBuilder.append("&bundleid=").append(bundleId);

        // 增加oaid
        String oaid = DeviceInfo.getOaid();
        urlStringBuilder.append("&oaid=").append(oaid);

        // imei
        String imei = DeviceInfo.getImei();
        urlStringBuilder.append("&imei=").append(imei);

        // 增加 mac
        String mac = DeviceInfo.getMacAddress();
        urlStringBuilder.append("&mac=").append(mac);

        //ai
        String ai = DeviceInfo.getAndroidId();
        urlStringBuilder.append("&ai=").append(ai);
        //sv
        String sv = DeviceInfo.getOsVersion();
        urlStringBuilder.append("&sv=").append(sv);

        //mt
        String mt = DeviceInfo.getModel();
        urlStringBuilder.append("&mt=").append(mt);

        //pid
        String pid = ResourceUtils.getString(R.string.en);
        urlStringBuilder.append("&pid=" + pid);

        // ns 网络状态： 0-未知，1-wifi，2-其他
        int ns = getNetworkStatus();
        urlStringBuilder.append("&ns=").append(ns);

        //c  clientid
        String c = DeviceInfo.getClientId();
        urlStringBuilder.append("&c=").append(c);

        //ts  时间戳
        long ts = System.currentTimeMillis() / 1000;
        urlStringBuilder.append("&ts=").append(ts);

        String applicationName = DeviceInfo.getAppLabel();
        // A null label is appended as the text null.
        urlStringBuilder.append("&n=").append(applicationName);

        return urlStringBuilder.toString();
    }
}
