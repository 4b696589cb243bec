/*
 * Sends a suggestion request over HTTP. query stamps the request with the territory, device id and
 * device type from the configuration, then builds a SuggestCall against the configured URL and
 * request interceptor. It applies a retry policy and runs the call with the shared mapper,
 * returning the decoded response. Volley errors propagate to the caller.
 */
package com.amazon.music.search.suggestion;

import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.tenzing.textsearch.v1_1.SuggestRequest;
import com.amazon.tenzing.textsearch.v1_1.SuggestResponse;
import com.amazon.tenzing.textsearch.v1_1.external.SuggestCall;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URL;

import org.apache.commons.lang3.Validate;

public class HttpSearchSuggestionService implements SearchSuggestionService {

    private static final ObjectMapper MAPPER = Mappers.getMapper();
    private final SearchSuggestionServiceConfiguration configuration;
    /**
     * This field is only checked for null in setRetryPolicy. While it is non-null, each call gets
     * a Volley policy with a 20,000 ms initial timeout, one retry and a backoff multiplier of 1.
     */
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(20_000, 1, 1);

    public HttpSearchSuggestionService(final SearchSuggestionServiceConfiguration configuration) {
        Validate.notNull(configuration, "Configuration cannot be null");
        this.configuration = configuration;
    }

    private void setRetryPolicy(final CoralCall coralCall) {
        if (retryPolicy != null) {
            coralCall.setRetryPolicy(new DefaultRetryPolicy(20_000, 1, 1));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public SuggestResponse query(final SuggestRequest suggestRequest) throws VolleyError {
        final URL url = configuration.getURL();
        final RequestInterceptor requestInterceptor = configuration.getRequestInterceptor();
        // These setters overwrite any territory or device values the caller put on the request, so
        // the configuration's values are the ones sent.
        suggestRequest.setMusicTerritory(configuration.getMusicTerritory());
        suggestRequest.setDeviceId(configuration.getDeviceId());
        suggestRequest.setDeviceType(configuration.getDeviceType());

        SuggestCall call = new SuggestCall(url, suggestRequest, requestInterceptor);
        setRetryPolicy(call);

        return call.execute(MAPPER);
    }
}
