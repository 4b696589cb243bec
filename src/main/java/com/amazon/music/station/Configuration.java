/*
 * Holds the immutable settings a station client needs: a marketplace or music territory, device id
 * and type, two service URLs, a request interceptor, a content selector and an optional language.
 * Callers pass the required values to the nested Builder's constructor, may add a language with
 * withLanguage, and call build(), which hands everything to the private constructor. Validation
 * runs only in that constructor, so bad arguments surface at build() rather than when the Builder
 * is created. The getters are package-private, so only code in this package reads the settings.
 */
package com.amazon.music.station;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.marketplace.Marketplace;

import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * StationManager specific "configuration" to Play Artist Station API
 */
public final class Configuration {

    /** refer to the JavaDocs of {@link Builder#withLanguage(String)} */
    private final String language;
    private final Marketplace marketplace;
    private final String musicTerritory;
    private final String deviceId;
    private final String deviceType;
    private final URL stationURL;
    private final URL stationBrowseURL;
    private final RequestInterceptor requestInterceptor;
    private final StationContentSelector contentSelector;

    private Configuration(final Marketplace marketplace,
                          final String musicTerritory,
                          final String deviceId,
                          final String deviceType,
                          final URL stationURL,
                          final URL stationBrowseURL,
                          final RequestInterceptor requestInterceptor,
                          final StationContentSelector contentSelector,
                          final String language)
    {
        // At least one locale source must be present: a null marketplace with territory "US"
        // passes, while a null marketplace with a null or empty territory throws
        // NullPointerException.
        if (marketplace == null && StringUtils.isEmpty(musicTerritory)) {
            throw new NullPointerException("Either Marketplace or musicTerritory should be not null.");
        }
        // notBlank throws NullPointerException for null and IllegalArgumentException for empty or
        // whitespace-only ids; notNull throws NullPointerException. Language is never checked and
        // may stay null.
        Validate.notBlank(deviceId);
        Validate.notBlank(deviceType);
        Validate.notNull(stationURL);
        Validate.notNull(stationBrowseURL);
        Validate.notNull(requestInterceptor);
        Validate.notNull(contentSelector);
        this.marketplace = marketplace;
        this.musicTerritory = musicTerritory;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.stationURL = stationURL;
        this.stationBrowseURL = stationBrowseURL;
        this.requestInterceptor = requestInterceptor;
        this.contentSelector = contentSelector;
        this.language = language;
    }

    StationContentSelector getContentSelector() {
        return contentSelector;
    }


    String getDeviceId() {
        return deviceId;
    }


    String getDeviceType() {
        return deviceType;
    }

    String getLanguage() {
        return language;
    }

    Marketplace getMarketplace() {
        return marketplace;
    }

    String getMusicTerritory() { return musicTerritory; }

    RequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    URL getStationURL() {
        return stationURL;
    }

    URL getstationBrowseURL() {
        return stationBrowseURL;
    }

    /**
     * Factory to create {@link Configuration} objects.
     */
    public static class Builder {

        /** Refer to the JavaDocs of {@link #withLanguage(String)} */
        private String language = null;
        /**
         * No Builder method assigns this, so a Configuration built through the Builder always has
         * a null marketplace and must rely on a non-empty musicTerritory to pass the constructor
         * check.
         */
        private Marketplace marketplace = null;
        private final String musicTerritory;
        private final String deviceId;
        private final String deviceType;
        private final URL stationURL;
        private final URL stationBrowseURL;
        private final RequestInterceptor requestInterceptor;
        private final StationContentSelector contentSelector;

        /**
         * Arguments are stored without checks; a null or blank value only fails later, when
         * build() runs the constructor's validation.
         */
        public Builder(final String musicTerritory,
                       final String deviceId,
                       final String deviceType,
                       final URL stationURL,
                       final URL stationBrowseURL,
                       final RequestInterceptor requestInterceptor,
                       final StationContentSelector contentSelector)
        {
            this.musicTerritory = musicTerritory;
            this.deviceId = deviceId;
            this.deviceType = deviceType;
            this.stationURL = stationURL;
            this.stationBrowseURL = stationBrowseURL;
            this.requestInterceptor = requestInterceptor;
            this.contentSelector = contentSelector;
        }

        /**
         * Each call creates a new Configuration from the builder's current state, so a
         * withLanguage call made after build() affects only later builds.
         */
        public Configuration build() {
            return new Configuration(
                    marketplace,
                    musicTerritory,
                    deviceId,
                    deviceType,
                    stationURL,
                    stationBrowseURL,
                    requestInterceptor,
                    contentSelector,
                    language);
        }

        /**
         * <p>BCP47 language code that represents the language that the track MetaData should be displayed in.</p>
         * @return this Builder
         */
        public Builder withLanguage(final String language) {
            // Null is accepted and leaves the language unset; returning this allows chaining such
            // as new Builder(...).withLanguage("en-US").build().
            this.language = language;
            return this;
        }

    }
}
