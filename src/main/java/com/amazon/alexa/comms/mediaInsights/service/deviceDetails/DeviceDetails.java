package com.amazon.alexa.comms.mediaInsights.service.deviceDetails;

import java.util.Map;

/** Details of the device sent with each media trace, as names and values. */
public interface DeviceDetails {
    /**
     * Decorators add entries to the returned map, so each call must return a fresh, mutable map.
     */
    Map<String, String> asMap();
}
