/*
 * Puts the network entries on top of whatever the wrapped details return, so decorators can be
 * stacked.
 */
package com.amazon.alexa.comms.mediaInsights.service.deviceDetails;

import java.util.Map;

/** Adds the last network details the collector stored, read afresh each time. */
public class NetworkDetailsDecorator implements DeviceDetails {
    private final DeviceDetails deviceDetails;
    private final NetworkDetailsFactory networkDetailsFactory;

    public NetworkDetailsDecorator(DeviceDetails deviceDetails, NetworkDetailsFactory networkDetailsFactory) {
        if (deviceDetails == null) {
            throw new IllegalArgumentException("deviceDetails is null");
        }
        if (networkDetailsFactory == null) {
            throw new IllegalArgumentException("networkDetailsFactory is null");
        }
        this.deviceDetails = deviceDetails;
        this.networkDetailsFactory = networkDetailsFactory;
    }

    @Override
    public Map<String, String> asMap() {
        // The wrapped map is changed in place and returned, so the wrapped asMap must give a
        // mutable map. Because putAll runs last, a network entry replaces a wrapped entry with the
        // same name.
        final Map<String, String> details = deviceDetails.asMap();
        details.putAll(networkDetailsFactory.create());
        return details;
    }
}
