/*
 * Groups the list of available output devices, the current device and an exclusive-mode flag, and
 * stores each value exactly as passed in.
 */
package com.amazon.digitalmusicplayback;

import java.util.ArrayList;

public final class OutputDeviceAttributes {
    final ArrayList<OutputDevice> devices;
    final OutputDevice currentDevice;
    final boolean exclusiveMode;

    public OutputDeviceAttributes(
            ArrayList<OutputDevice> devices,
            OutputDevice currentDevice,
            boolean exclusiveMode) {
        // Stores the caller's list reference without copying it, so later changes to that list are
        // visible through getDevices.
        this.devices = devices;
        this.currentDevice = currentDevice;
        this.exclusiveMode = exclusiveMode;
    }

    /**
     * Returns the stored list itself, so any change made through it alters this object's contents.
     */
    public ArrayList<OutputDevice> getDevices() {
        return this.devices;
    }

    public OutputDevice getCurrentDevice() {
        return this.currentDevice;
    }

    public boolean getExclusiveMode() {
        return this.exclusiveMode;
    }

    @Override
    public String toString() {
        return "OutputDeviceAttributes{" +
            "devices=" + this.devices + "," +
            "currentDevice=" + this.currentDevice + "," +
            "exclusiveMode=" + this.exclusiveMode + "}";
    }
}
