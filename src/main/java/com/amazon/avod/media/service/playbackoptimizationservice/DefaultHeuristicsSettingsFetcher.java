/*
 * Downloads the default playback settings with one synchronous GET and turns them into a validated
 * key/value map. The request goes through the shared service client, and the parsed body is passed
 * to the transformer and then to the validator. A request that comes back with no value gives an
 * empty map. A build, network or validation failure is reported to the playback event reporter,
 * and the method then returns null.
 */
package com.amazon.avod.media.service.playbackoptimizationservice;

import com.amazon.atvplaybackresource.PlaybackSettings;
import com.amazon.avod.http.PlaybackHttpRequestBuilder;
import com.amazon.avod.http.RequestBuildException;
import com.amazon.avod.http.RequestPriority;
import com.amazon.avod.http.ServiceClient;
import com.amazon.avod.json.JacksonCache;
import com.amazon.avod.json.ServiceResponseParser;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playbackresource.PlaybackSettingsTransformer;
import com.amazon.avod.qahooks.PlaybackQAEvent;
import com.amazon.avod.qahooks.PlaybackQAMetric;
import com.amazon.avod.qahooks.QALog;
import com.amazon.avod.util.DLog;
import com.amazon.bolthttp.BoltException;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.Response;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Performs heuristics configuration settings download.
 */
class DefaultHeuristicsSettingsFetcher {
    private final ServiceClient mHttpServiceClient;
    private final PlaybackSettingsTransformer mPlaybackSettingsTransformer;
    private final HeuristicsConfigurationValidator mHeuristicsConfigurationValidator;
    private final PlaybackEventReporter mPlaybackEventReporter;

    /**
     * Overrides only the save filename. It returns one fixed name whatever the request is.
     */
    private final ServiceResponseParser<PlaybackSettings> mSettingsResponseParser = new ServiceResponseParser<PlaybackSettings>(
            new PlaybackSettings.Parser(JacksonCache.OBJECT_MAPPER)) {
        @Override
        public String getSaveFilename(@Nonnull final Request<PlaybackSettings> request) {
            return "GetDefaultSettings.json";
        }
    };

    /**
     * Production path: uses the shared service client, and gives the transformer the same reporter
     * that records errors here.
     */
    DefaultHeuristicsSettingsFetcher(@Nonnull final PlaybackEventReporter playbackEventReporter) {
        this(ServiceClient.getInstance(), new PlaybackSettingsTransformer(playbackEventReporter),
                new HeuristicsConfigurationValidator(), playbackEventReporter);
    }

    @VisibleForTesting
    DefaultHeuristicsSettingsFetcher(@Nonnull final ServiceClient httpServiceClient,
                                     @Nonnull final PlaybackSettingsTransformer playbackSettingsTransformer,
                                     @Nonnull final HeuristicsConfigurationValidator validator,
                                     @Nonnull final PlaybackEventReporter playbackEventReporter) {
        mHttpServiceClient = checkNotNull(httpServiceClient, "httpServiceClient");
        mPlaybackSettingsTransformer = checkNotNull(playbackSettingsTransformer, "playbackSettingsTransformer");
        mHeuristicsConfigurationValidator = checkNotNull(validator, "validator");
        mPlaybackEventReporter = checkNotNull(playbackEventReporter, "playbackEventReporter");
    }

    /**
     * Returns null on failure and an empty map when the response has no value. Callers must treat
     * these two results differently.
     */
    @Nullable
    public Map<String, String> getPlaybackSettings() {
        try {
            final Map<String, Optional<String>> headers = Maps.newHashMap();
            headers.put("Accept", Optional.of("application/json"));

            final Map<String, String> getDefaultPlaybackSettingsParams = Maps.newHashMap();
            getDefaultPlaybackSettingsParams.put("responseFormatVersion", "1.0.0");

            // Asks for response format version 1.0.0 at critical priority, with an empty
            // authentication map.
            final Request<PlaybackSettings> settingsRequest = PlaybackHttpRequestBuilder.<PlaybackSettings>newBuilder()
                    .setResponseParser(mSettingsResponseParser)
                    .setUrlPath("/cdp/playback/GetDefaultSettings")
                    .setHttpMethod(Request.HttpMethod.GET)
                    .setHeaders(headers)
                    .setUrlParamMap(getDefaultPlaybackSettingsParams)
                    .setRequestPriority(RequestPriority.CRITICAL)
                    .setAuthentication(Collections.emptyMap())
                    .build();
            final Response<PlaybackSettings> response = mHttpServiceClient.executeSync(settingsRequest);

            // Rethrows the failure carried in the response, so it reaches the network-error
            // handler below and not the parse path.
            if (response.hasException()) {
                throw response.getException();
            }

            PlaybackSettings settings = response.getValue();
            // A missing body counts as having no settings rather than as an error. The empty map
            // skips validation.
            if (settings == null) {
                return Collections.emptyMap();
            }

            Map<String, String> heuristicsConfigurationKeyValues = mPlaybackSettingsTransformer.transform(settings);

            // Throws InvalidConfigurationException when callback_delayMillis is missing, is not a
            // long, or falls outside 60,000 to 172,800,000 ms. For example, "30000" is below the
            // one-minute minimum and is rejected, and the method returns null.
            mHeuristicsConfigurationValidator.validate(heuristicsConfigurationKeyValues);
            return heuristicsConfigurationKeyValues;

        } catch (final InvalidConfigurationException e) {
            // Only configuration failures also send a QA event, carrying the exception message.
            final String errorMessageKey = "SettingsParseError";
            final String errorMessage = e.getMessage();
            mPlaybackEventReporter.reportError(errorMessageKey, errorMessage, null);
            DLog.errorf("Sending QOS error for exception: %s", e);
            QALog.newQALog(PlaybackQAEvent.PLAYBACK_HEURISTICS_SETTINGS_PARSE_ERROR)
                    .addMetric(PlaybackQAMetric.ERROR_MESSAGE, errorMessage)
                    .send();
        } catch (final RequestBuildException | BoltException e) {
            // Request-build and transport failures share one error key and send no QA event.
            final String errorMessageKey = "SettingsNetworkError";
            final String errorMessage = e.getMessage();
            mPlaybackEventReporter.reportError(errorMessageKey, errorMessage, null);
            DLog.errorf("Sending QOS error for exception: %s", e);
        }

        // Reached only after one of the handlers above has reported the failure.
        return null;
    }
}
