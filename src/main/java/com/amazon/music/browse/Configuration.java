/*
 * Holds the request interceptor and the three service endpoints that DefaultBrowseService reads on
 * every call. The home URL serves page requests, the muse URL serves artist, hierarchy and
 * top-entity calls, and the track lookup URL serves lookups. Instances are immutable and made only
 * through the Builder.
 */
package com.amazon.music.browse;

import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

import org.apache.commons.lang3.Validate;

public final class Configuration {

    private final RequestInterceptor requestInterceptor;

    private final URL trackLookupURL;

    private final URL getHomeURL;

    private final URL museURL;

    private Configuration(
            final RequestInterceptor requestInterceptor,
            final URL trackLookupURL,
            final URL getHomeURL,
            final URL museURL)
    {
        this.requestInterceptor = requestInterceptor;
        this.trackLookupURL = trackLookupURL;
        this.getHomeURL = getHomeURL;
        this.museURL = museURL;
    }

    public URL getHomeURL() {
        return getHomeURL;
    }

    public URL getMuseURL() {
        return museURL;
    }

    public RequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    public URL getTrackLookupURL() {
        return trackLookupURL;
    }

    public static final class Builder {
        private RequestInterceptor requestInterceptor;
        private URL trackLookupURL;
        private URL getHomeURL;
        private URL museURL;

        /**
         * Only the interceptor is required: any URL left unset stays null, and build() still
         * succeeds.
         */
        public Configuration build() {
            Validate.notNull(this.requestInterceptor, "requestInterceptor cannot be null");
            return new Configuration(this.requestInterceptor, this.trackLookupURL, this.getHomeURL, this.museURL);
        }

        /**
         * Each setter returns this for chaining, and a later call replaces an earlier value.
         */
        public Builder withGetHomeURL(final URL getHomeUrl) {
            this.getHomeURL = getHomeUrl;
            return this;
        }

        public Builder withMuseURL(final URL museURL) {
            this.museURL = museURL;
            return this;
        }

        public Builder withRequestInterceptor(final RequestInterceptor requestInterceptor) {
            this.requestInterceptor = requestInterceptor;
            return this;
        }

        public Builder withTrackLookupURL(final URL trackLookupURL) {
            this.trackLookupURL = trackLookupURL;
            return this;
        }
    }
}
