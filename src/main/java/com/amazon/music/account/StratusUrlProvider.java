package com.amazon.music.account;

import com.amazon.music.marketplace.Marketplace;

import java.net.URL;

/**
 * The interface for an object that provides endpoint urls for Stratus.
 */
public interface StratusUrlProvider {
    /**
     * Get the default Stratus url.
     *
     * @return the default Stratus url
     */
    URL getDefaultStratusUrl();

    /**
     * Gets the Stratus url that is appropriate for the given marketplace.
     *
     * @param marketplace the marketplace of the request
     * @return the Stratus url that is suitable for the provided marketplace
     */
    URL getStratusUrl(final Marketplace marketplace);
}
