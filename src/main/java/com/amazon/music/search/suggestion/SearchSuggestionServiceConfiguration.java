/*
 * Supplies the endpoint, the request interceptor, and the territory and device values that
 * HttpSearchSuggestionService stamps on every request.
 */
package com.amazon.music.search.suggestion;

import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

public interface SearchSuggestionServiceConfiguration {

    URL getURL();

    RequestInterceptor getRequestInterceptor();

    String getMusicTerritory();

    String getDeviceId();

    String getDeviceType();
}
