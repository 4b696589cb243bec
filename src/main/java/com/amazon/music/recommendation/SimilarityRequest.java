package com.amazon.music.recommendation;

import org.apache.commons.lang3.Validate;

/**
 * Defines a similarity recommendation request
 */
public final class SimilarityRequest implements RecommendationRequest {
    /**
     * The explicit filter defaults to false and the identity token to null until their setters are
     * called. These two fields stay mutable, while the rest are fixed at construction.
     */
    private boolean isExplicitFilterEnabled;
    /*
     * token passed on to the music store service with the request
     */
    private String musicRequestIdentityContextToken;
    private final String deviceId;
    private final String deviceType;
    private final int itemsCount;
    private final String asin;
    private final String requestedContent;

    /**
     * Creates a new similarity recommendation request.
     *
     * @param itemsCount    maximum number of items to fetch.
     *                      Depending on the nature of the request, might return fewer items.
     */
    public SimilarityRequest(int itemsCount, String asin, RecommendationsContentSelector contentType,
            String deviceId, String deviceType) {
        // A count of zero or less throws IllegalArgumentException. The asin may be empty but not
        // null, while the device id and type must be non-empty.
        Validate.isTrue(itemsCount > 0, "itemsCount must be strictly positive.");
        Validate.notNull(asin, "asin can't be null");

        this.deviceId = Validate.notEmpty(deviceId, "deviceId cannot be empty or null");
        this.deviceType = Validate.notEmpty(deviceType, "deviceType cannot be empty or null");
        this.itemsCount = itemsCount;
        this.asin = asin;
        // A null contentType throws NullPointerException here.
        this.requestedContent = contentType.value;
    }

    String getAsin() {
        return asin;
    }

    String getDeviceId() {
        return deviceId;
    }

    String getDeviceType() {
        return deviceType;
    }

    int getItemsCount() {
        return itemsCount;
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
     * Sets whether the explicit filter should be applied to the recommendations.
     *
     * @return this request.
     */
    public SimilarityRequest setExplicitFilterEnabled(boolean isExplicitFilterEnabled) {
        // Both setters return this so they can be chained onto the constructor.
        this.isExplicitFilterEnabled = isExplicitFilterEnabled;
        return this;
    }
    public SimilarityRequest setMusicRequestIdentityContextToken(String musicRequestIdentityContextToken) {
        this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
        return this;
    }
}
