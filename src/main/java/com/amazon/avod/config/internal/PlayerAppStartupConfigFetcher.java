/*
 * Builds one request to the GetAppStartupConfig path, runs it synchronously through the
 * ServiceClient, and returns the body as parsed by PlayerAppStartupConfigResponse.Parser. The
 * response parser is held in a field and reused for every fetch. A failed call surfaces as a
 * thrown exception rather than a null result.
 */
package com.amazon.avod.config.internal;

import com.amazon.avod.http.PlaybackHttpRequestBuilder;
import com.amazon.avod.http.RequestBuildException;
import com.amazon.avod.http.RequestPriority;
import com.amazon.avod.http.ServiceClient;
import com.amazon.avod.json.ServiceResponseParser;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.IETFUtils;
import com.amazon.bolthttp.BoltException;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.Response;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Locale;

/**
 * Sends requests to GetAppStartupConfig to fetch the PlayerAppStartupConfig.
 */
class PlayerAppStartupConfigFetcher {

    /**
     * The anonymous subclass only overrides getSaveFilename, so every response is tied to the
     * fixed name "playerAppStartupConfig" whatever the request.
     */
    private final ServiceResponseParser<PlayerAppStartupConfigResponse>  mParser
            = new ServiceResponseParser<PlayerAppStartupConfigResponse>(new PlayerAppStartupConfigResponse.Parser()) {
        @Override
        public String getSaveFilename(final Request<PlayerAppStartupConfigResponse> request) {
            return "playerAppStartupConfig";
        }
    };

    private final ServiceClient mServiceClient;

    /**
     * The production path uses the shared ServiceClient instance, while the other constructor lets
     * a caller supply its own.
     */
    PlayerAppStartupConfigFetcher() {
        this(ServiceClient.getInstance());
    }

    /**
     * Allows the service client to be injected.
     */
    PlayerAppStartupConfigFetcher(final ServiceClient serviceClient) {
        mServiceClient = Preconditions.checkNotNull(serviceClient, "serviceClient");
    }

    /**
     * A method that creates and sends a GetAppStartupConfig request and then parses and returns the response
     * from the server.
     *
     * @return The parsed {@link PlayerAppStartupConfigResponse}.
     * @throws BoltException If executing the request failed.
     * @throws RequestBuildException If building the request failed.
     */
    public PlayerAppStartupConfigResponse fetch() throws BoltException, RequestBuildException {
        // Only the current default locale is sent. The set is rendered as a comma-separated locale
        // string, so with this single element the parameter carries one locale.
        final ImmutableSet<Locale> supportedLocales =
                new ImmutableSet.Builder<Locale>()
                        .add(Locale.getDefault())
                        .build();

        // Asks for both the customer and device sections, which the response parser reads into
        // customerConfig and deviceConfig.
        final ImmutableMap<String, String> fields = ImmutableMap.of(
                "customer", "true",
                "device", "true");

        // ImmutableMap.Builder rejects duplicate keys on build, so the fields map must not reuse
        // "version" or "supportedLocales". With Accept-Language suppressed and an empty
        // authentication map, the locale reaches the server only through the supportedLocales
        // parameter.
        final Request<PlayerAppStartupConfigResponse> request = PlaybackHttpRequestBuilder.<PlayerAppStartupConfigResponse>newBuilder()
                .setUrlPath("/cdp/usage/v3/GetAppStartupConfig")
                .setUrlParamMap(ImmutableMap.<String, String>builder()
                        .put("version", "1")
                        .put("supportedLocales",
                                IETFUtils.toAmazonLocaleStringCommaSeparated(supportedLocales))
                        .putAll(fields)
                        .build())
                .suppressAcceptLanguageHeader()
                .setResponseParser(mParser)
                .setAuthentication(ImmutableMap.<String, String>of())
                .setRequestPriority(RequestPriority.CRITICAL)
                .build();

        // Blocks the calling thread until the response is available.
        final Response<PlayerAppStartupConfigResponse> response = mServiceClient.executeSync(request);
        // Errors come back inside the Response rather than being thrown. Rethrowing here means
        // getValue is reached only on success.
        if (response.hasException()) {
            throw response.getException();
        }
        DLog.logf("Successfully parsed player app startup config.");
        return response.getValue();
    }
}
