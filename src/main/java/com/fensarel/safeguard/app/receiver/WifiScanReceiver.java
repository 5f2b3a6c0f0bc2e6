/*
 * Broadcast receiver that turns Wi-Fi scan results into device entries for subscribers. On a
 * scan-results broadcast it reads the results from the WifiManager given to the constructor and
 * reduces them to one result per SSID. It appends a Device for each result to the static devices
 * list and posts that whole list on the default EventBus.
 */
package com.fensarel.safeguard.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.fensarel.safeguard.mvp.model.entity.Device;
import com.fensarel.safeguard.mvp.model.entity.DeviceType;
import com.fensarel.safeguard.mvp.model.entity.EventMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WifiScanReceiver extends BroadcastReceiver {

    WifiManager wifiManager;
    Context context;
    List<ScanResult> scanResults;
    /**
     * Shared by all instances; each scan appends to it and nothing here removes entries, so each
     * posted message carries every device added so far.
     */
    public static final ArrayList<Device> devices = new ArrayList<>();

    public WifiScanReceiver(WifiManager wifiManager, Context context) {
        this.wifiManager = wifiManager;
        this.context = context;
    }

    // Keeps the strongest result per SSID in first-seen order; the given list is modified in place.
    public static List<ScanResult> dedupeBySsid(List<ScanResult> listWithDuplicates) {
        LinkedHashMap<String, ScanResult> map = new LinkedHashMap<String, ScanResult>(listWithDuplicates.size());

        Iterator<ScanResult> iterator = listWithDuplicates.iterator();
        while (iterator.hasNext()) {
            ScanResult result = iterator.next();
            if (map.containsKey(result.SSID)) {
                if (result.level > map.get(result.SSID).level) {
                    map.put(result.SSID, result);
                }
                continue;
            }
            map.put(result.SSID, result);
        }
        listWithDuplicates.clear();
        listWithDuplicates.addAll(map.values());
        return listWithDuplicates;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        }
        String action = intent.getAction();

        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            scanResults = wifiManager.getScanResults();
            scanResults = WifiScanReceiver.dedupeBySsid(scanResults);
            for (ScanResult scanResult : scanResults) {
                Device device;
                // All empty SSIDs share one map key, so a scan gives at most one entry with the
                // fixed fallback label.
                if (!scanResult.SSID.isEmpty()) {
                    device = new Device(scanResult.SSID, "", "附近wifi", "", DeviceType.WIFI, scanResult.capabilities);
                } else {
                    device = new Device("未知", "", "附近wifi", "", DeviceType.WIFI, scanResult.capabilities);
                }
                devices.add(device);
            }
            EventBus.getDefault().post(new EventMessage(3, "", 1, 1, devices));
        }
    }

}
