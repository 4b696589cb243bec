/*
 * Base client that sends a text-search request after stamping it with territory, customer identity
 * and locale from a Configuration. search always calls addDeviceInfo first. When the request has
 * no result specs, it returns a response with an empty result list and makes no call. Otherwise it
 * asks the subclass for a call, executes it with the shared ObjectMapper and lets any VolleyError
 * reach the caller.
 */
package com.amazon.music.search;

import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.tenzing.textsearch.v1_1.CustomerIdentity;
import com.amazon.tenzing.textsearch.v1_1.SearchResponse;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

public abstract class SearchService {
    /**
     * A single mapper is shared by all instances and used to read every response.
     */
    private static final ObjectMapper MAPPER = Mappers.getMapper();

    /**
     * The configuration is read afresh on every request, so values it returns can change between
     * searches.
     */
    public interface Configuration {
        /**
         * Returns the configured url.
         */
        public URL getTenzingTextSearchUrl();

        /**
         * Returns the configured customer id.
         */
        public String getCustomerId();
        
        /**
         * Returns the configured customer identity context token
         */
        public String getMusicRequestIdentityContextToken();

        /**
         * Returns the configured device id.
         */
        public String getDeviceId();

        /**
         * Returns the configured device type.
         */
        public String getDeviceType();

        /**
         * Returns the configured locale.
         */
        public Locale getLanguageLocale();
        
        /**
         * Returns the music territory.
         */
        public String getMusicTerritory();

        /**
         * Returns the request interceptor.
         */
        public RequestInterceptor getRequestInterceptor();
    }

    private final Configuration mConfiguration;

    public SearchService(final Configuration configuration) {
        mConfiguration = configuration;
    }

    /**
     * Mutates the caller's request, overwriting any territory, identity or locale already set. The
     * locale is sent in Java's toString form, so Locale.US becomes "en_US". getLanguageLocale must
     * therefore not return null.
     */
    protected void addDeviceInfo(final com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest) {
        searchRequest.setMusicTerritory(mConfiguration.getMusicTerritory());
        final CustomerIdentity customerIdentity = CustomerIdentity.builder()
                .withDeviceId(mConfiguration.getDeviceId())
                .withDeviceType(mConfiguration.getDeviceType())
                .withSessionId("123-1234567-5555555")
                .withCustomerId(mConfiguration.getCustomerId())
                .withMusicRequestIdentityContextToken(mConfiguration.getMusicRequestIdentityContextToken())
                .build();
        searchRequest.setCustomerIdentity(customerIdentity);
        searchRequest.setLocale(mConfiguration.getLanguageLocale().toString());
    }

    protected Configuration getConfiguration() {
        return mConfiguration;
    }

    protected abstract CoralCall<com.amazon.tenzing.textsearch.v1_1.SearchRequest, SearchResponse> getSearchCall(
            final com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest);

    /**
     * Device info is stamped even when the request is answered locally because it has no result
     * specs.
     */
    public SearchResponse search(final com.amazon.tenzing.textsearch.v1_1.SearchRequest searchRequest)
            throws VolleyError {
        addDeviceInfo(searchRequest);
        return searchRequest.getResultSpecs().isEmpty() ?
                SearchResponse.builder()
                        .withResults(Arrays.<com.amazon.tenzing.textsearch.v1_1.SearchResult>asList()).build() :
                getSearchCall(searchRequest).execute(MAPPER);
    }
}
