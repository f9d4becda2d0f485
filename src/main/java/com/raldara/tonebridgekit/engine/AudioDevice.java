/*
 * Value object for a device that ConnectManager tracks, built only through the two factories: one
 * for USB devices keyed by their system id, and one for a wired headset under a fixed id.
 */
package com.raldara.tonebridgekit.engine;

import android.util.Log;

public class AudioDevice {
    /**
     * Every wired headset gets this id, so a newly plugged headset replaces the old entry in
     * ConnectManager's map.
     */
    public static final int DEVICE_ID_HEADSET = 777;
    private int deviceId;
    private String name;
    private boolean isUSB;
    private boolean isActive;
    private boolean hasMic;

    /**
     * USB devices keep hasMic false, so ConnectManager never auto-selects them when they are
     * plugged.
     */
    public static AudioDevice createUSB(int deviceId, String name) {
        AudioDevice result = new AudioDevice();
        result.deviceId = deviceId;
        result.name = name;
        result.isUSB = true;
        return result;
    }

    public static AudioDevice createHeadset(String name, int microphone) {
        AudioDevice result = new AudioDevice();
        result.deviceId = DEVICE_ID_HEADSET;
        result.name = name;
        result.isUSB = false;
        // The headset broadcast reports the microphone as 1 or 0; any value other than 1 counts as
        // no mic.
        result.hasMic = microphone == 1;
        Log.d("AudioDevice", result.toString());
        return result;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public boolean isUSB() {
        return isUSB;
    }

    public boolean isHasMic() {
        return hasMic;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    @Override
    public String toString() {
        return "AudioDevice{"
                + "deviceId=" + deviceId
                + ", name='" + name + '\''
                + ", isUSB=" + isUSB
                + ", isActive=" + isActive
                + ", hasMic=" + hasMic
                + '}';
    }
}
