/*
 * Empty callback type with no methods; DeviceController keeps a reference to one.
 */
package com.fensarel.safeguard.app.device;

public interface DeviceCallback {
}
