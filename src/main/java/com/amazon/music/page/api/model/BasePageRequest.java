/*
 * Holds the fields shared by every page request, plus a generic Builder that subclasses extend to
 * collect them. A subclass builder passes six required values to the base Builder constructor and
 * chains optional setters that return the subclass type through self(). Its build method then
 * calls the subclass constructor, which must call this constructor with the builder. All request
 * fields are final and copied once here, so a built request does not change afterward.
 */
package com.amazon.music.page.api.model;

import java.util.Locale;

/**
 * Representation of what a request could hold for fields.
 */
public abstract class BasePageRequest {

    private final String customerId;
    private final String deviceId;
    private final String deviceType;
    private final String musicTerritory;
    private final String requestedContent;
    private final String uri;
    private final String browseId;
    private final String nextToken;
    /**
     * Stays 0 when withCount is never called, since the builder's int field defaults to 0; no
     * range check is applied, so a negative count is kept as given.
     */
    private final int count;
    /**
     * Defaults to false when setIsExplicitLanguageFilterEnabled is never called.
     */
    private final boolean isExplicitLanguageFilterEnabled;
    private final String region;
    private final String stage;
    private final String locale;
    private final String mricToken;

    BasePageRequest(Builder<?> builder) {
        this.customerId = builder.customerId;
        this.deviceId = builder.deviceId;
        this.deviceType = builder.deviceType;
        this.musicTerritory = builder.musicTerritory;
        this.requestedContent = builder.requestedContent;
        this.uri = builder.uri;
        this.browseId = builder.browseId;
        this.nextToken = builder.nextToken;
        this.count = builder.count;
        this.isExplicitLanguageFilterEnabled = builder.isExplicitLanguageFilterEnabled;
        this.region = builder.region;
        // Stage falls back to "prod" both when withStage is never called and when it is called
        // with null.
        this.stage = builder.stage == null ? "prod" : builder.stage;
        // The Locale is turned into a String with toString, so Locale.US becomes "en_US" with an
        // underscore, not "en-US"; when no locale was set this stays null.
        this.locale = (builder.locale == null) ? null : builder.locale.toString();
        // The builder stores this value as mricToken, and callers read it back through
        // getMusicRequestIdentityContextToken.
        this.mricToken = builder.mricToken;
    }

    public String getBrowseId() {
        return browseId;
    }

    public int getCount() {
        return count;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLocale() {
        return locale;
    }

    public String getMusicRequestIdentityContextToken() {
        return mricToken;
    }

    public String getMusicTerritory() {
        return musicTerritory;
    }

    public String getNextToken() {
        return nextToken;
    }

    public String getRegion() {
        return region;
    }

    public String getRequestedContent() {
        return requestedContent;
    }

    public String getStage() {
        return stage;
    }

    public String getUri() {
        return uri;
    }

    public boolean isExplicitLanguageFilterEnabled() {
        return isExplicitLanguageFilterEnabled;
    }

    /**
     * The self-referencing bound lets each setter return T, the concrete subclass builder, instead
     * of this base type, so chains that mix base and subclass setters keep compiling.
     */
    public static abstract class Builder<T extends Builder> {

        /**
         * The six required values are final and set only by the constructor, while the optional
         * ones below may be set any number of times, with the last call before build winning.
         */
        private final String customerId;
        private final String deviceId;
        private final String deviceType;
        private final String musicTerritory;
        private final String requestedContent;
        private final String uri;
        private String browseId;
        private String nextToken;
        private int count;
        private boolean isExplicitLanguageFilterEnabled;
        private String region;
        private String stage;
        private Locale locale;
        private String mricToken;

        /**
         * Constructor for the client. Designed to initialize the various members that make up a page request.
         *
         * @param customerId The user account ID
         * @param deviceId The device ID
         * @param deviceType The device type of the account
         * @param musicTerritory The marketplace being used
         * @param requestedContent The content being requested
         * @param uri The URI of the requested page
         */
        Builder(String customerId, String deviceId, String deviceType, String musicTerritory, String requestedContent, String uri) {
            this.customerId = customerId;
            this.deviceId = deviceId;
            this.deviceType = deviceType;
            this.musicTerritory = musicTerritory;
            this.requestedContent = requestedContent;
            this.uri = uri;
        }

        /**
         * @return caller instance using generic
         */
        protected abstract T self();

        public T setIsExplicitLanguageFilterEnabled(boolean isExplicitLanguageFilterEnabled) {
            this.isExplicitLanguageFilterEnabled = isExplicitLanguageFilterEnabled;
            return self();
        }

        public T setMusicRequestIdentityContextToken(String mricToken) {
            this.mricToken = mricToken;
            return self();
        }

        public T withBrowseId(String browseId) {
            this.browseId = browseId;
            return self();
        }

        public T withCount(int count) {
            this.count = count;
            return self();
        }

        public T withLocale(Locale locale) {
            this.locale = locale;
            return self();
        }

        public T withNextToken(String nextToken) {
            this.nextToken= nextToken;
            return self();
        }

        public T withRegion(String region) {
            this.region = region;
            return self();
        }

        public T withStage(String stage) {
            this.stage = stage;
            return self();
        }

    }

}
