package com.amazon.mls.config.internal.core.network;

import com.amazon.mls.config.internal.core.configuration.Region;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Sushi endpoints for each region.
 */
public enum SushiEndpoint {
    /**
     * Each constant pairs a host with the short region code that getRegion returns.
     */
    NA("unagi-na.amazon.com", "na"),
    EU("unagi-eu.amazon.com", "eu"),
    FE("unagi-fe.amazon.com", "fe"),
    CN("unagi.amazon.cn", "cn");

    private static final String PROTOCOL = "https";
    private static final int PORT = 443;
    private static final String EVENTS_PREFIX = "/1/events/";

    private final String endpoint;
    private final String region;

    SushiEndpoint(final String endpoint, final String region) {
        this.endpoint = endpoint;
        this.region = region;
    }

    /**
     * Retrieves the correct {@link SushiEndpoint} based on the desired {@link Region}.
     *
     * @param region The {@link Region} where the desired {@link SushiEndpoint} is located.
     *
     * @return The {@link SushiEndpoint} for the given {@link Region}.
     */
    public static SushiEndpoint getEndpointFromRegion(final Region region) {
        switch (region) {
            case NA:
                return NA;
            case EU:
                return EU;
            case FE:
                return FE;
            case CN:
                return CN;
            default:
                // Any region not listed falls back to the NA endpoint.
                return NA;
        }
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public int getPort() {
        return PORT;
    }

    public String getProtocol() {
        return PROTOCOL;
    }

    public String getRegion() {
        return this.region;
    }

    /**
     * Creates a URL to the sushi endpoint with the provided sourceGroup
     *
     * @param sourceGroup The sourceGroup to be added to the URL path
     * @return The URL built with the sushi endpoint and the provided sourceGroup
     * @throws MalformedURLException {@link java.net.URL#URL(String, String, int, String)}
     */
    public URL getURL(final String sourceGroup) throws MalformedURLException {
        return new URL(PROTOCOL, this.endpoint, PORT, EVENTS_PREFIX + sourceGroup);
    }
}
