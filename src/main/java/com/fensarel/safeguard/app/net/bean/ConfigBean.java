package com.fensarel.safeguard.app.net.bean;

import java.io.Serializable;

/**
 * App config, stored under sp_key_config. auditMode 1 lifts the VIP gate, so 0 is the default;
 * experienceTimeSwitch 1 offers the VIP trial.
 */
public class ConfigBean implements Serializable {

    private int auditMode;
    private int experienceTimeSwitch;

    public ConfigBean() {
    }

    public int getAuditMode() {
        return auditMode;
    }

    public void setAuditMode(int auditMode) {
        this.auditMode = auditMode;
    }

    public int getExperienceTimeSwitch() {
        return experienceTimeSwitch;
    }

    public void setExperienceTimeSwitch(int experienceTimeSwitch) {
        this.experienceTimeSwitch = experienceTimeSwitch;
    }
}
