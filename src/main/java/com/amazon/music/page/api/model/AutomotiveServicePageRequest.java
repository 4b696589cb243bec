/*
 * Builds an immutable page request that adds device, app and content-id details to the common
 * fields of BasePageRequest. Callers create a Builder with the six required values, chain any
 * optional setters from either builder level, then call build, which passes the builder to the
 * constructor. The constructor first lets the base class copy its fields, then copies the nine
 * added ones, so later changes to the builder do not affect a request already built.
 */
package com.amazon.music.page.api.model;

/**
 * Input for the Automotive Page API request. Most of the data here is not required, so treat each as an optional piece.
 * The valid set of fields are included here.
 *
 *
 * @see BasePageRequest
 */
public class AutomotiveServicePageRequest extends BasePageRequest {

    /**
     * Each id list is held as one String; this class does not split, validate or format it.
     */
    private final String presetIds;
    private final String downloadedIds;
    private final String recentMusicIds;
    private final String recentlyCreatedLibraryPlaylistIds;
    private final String platform;
    private final String osVersion;
    private final String appVersion;
    private final String deviceModel;
    private final String marketPlaceId;

    /**
     * Package-private, so outside this package instances come only from Builder.build; optional
     * values that were never set arrive here as null.
     */
    AutomotiveServicePageRequest(Builder builder) {
        super(builder);
        presetIds = builder.presetIds;
        downloadedIds = builder.downloadedIds;
        recentMusicIds = builder.recentMusicIds;
        recentlyCreatedLibraryPlaylistIds = builder.recentlyCreatedLibraryPlaylistIds;
        platform = builder.platform;
        osVersion = builder.osVersion;
        appVersion = builder.appVersion;
        deviceModel = builder.deviceModel;
        marketPlaceId = builder.marketPlaceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDownloadedIds() {
        return downloadedIds;
    }

    public String getMarketPlaceId() {
        return marketPlaceId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPresetIds() {
        return presetIds;
    }

    public String getRecentMusicIds() {
        return recentMusicIds;
    }

    public String getRecentlyCreatedLibraryPlaylistIds() {
        return recentlyCreatedLibraryPlaylistIds;
    }

    /**
     * Passing itself as the type parameter makes every base setter return this Builder, so new
     * Builder(c, d, t, m, r, u).withCount(10).withPlatform(p).build() compiles even with the base
     * withCount in the middle of the chain.
     */
    public static class Builder extends BasePageRequest.Builder<Builder> {

        private String appVersion;
        private String deviceModel;
        private String downloadedIds;
        private String marketPlaceId;
        private String osVersion;
        private String platform;
        private String presetIds;
        private String recentMusicIds;
        private String recentlyCreatedLibraryPlaylistIds;

        /**
         * Constructor
         *
         * @param deviceId ID of the device.
         * @param deviceType ID of the device type.
         */
        public Builder(String customerId, String deviceId, String deviceType, String musicTerritory, String requestedContent, String uri) {
            // The six required values go straight to the base builder without any null checks.
            super(customerId, deviceId, deviceType, musicTerritory, requestedContent, uri);
        }

        public Builder withAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder withDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder withDownloadedIds(String downloadedIds) {
            this.downloadedIds = downloadedIds;
            return this;
        }

        public Builder withMarketPlaceId(String marketPlaceId) {
            this.marketPlaceId = marketPlaceId;
            return this;
        }

        /**
         * Spelled withOSVersion, while the matching getter is getOsVersion.
         */
        public Builder withOSVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder withPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder withPresetIds(String presetIds) {
            this.presetIds = presetIds;
            return this;
        }

        public Builder withRecentMusicIds(String recentMusicIds) {
            this.recentMusicIds = recentMusicIds;
            return this;
        }

        public Builder withRecentlyCreatedLibraryPlaylistIds(String recentlyCreatedLibraryPlaylistIds) {
            this.recentlyCreatedLibraryPlaylistIds = recentlyCreatedLibraryPlaylistIds;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        public AutomotiveServicePageRequest build() {
            // Each call makes a new request from the builder's current values, so one builder can
            // produce several requests.
            return new AutomotiveServicePageRequest(this);
        }
    }
}
