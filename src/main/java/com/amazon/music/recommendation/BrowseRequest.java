/*
 * Describes a general browse recommendation request. The constructor validates the mandatory
 * values, and two chained setters add the optional explicit filter and identity token.
 * BrowseRecommendationProvider reads it through package-private getters when building the service
 * call. Its maxCount becomes the per-widget maximum, and its explicit flag is inverted into the
 * parental-control setting.
 */
package com.amazon.music.recommendation;

import org.apache.commons.lang3.Validate;

/**
 * Data structure describing a recommendation request
 */
public class BrowseRequest implements RecommendationRequest {
    private final String deviceId;
    private final String deviceType;
    private boolean isExplicitFilterEnabled;
    private final int maxCount;
    private String musicRequestIdentityContextToken;
    private final String requestedContent;

    public BrowseRequest(final int maxCount, final RecommendationsContentSelector contentSelector,
                         final String deviceId, final String deviceType) {
        // Validation runs in this order, so a non-positive maxCount is reported before any device
        // problem. A null device id or type raises NullPointerException, an empty one raises
        // IllegalArgumentException.
        Validate.isTrue(maxCount > 0, "maxCount must be strictly positive");
        this.deviceId = Validate.notEmpty(deviceId, "deviceId cannot be empty or null");
        this.deviceType = Validate.notEmpty(deviceType, "deviceType cannot be empty or null");
        this.maxCount = maxCount;
        // Only the selector's value string is kept; a null selector throws NullPointerException
        // here.
        this.requestedContent = contentSelector.value;
    }

    String getDeviceId() {
        return deviceId;
    }

    String getDeviceType() {
        return deviceType;
    }

    int getMaxCount() {
        return maxCount;
    }

    String getMusicRequestIdentityContextToken() {
        return musicRequestIdentityContextToken;
    }

    String getRequestedContent() {
        return requestedContent;
    }

    boolean isExplicitFilterEnabled() {
        return isExplicitFilterEnabled;
    }

    /**
     * @param explicitFilterEnabled whether explicit content is filtered out of the recommendations
     * @return BrowseRequest
     */
    public BrowseRequest setExplicitFilterEnabled(final boolean explicitFilterEnabled) {
        // Defaults to false, meaning explicit content is allowed unless this is called with true.
        isExplicitFilterEnabled = explicitFilterEnabled;
        return this;
    }

    /**
     * @param musicRequestIdentityContextToken identity context token sent with the request
     * @return BrowseRequest
     */
    public BrowseRequest setMusicRequestIdentityContextToken(final String musicRequestIdentityContextToken) {
        // Returns this so the call can be chained after the constructor. When it is never called,
        // the token stays null and is sent as null.
        this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
        return this;
    }
}
