package com.amazon.alexa.comms.mediaInsights.service.deviceDetails;

/**
 * This class provides an abstraction over the creation of all the various details needed for the
 * publisher like: device details, network details etc.
 */
public class DeviceDetailsFactory {
    private NetworkDetailsFactory networkDetailsFactory;

    /**
     * Fails fast on null so create() never has to check for a missing network factory.
     */
    public DeviceDetailsFactory(NetworkDetailsFactory networkDetailsFactory) {
        if (networkDetailsFactory == null) {
            throw new IllegalArgumentException("networkDetailsFactory is null");
        }

        this.networkDetailsFactory = networkDetailsFactory;
    }

    public DeviceDetails create() {
        // Each call builds a fresh empty map, wraps it with static device details and then with
        // network details from the factory's preferences.
        return new NetworkDetailsDecorator(new StaticDeviceDetailsDecorator(new DeviceDetailsImpl()),
                                           networkDetailsFactory);
    }
}
