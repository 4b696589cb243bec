/*
 * Fills a text-search request with the caller's identity, locale and territory from a
 * configuration object, then sends it over HTTP and returns the decoded response. The
 * configuration is read again on every query, so values it reports differently between calls take
 * effect on the next request. The JSON mapper comes from Mappers and is shared by every instance.
 */
package com.amazon.music.search.suggestion.instantsearch;

import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.tenzing.textsearch.v1_1.CustomerIdentity;
import com.amazon.tenzing.textsearch.v1_1.InstantSearchRequest;
import com.amazon.tenzing.textsearch.v1_1.InstantSearchResponse;
import com.amazon.tenzing.textsearch.v1_1.external.InstantSearchCall;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;

import org.apache.commons.lang3.Validate;

public class HttpInstantSearchSuggestionService implements InstantSearchSuggestionService {
	private static final ObjectMapper MAPPER = Mappers.getMapper();
	
	private final InstantSearchSuggestionServiceConfiguration configuration;
	private final RetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1f);

	public HttpInstantSearchSuggestionService(InstantSearchSuggestionServiceConfiguration configuration) {
		Validate.notNull(configuration, "Configuration cannot be null");
		
		this.configuration = configuration;
	}

	/**
	 * Gives the call a Volley policy with a 20000 ms timeout, one retry and a backoff multiplier
	 * of 1.
	 */
	private void setRetryPolicy(CoralCall call) {
		if (this.retryPolicy != null) {
			call.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
		}
	}

	@Override
	public InstantSearchResponse query(InstantSearchRequest instantSearchRequest) throws VolleyError {
		CustomerIdentity customerIdentity = CustomerIdentity.builder()
				.withCustomerId(configuration.getCustomerId())
				.withSessionId(configuration.getSessionId())
				.withDeviceId(configuration.getDeviceId())
				.withDeviceType(configuration.getDeviceType())
				.build();
		// Overwrites any identity, locale or territory the caller already set on the request,
		// which is changed in place rather than copied.
		instantSearchRequest.setCustomerIdentity(customerIdentity);
		instantSearchRequest.setLocale(this.configuration.getLocale());
		instantSearchRequest.setMusicTerritory(this.configuration.getMusicTerritory());
		
		URL url = this.configuration.getURL();
		RequestInterceptor requestInterceptor = this.configuration.getRequestInterceptor();
		InstantSearchCall call = new InstantSearchCall(url, instantSearchRequest, requestInterceptor);
		setRetryPolicy(call);
		
		return call.execute(MAPPER);
	}
}
