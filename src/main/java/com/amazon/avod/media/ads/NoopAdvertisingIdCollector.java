/*
 * Supplies one fixed AdvertisingInfo instead of collecting an advertising id.
 */
package com.amazon.avod.media.ads;

/**
 * A noop implementation of {@link AdvertisingIdCollector}.
 */
public class NoopAdvertisingIdCollector implements AdvertisingIdCollector {

    private static final AdvertisingInfo DEFAULT_AD_INFO = new AdvertisingInfo("DefaultAdId", true);

    public NoopAdvertisingIdCollector() {
    }

    @Override
    public AdvertisingInfo get(final long timeout, final boolean refresh) {
        // Ignores timeout and refresh and returns the same shared instance on every call.
        return DEFAULT_AD_INFO;
    }
}
