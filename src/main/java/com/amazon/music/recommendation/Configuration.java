/*
 * Holds the interceptor and endpoint URL handed to the recommendation service, and converts an
 * explicit-filter flag into AllowedParentalControls for the request builders. Instances come only
 * from the Builder, whose two setters reject null. build itself checks nothing, so a value whose
 * setter was skipped stays null.
 */
package com.amazon.music.recommendation;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicensembleservice.AllowedParentalControls;

import java.net.URL;

import org.apache.commons.lang3.Validate;

/**
 * Configuration Object specifying data for the RecommendationService
 */
public final class Configuration {

    private final RequestInterceptor requestInterceptor;
    private final URL recommendationUrl;

    private Configuration(final RequestInterceptor requestInterceptor, final URL recommendationUrl) {
        this.requestInterceptor = requestInterceptor;
        this.recommendationUrl = recommendationUrl;
    }

    /**
     * Static and protected so the providers in this package can call it without a Configuration
     * instance. Passing true yields hasExplicitLanguage false, and passing false yields true. A
     * new object is created on each call.
     */
    protected static AllowedParentalControls getParentalControls(final boolean explicitFilterEnabled) {
        final AllowedParentalControls parentalControls = new AllowedParentalControls();
        parentalControls.setHasExplicitLanguage(!explicitFilterEnabled);
        return parentalControls;
    }

    URL getRecommendationUrl() {
        return recommendationUrl;
    }

    RequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    /**
     * Builder to create Configuration instances
     */
    public static final class Builder {

        private RequestInterceptor requestInterceptor;
        private URL recommendationUrl;

        /**
         * No validation here: building without calling both setters leaves the missing value null.
         */
        public Configuration build() {
            return new Configuration(this.requestInterceptor, this.recommendationUrl);
        }

        /**
         * @param recommendationURL the URL for the recommendation service endpoint
         * @return Configuration.Builder
         */
        public Builder withRecommendationURL(final URL recommendationURL) {
            // Validate.notNull throws NullPointerException with this message, so a null URL fails
            // at configuration time.
            Validate.notNull(recommendationURL, "recommendationUrl can't be null");
            this.recommendationUrl = recommendationURL;
            return this;
        }

        /**
         * @param requestInterceptor hermes request interceptor applied to service requests
         * @return Configuration.Builder
         */
        public Builder withRequestInterceptor(final RequestInterceptor requestInterceptor) {
            // A null interceptor is rejected the same way, before it is stored.
            Validate.notNull(requestInterceptor, "requestInterceptor can't be null");
            this.requestInterceptor = requestInterceptor;
            return this;
        }
    }
}
