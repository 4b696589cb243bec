/*
 * Connection and disconnection actions of a car sub-device, each carrying the capitalized string
 * reported in metrics.
 */
package com.amazon.music.metrics.mts.event.types;

public enum CarSubDeviceAction {
    CONNECTED("Connected"),
    DISCONNECTED("Disconnected");

    private final String mMetricValue;

    CarSubDeviceAction(String aCarSubDeviceAction) {
        mMetricValue = aCarSubDeviceAction;
    }

    public String getMetricValue() {
        return mMetricValue;
    }
}
