/*
 * Supplies the values HttpInstantSearchSuggestionService reads on each query: identity, locale,
 * territory, endpoint URL and the interceptor handed to each call.
 */
package com.amazon.music.search.suggestion.instantsearch;

import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

public interface InstantSearchSuggestionServiceConfiguration {
	String getDeviceType();
	String getDeviceId();
	String getLocale();
	String getMusicTerritory();
	String getCustomerId();
	String getSessionId();
	URL getURL();
	RequestInterceptor getRequestInterceptor();
}
