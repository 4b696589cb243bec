package com.amazon.alexa.comms.mediaInsights.service.deviceDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Basic implementation of the DeviceDetails interface, it the base interface
 * that we decorate with context information that we might have.
 */
public class DeviceDetailsImpl implements DeviceDetails {
    private Map<String, String> deviceDetailsMap;

    /**
     * Starts empty; all content comes from the decorators wrapped around this instance.
     */
    public DeviceDetailsImpl() {
        deviceDetailsMap = new HashMap<>();
    }

    @Override
    public Map<String, String> asMap() {
        // Returns the live backing map, not a copy, so decorators can add their context entries to
        // it directly.
        return deviceDetailsMap;
    }
}
