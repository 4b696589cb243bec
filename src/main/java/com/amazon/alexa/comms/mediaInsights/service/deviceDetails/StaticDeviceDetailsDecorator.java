/*
 * Extends the wrapped details with four values read from android.os.Build on every call.
 */
package com.amazon.alexa.comms.mediaInsights.service.deviceDetails;

import android.os.Build;

import java.util.Map;

/** Adds the details that do not change while the app runs: maker, model and OS version. */
public class StaticDeviceDetailsDecorator implements DeviceDetails {
    private final DeviceDetails deviceDetails;

    public StaticDeviceDetailsDecorator(DeviceDetails deviceDetails) {
        if (deviceDetails == null) {
            throw new IllegalArgumentException("deviceDetails is null");
        }
        this.deviceDetails = deviceDetails;
    }

    @Override
    public Map<String, String> asMap() {
        // Writes into the wrapped map in place, so that map must be mutable. These four keys
        // overwrite any wrapped entries with the same name, and the SDK level becomes a decimal
        // string such as "33".
        final Map<String, String> details = deviceDetails.asMap();
        details.put("manufacturer", Build.MANUFACTURER);
        details.put("model", Build.MODEL);
        details.put("osVersion", Build.VERSION.RELEASE);
        details.put("sdkVersion", String.valueOf(Build.VERSION.SDK_INT));
        return details;
    }
}
