/*
 * Holds an Android context, a replaceable callback and a private device list that starts empty at
 * construction. No accessor for the list is declared here.
 */
package com.fensarel.safeguard.app.device;

import android.content.Context;

import com.fensarel.safeguard.mvp.model.entity.Device;

import java.util.ArrayList;

public class DeviceController {
    private final ArrayList<Device> devices;
    public DeviceCallback callback;
    public final Context context;

	public DeviceController(Context context, DeviceCallback callback) {
		this.context = context;
		this.callback = callback;

		devices = new ArrayList<>();
	}
}
