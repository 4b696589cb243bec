/*
 * Holds the client settings in immutable fields and is built through Builder. Builder's
 * constructor collects the required values, and build() validates them by way of the private
 * constructor. In the shown code, only the service URL and the request interceptor are read back,
 * through package-private getters that CloudQueueService uses.
 */
package com.amazon.mp3.cloudqueue;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.marketplace.Marketplace;

import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * Configurations for MPQS client.
 */
public final class Configuration {
    private final Marketplace marketplace;
    private final String musicTerritory;
    private final String deviceId;
    private final String deviceType;
    private final URL mpqsV2Url;
    private final RequestInterceptor requestInterceptor;
    private final String language;

    private Configuration(Marketplace marketplace, String musicTerritory, String deviceId,
            String deviceType, URL mpqsV2Url, RequestInterceptor requestInterceptor, String language) {
        // marketplace and musicTerritory must have at least one value
        if (marketplace == null && StringUtils.isEmpty(musicTerritory)) {
            // Builder always passes a null marketplace, so a null or empty musicTerritory ends
            // here; for example, build() with musicTerritory null throws NullPointerException.
            throw new NullPointerException();
        }
        // notBlank throws NullPointerException for a null id and IllegalArgumentException for an
        // empty or whitespace-only one; the interceptor and the language are not checked and may
        // be null.
        Validate.notBlank(deviceId);
        Validate.notBlank(deviceType);
        Validate.notNull(mpqsV2Url);
        this.marketplace = marketplace;
        this.musicTerritory = musicTerritory;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.mpqsV2Url = mpqsV2Url;
        this.requestInterceptor = requestInterceptor;
        this.language = language;
    }

    URL getMpqsUrl() {
        return mpqsV2Url;
    }

    RequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    public static class Builder {
        // Required
        private final String musicTerritory;
        private final String deviceId;
        private final String deviceType;
        private final URL mpqsV2Url;
        private final RequestInterceptor requestInterceptor;

        // Optional
        private Marketplace marketplace = null;
        private String language = null;

        /**
         * Stores the values without checking them; validation waits until build() runs the private
         * constructor.
         */
        public Builder(String musicTerritory, String deviceId, String deviceType, URL mpqsV2Url,
                RequestInterceptor requestInterceptor) {
            this.musicTerritory = musicTerritory;
            this.deviceId = deviceId;
            this.deviceType = deviceType;
            this.mpqsV2Url = mpqsV2Url;
            this.requestInterceptor = requestInterceptor;
        }

        /**
         * Builds a configuration.
         */
        public Configuration build() {
            return new Configuration(marketplace, musicTerritory, deviceId, deviceType, mpqsV2Url,
                    requestInterceptor, language);
        }

        /**
         * Sets the user's language.
         */
        public Builder withLanguage(String language) {
            // Returns the same builder so calls can chain before build(); a null language is
            // accepted.
            this.language = language;
            return this;
        }
    }
}
