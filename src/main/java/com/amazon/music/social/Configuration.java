/*
 * Holds the two settings every service call needs: the request interceptor attached to each call
 * and the marketplace that picks the endpoint URL. Instances come only from the nested Builder,
 * whose build() rejects a missing value, so a built Configuration never has null fields and never
 * changes.
 */
package com.amazon.music.social;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.marketplace.Marketplace;

import org.apache.commons.lang3.Validate;

public class Configuration {
    private final RequestInterceptor mRequestInterceptor;
    private final Marketplace marketPlace;

    private Configuration(RequestInterceptor requestInterceptor, Marketplace marketPlace) {
        this.mRequestInterceptor = requestInterceptor;
        this.marketPlace = marketPlace;
    }

    public Marketplace getMarketPlace() {
        return marketPlace;
    }

    public RequestInterceptor getRequestInterceptor() {
        return mRequestInterceptor;
    }

    /**
     * Setters may be called in any order and repeated, and the last value wins. build() can be
     * called more than once, each time making a new instance from the current values.
     */
    public static final class Builder {
        // Mandatory params
        private RequestInterceptor mRequestInterceptor;
        private Marketplace marketPlace;

        public Configuration build() {
            // Validate.notNull throws NullPointerException with the given message, so a Builder
            // lacking either setting cannot produce a Configuration.
            Validate.notNull(mRequestInterceptor, "requestInterceptor cannot be null");
            Validate.notNull(marketPlace, "marketplace cannot be null");
            return new Configuration(mRequestInterceptor, marketPlace);
        }

        public Configuration.Builder withMarketplace(Marketplace marketPlace) {
            this.marketPlace = marketPlace;
            return this;
        }

        public Configuration.Builder withRequestInterceptor(RequestInterceptor requestInterceptor) {
            this.mRequestInterceptor = requestInterceptor;
            return this;
        }
    }
}
