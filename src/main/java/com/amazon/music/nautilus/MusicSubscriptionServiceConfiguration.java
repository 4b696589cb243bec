/*
 * Immutable settings for MusicSubscriptionService: device id, device type, territory, service URL,
 * request interceptor, and a flag that marks the initial update as disabled. The Builder checks
 * the five required values in its constructor, and withInitialUpdateDisabled can switch the flag
 * on. build then passes the builder to the private constructor, which copies every field.
 */
package com.amazon.music.nautilus;

import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

import org.apache.commons.lang3.Validate;

public class MusicSubscriptionServiceConfiguration {
    private final String deviceId;
    private final String deviceType;
    private final String musicTerritory;
    private final URL musicSubscriptionUrl;
    private final RequestInterceptor requestInterceptor;
    private final boolean disableInitialUpdate;

    /**
     * Private, so instances come only from Builder.build, whose values were already checked.
     */
    private MusicSubscriptionServiceConfiguration(Builder builder) {
        this.deviceId = builder.deviceId;
        this.deviceType = builder.deviceType;
        this.musicTerritory = builder.musicTerritory;
        this.musicSubscriptionUrl = builder.musicSubscriptionUrl;
        this.requestInterceptor = builder.requestInterceptor;
        this.disableInitialUpdate = builder.disableInitialUpdate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public URL getMusicSubscriptionUrl() {
        return musicSubscriptionUrl;
    }

    public String getMusicTerritory() {
        return musicTerritory;
    }

    public RequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    /**
     * True only if withInitialUpdateDisabled was called on the builder before build.
     */
    public boolean shouldDisableInitialUpdate() {
        return disableInitialUpdate;
    }

    public static final class Builder {
        private final String deviceId;
        private final String deviceType;
        private final String musicTerritory;
        private final URL musicSubscriptionUrl;
        private final RequestInterceptor requestInterceptor;
        /**
         * Defaults to false. It is the only field not set in the Builder constructor, so it is not
         * final.
         */
        private boolean disableInitialUpdate = false;

        public Builder(String deviceId, String deviceType, String musicTerritory, URL musicSubscriptionUrl, RequestInterceptor requestInterceptor) {
            // Validate.notEmpty throws NullPointerException for null and IllegalArgumentException
            // for an empty string, so a bad value fails here rather than at build.
            this.deviceId = Validate.notEmpty(deviceId, "deviceId cannot be null or empty");
            this.deviceType = Validate.notEmpty(deviceType, "deviceType cannot be null or empty");
            this.musicTerritory = Validate.notEmpty(musicTerritory, "musicTerritory cannot be null or empty");
            this.musicSubscriptionUrl = Validate.notNull(musicSubscriptionUrl, "musicSubscriptionUrl cannot be null");
            this.requestInterceptor = Validate.notNull(requestInterceptor, "requestInterceptor cannot be null");
        }

        public MusicSubscriptionServiceConfiguration build() {
            return new MusicSubscriptionServiceConfiguration(this);
        }

        /**
         * Returns the same builder for chaining, e.g. new
         * Builder(...).withInitialUpdateDisabled().build(). Calling it more than once has the same
         * effect as calling it once.
         */
        public Builder withInitialUpdateDisabled() {
            this.disableInitialUpdate = true;
            return this;
        }
    }
}
