package com.fensarel.safeguard.mvp.model.entity;

import com.fensarel.safeguard.app.device.DeviceController;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Finds the hosts of the local network from the system's neighbour table. It only reads the table
 * and sends no packets, so it lists the hosts this device has already talked to.
 */
public class ScanDevices {

    /**
     * The neighbour table in /proc/net/arp format: a header line, then
     * "IP address  HW type  Flags  HW address  Mask  Device" per entry.
     */
    public static String arpPath = "/proc/net/arp";

    /**
     * Reads the table on a new thread. When it holds complete entries, posts EventMessage code 2
     * (scan text animation) and then code 1 (the devices), both carrying the list; otherwise posts
     * nothing.
     */
    public void obtainDevice(DeviceController controller) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Device> devices = readNeighbours();
                if (devices.isEmpty()) {
                    return;
                }
                EventBus.getDefault().post(new EventMessage<>(2, "", 0, 0, devices));
                EventBus.getDefault().post(new EventMessage<>(1, "", 0, 0, devices));
            }
        }).start();
    }

    /**
     * Keeps the entries whose flags have the complete bit (0x2) and whose MAC is not all zeros.
     * An unreadable table gives an empty list.
     */
    private static List<Device> readNeighbours() {
        List<Device> devices = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(arpPath))) {
            // header line
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                String[] columns = line.trim().split("\\s+");
                if (columns.length < 4) {
                    continue;
                }
                int flags;
                try {
                    flags = Integer.decode(columns[2]);
                } catch (NumberFormatException e) {
                    continue;
                }
                String mac = columns[3];
                if ((flags & 0x2) == 0 || mac.equals("00:00:00:00:00:00")) {
                    continue;
                }
                devices.add(new Device(columns[0], mac, "", "", DeviceType.UNKNOW));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return devices;
    }
}
