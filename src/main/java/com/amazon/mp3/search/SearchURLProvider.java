package com.amazon.mp3.search;

import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.music.marketplace.Marketplace;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to determine the Search URL to use when searching.
 */
public class SearchURLProvider {

    /**
     * Every URL comes from the current EndpointsProvider at call time, so a change of endpoints
     * takes effect on the next call without any caching here.
     */
    private static final String TAG = "SearchURLProvider";
    private static final Map<Marketplace, URL> mURLMap = new HashMap<Marketplace, URL>(7);

    /**
     * Each getter passes on any exception thrown while resolving the endpoint, so callers must
     * handle failure.
     */
    public static URL getInstantSearchURL() throws Exception {
        return EndpointsProvider.get().getTenzingInstantSearchEndpoint();
    }

    public static URL getSuggestionURL() throws Exception {
        return EndpointsProvider.get().getTenzingSuggestionEndpoint();
    }

    /**
     * @return URL to use when searching
     */
    public static URL getURL() throws Exception {
        return EndpointsProvider.get().getTenzingEndpoint();
    }

}
