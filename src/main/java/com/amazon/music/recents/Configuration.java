/*
 * Immutable holder for the request interceptor, marketplace and content access type; the recents
 * service uses the interceptor on each call and the marketplace to pick its base URL.
 */
package com.amazon.music.recents;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.ContentAccessType;
import com.amazon.music.marketplace.Marketplace;

public class Configuration {
    private final RequestInterceptor requestInterceptor;
    /**
     * Used as the key into the environment's URL table, so a marketplace without an entry makes
     * URL creation throw.
     */
    private final Marketplace marketPlace;
    private final ContentAccessType contentAccessType;

    public Configuration(RequestInterceptor requestInterceptor, Marketplace marketPlace,
                         ContentAccessType contentAccessType) {
        this.requestInterceptor = requestInterceptor;
        this.marketPlace = marketPlace;
        this.contentAccessType = contentAccessType;
    }

    public ContentAccessType getContentAccessType() {
        return contentAccessType;
    }

    public Marketplace getMarketPlace() {
        return marketPlace;
    }

    public RequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }
}
