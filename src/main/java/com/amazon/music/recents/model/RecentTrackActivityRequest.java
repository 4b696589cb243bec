/*
 * Carries the parameters of a paged recent track-activity request, created either through the
 * public constructor or through Builder. The builder takes territory, device and activity types up
 * front. Content qualities and a page token can then be added by chained calls before build. Every
 * value, lists included, is stored by reference without checks or copies.
 */
package com.amazon.music.recents.model;

import java.util.List;

public class RecentTrackActivityRequest {

    private final String musicTerritory;
    private final String deviceId;
    private final String deviceType;
    private final List<ActivityType> activityTypes;
    private final String pageToken;
    private final List<ContentQuality> contentQualities;
    private final String musicRequestIdentityContextToken;
    private final AllowedParentalControls allowedParentalControls;

    /**
     * Unlike the builder, this constructor can set the identity context token and parental
     * controls; any argument may be null.
     */
    public RecentTrackActivityRequest(String musicTerritory, String deviceId, String deviceType,
            List<ActivityType> activityTypes, String pageToken, List<ContentQuality> contentQualities,
            String musicRequestIdentityContextToken, AllowedParentalControls allowedParentalControls) {
        this.musicTerritory = musicTerritory;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.activityTypes = activityTypes;
        this.pageToken = pageToken;
        this.contentQualities = contentQualities;
        this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
        this.allowedParentalControls = allowedParentalControls;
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

    public String getPageToken() {
        return pageToken;
    }

    public static final class Builder {

        private String musicTerritory;
        private String deviceId;
        private String deviceType;
        /**
         * Unset fields stay null, so a builder used only with its constructor and build yields
         * null content qualities, page token, token and parental controls.
         */
        private List<ContentQuality> contentQualities;
        private List<ActivityType> activityTypes;
        private String pageToken;
        private String musicRequestIdentityContextToken;
        private AllowedParentalControls allowedParentalControls;
        
        /**
         * The activity types list is kept as given, so later changes to it show in every request
         * built from this builder, including ones built before the change.
         */
        public Builder(String musicTerritory, String deviceId, String deviceType,
                List<ActivityType> activityTypes) {
            super();
            this.musicTerritory = musicTerritory;
            this.deviceId = deviceId;
            this.deviceType = deviceType;
            this.activityTypes = activityTypes;
        }

        /**
         * Each call makes a new request from the current field values, so one builder can produce
         * several requests, such as one per pageToken value.
         */
        public final RecentTrackActivityRequest build() {
            return new RecentTrackActivityRequest(musicTerritory, deviceId, deviceType, activityTypes, pageToken,
                    contentQualities, musicRequestIdentityContextToken, allowedParentalControls);
        }

        public final Builder contentQualities(List<ContentQuality> contentQualities) {
            this.contentQualities = contentQualities;
            return this;
        }

        /**
         * Passing null clears a token set earlier.
         */
        public final Builder pageToken(String pageToken) {
            this.pageToken = pageToken;
            return this;
        }
    }
}
