package com.fensarel.safeguard.mvp.model.entity;

/**
 * WIFI for a nearby network from a Wi-Fi scan, UNKNOW for a host found on the local network.
 */
public enum DeviceType {
    WIFI,
    UNKNOW
}
