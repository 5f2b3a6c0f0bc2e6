package com.fensarel.safeguard.mvp.model.entity;

/**
 * One entry of the scan result. name is the label shown in the list ("疑是摄像头" marks a
 * suspected camera); capabilities is the security text of a Wi-Fi network, "" for other devices.
 */
public class Device {

    private String ip;
    private String mac;
    private String name;
    private String remark;
    private DeviceType type;
    private String capabilities;

    public Device(String ip, String mac, String name, String remark, DeviceType type) {
        this(ip, mac, name, remark, type, "");
    }

    public Device(String ip, String mac, String name, String remark, DeviceType type, String capabilities) {
        this.ip = ip;
        this.mac = mac;
        this.name = name;
        this.remark = remark;
        this.type = type;
        this.capabilities = capabilities;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCapabilities() {
        return capabilities;
    }
}
