/*
 * Answers connectivity questions through the ConnectivityManager of the application instance.
 * HttpRequest and HttpCallback use isNetworkAvailable to decide whether to send a request and
 * which error code to report. getNetworkType feeds the ns value that UrlBuilder adds to each URL.
 */
package com.fensarel.safeguard.app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fensarel.safeguard.app.DefaultApplication;

public class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    public static boolean isNetworkAvailable() {
        // 得到连接管理器对象
        ConnectivityManager connectivityManager = (ConnectivityManager) DefaultApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (CommonUtils.isNull(connectivityManager)) {
            return false;
        }
        // Checks every network the manager lists, not only the active one, and returns true as
        // soon as one is connected. An empty array gives false.
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        if (CommonUtils.isNull(networkInfos)) {
            return false;
        }
        for (NetworkInfo networkInfo : networkInfos) {
            if (networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }





    /**
     * Returns 0 with no active network and 1 for Wi-Fi. Mobile returns 4 for LTE and 3 for the
     * listed 3G subtypes when not roaming, and 2 for everything else. Any other connection type,
     * such as ethernet, stays 0.
     */
    public static int getNetworkType() {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) DefaultApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network alone decides the type. With none active, 0 is returned before any
        // telephony lookup.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            // Roaming lowers LTE and the listed 3G subtypes to 2. For example, LTE while roaming
            // fails the first two tests and ends at 2.
            TelephonyManager mTelephony = (TelephonyManager) DefaultApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !mTelephony.isNetworkRoaming()) {
                netType = 4;
            } else if ((nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0)
                    && !mTelephony.isNetworkRoaming()) {
                netType = 3;
            } else if ((nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA)
                    && !mTelephony.isNetworkRoaming()) {
                netType = 2;
            } else {
                netType = 2;
            }
        }
        return netType;
    }


}
