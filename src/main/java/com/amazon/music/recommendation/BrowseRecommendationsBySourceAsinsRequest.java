/*
 * Holds the inputs for a browse-by-source-ASINs recommendation call: device identity, result
 * limit, requested content, explicit-content filter and the ASINs to base recommendations on. The
 * getters are package-private, so only code in this package, such as the source-ASIN provider,
 * reads them. Primitive fields start as false and 0, the others as null.
 */
package com.amazon.music.recommendation;

import java.util.List;

/**
 * Data structure describing a recommendation request
 */
public class BrowseRecommendationsBySourceAsinsRequest implements RecommendationRequest {
    private String deviceId;
    private String deviceType;
    private boolean isExplicitFilterEnabled;
    private int maxCount;
    private String musicRequestIdentityContextToken;
    private String requestedContent;
    private List<String> sourceAsins;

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

    List<String> getSourceAsins() {
        return sourceAsins;
    }

    boolean isExplicitFilterEnabled() {
        return isExplicitFilterEnabled;
    }
}
