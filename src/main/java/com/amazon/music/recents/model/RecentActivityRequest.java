/*
 * Holds the parameters of a recent-activity request as a fixed set of references, built only
 * through createBuilder and its Builder. The territory and device values are fixed when the
 * builder is made, and content qualities may be replaced. Build then copies the builder's current
 * references into a new request. Lists are passed by reference, not copied, so a request and its
 * builder share them.
 */
package com.amazon.music.recents.model;

import java.util.ArrayList;
import java.util.List;

public final class RecentActivityRequest {

    private final String musicTerritory;
    private final String deviceId;
    private final String deviceType;
    private final List<ActivityType> activityTypes;
    private final List<ContentQuality> contentQualities;
    private final String musicRequestIdentityContextToken;
    private final AllowedParentalControls allowedParentalControls;

    /**
     * Private, so a request can only come from Builder.build; it stores each argument as given,
     * null included.
     */
    private RecentActivityRequest(String musicTerritory, String deviceId, String deviceType,
            List<ActivityType> activityTypes, List<ContentQuality> contentQualities,
            String musicRequestIdentityContextToken, AllowedParentalControls allowedParentalControls) {
        this.musicTerritory = musicTerritory;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.activityTypes = activityTypes;
        this.contentQualities = contentQualities;
        this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
        this.allowedParentalControls = allowedParentalControls;
    }

    /**
     * Values are not checked here, so a null territory or device value reaches the request
     * unchanged.
     */
    public static Builder createBuilder(String musicTerritory, String deviceId, String deviceType) {
        return new Builder(musicTerritory, deviceId, deviceType);
    }

    public List<ActivityType> getActivityTypes() {
        return activityTypes;
    }

    public AllowedParentalControls getAllowedParentalControls() {
        return allowedParentalControls;
    }

    public List<ContentQuality> getContentQualities() {
        return contentQualities;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getMusicRequestIdentityContextToken() {
        return musicRequestIdentityContextToken;
    }

    public String getMusicTerritory() {
        return musicTerritory;
    }

    public static class Builder {

        private final String musicTerritory;
        private final String deviceId;
        private final String deviceType;
        /**
         * Starts empty and has no setter, so every request from this builder carries this same
         * empty, non-null list.
         */
        private final List<ActivityType> activityTypes = new ArrayList<ActivityType>();
        /**
         * Defaults to an empty list until withContentQualities replaces it; passing null there
         * makes getContentQualities return null.
         */
        private List<ContentQuality> contentQualities = new ArrayList<ContentQuality>();
        private String musicRequestIdentityContextToken;
        private AllowedParentalControls allowedParentalControls;
        
        private Builder(String musicTerritory, String deviceId, String deviceType) {
            this.musicTerritory = musicTerritory;
            this.deviceId = deviceId;
            this.deviceType = deviceType;
        }

        /**
         * Calling build twice gives two requests that share the same list instances.
         */
        public RecentActivityRequest build() {
            return new RecentActivityRequest(musicTerritory, deviceId, deviceType, activityTypes, contentQualities,
                    musicRequestIdentityContextToken, allowedParentalControls);
        }
        
        public Builder withContentQualities(List<ContentQuality> contentQualities) {
            this.contentQualities = contentQualities;
            return this;
        }
    }
}
