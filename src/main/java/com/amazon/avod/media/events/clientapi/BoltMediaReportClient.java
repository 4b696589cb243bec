/*
 * Sends media event reports and bootstrap requests to the aloysius service over Bolt HTTP, and
 * parses the JSON replies into BootstrapConfig and UpdateConfig. Every path first calls
 * cacheConfigs, which copies the MediaReportClientConfig values into fields once for the life of
 * the client. submitReport turns a MediaReport into one JSON payload and may post it to a test
 * endpoint first. It then posts it through buildReport, which gzips the body when that is enabled;
 * bootstrap sends a GET instead. Both paths end in request, which turns a 4xx status into
 * InvalidRequestException and any other failure into ServerResponseException.
 */
package com.amazon.avod.media.events.clientapi;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.http.HttpStatusCodeException;
import com.amazon.avod.http.PlaybackHttpRequestBuilder;
import com.amazon.avod.http.RequestBuildException;
import com.amazon.avod.http.ServiceClient;
import com.amazon.avod.json.JacksonResponseParser;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.SerializationUtils;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.Response;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.google.common.base.Charsets;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;

/**
 * Implementation of MediaReportClient which sends its requests through Bolt.
 */
public class BoltMediaReportClient implements MediaReportClient {
    private final PlaybackHttpRequestBuilderFactory mRequestFactory;
    private final JsonFactory mJsonFactory;
    private final ServiceClient mServiceClient;
    private final JacksonResponseParser<BootstrapConfig> mBootstrapResponseParser;
    private final JacksonResponseParser<UpdateConfig> mUpdateResponseParser;
    private final MediaReportClientConfig mClientConfig;
    /**
     * Used as the body content type for both the plain and the gzip-compressed body; compression
     * is signalled only by the Content-Encoding header.
     */
    private final MediaType mMediaTypeApplicationJson = MediaType.parse("application/json; charset=utf-8");

    private String mDomain;
    private String mProtocol;
    private boolean mIsTestEndpointReportingEnabled;
    private Map<String, String> mUrlParams;
    private String mTestEndpointPath;
    private Map<String, String> mTestEndpointUrlParams;
    private String mTestEndpointDomain;
    private String mTestEndpointProtocol;
    /**
     * Set to true on the first cacheConfigs call, after which the fields above are never read
     * again, so config changes made later do not reach this client.
     */
    private boolean mAreConfigsCached = false;
    private String mSchemaVersion;
    private boolean mIsAloysiusGZIPCompressionEnabled;

    /**
     * Creates a new BoltMediaReportClient.
     *
     * @param requestFactory a non-null PlaybackHttpRequestBuilderFactory
     * @param jsonFactory a non-null JsonFactory
     * @param serviceClient the service client to use for requests
     * @param clientConfig a non-null MediaReportClientConfig
     */
    public BoltMediaReportClient(final PlaybackHttpRequestBuilderFactory requestFactory,
            final JsonFactory jsonFactory,
            final ServiceClient serviceClient,
            final MediaReportClientConfig clientConfig) {
        // Each dependency is checked here, so a null argument fails at construction with its name
        // in the NullPointerException message instead of failing later during a request.
        this.mRequestFactory = Preconditions.checkNotNull(requestFactory, "requestFactory");
        this.mJsonFactory = Preconditions.checkNotNull(jsonFactory, "jsonFactory");
        this.mServiceClient = Preconditions.checkNotNull(serviceClient, "serviceClient");
        this.mClientConfig = Preconditions.checkNotNull(clientConfig, "clientConfig");

        // build the parsers
        this.mBootstrapResponseParser = new JacksonResponseParser<>(BootstrapConfig.class);
        // Both parsers are built once and shared by every request of their type.
        this.mUpdateResponseParser = new JacksonResponseParser<>(UpdateConfig.class);
    }

    /**
     * Posts a JSON payload to endpoint plus path with the given URL params and parses the reply as
     * UpdateConfig; the main report and the test report both go through here.
     */
    private UpdateConfig buildReport(final String endpoint,
                                     final String path,
                                     final Map<String, String> urlParams,
                                     final String jsonPayload)
            throws InvalidRequestException, ServerResponseException, IOException {
        this.cacheConfigs();

        // With compression on, the UTF-8 bytes of the payload are gzipped and Content-Length holds
        // the compressed size, e.g. a 5000-byte payload that compresses to 800 bytes is sent with
        // Content-Length 800.
        if (this.mIsAloysiusGZIPCompressionEnabled) {
            byte[] payloadInBytes = SerializationUtils.gzipStringToBytes(StandardCharsets.UTF_8, jsonPayload);
            Map<String, Optional<String>> headers = Maps.newHashMap();
            headers.put("Content-Encoding", Optional.of("gzip"));
            headers.put("Content-Length", Optional.of(String.valueOf(payloadInBytes.length)));

            return request(this.mRequestFactory
                    .<UpdateConfig>create()
                    .setOverriddenEndpoint(endpoint)
                    .setUrlPath(path)
                    .setUrlParamMap(urlParams)
                    .setHttpMethod(Request.HttpMethod.POST)
                    .setBody(Request.Body.createByteArrayBody(
                            this.mMediaTypeApplicationJson,
                            payloadInBytes))
                    .setHeaders(headers)
                    .setResponseParser(this.mUpdateResponseParser));
        }
        // Without compression the payload string is sent as the body with no extra headers.
        return request(this.mRequestFactory
                .<UpdateConfig>create()
                .setOverriddenEndpoint(endpoint)
                .setUrlPath(path)
                .setUrlParamMap(urlParams)
                .setHttpMethod(Request.HttpMethod.POST)
                .setBody(Request.Body.create(this.mMediaTypeApplicationJson, jsonPayload))
                .setResponseParser(this.mUpdateResponseParser));
    }

    /*
     * Reads each config value once and keeps it in a field.
     */
    private void cacheConfigs() {
        // The flag is set before the values are read, so the copy happens at most once per client;
        // every entry point calls this method, so callers need no particular call order.
        if (!this.mAreConfigsCached) {
            this.mAreConfigsCached = true;
            this.mIsAloysiusGZIPCompressionEnabled = this.mClientConfig.isAloysiusGZIPCompressionEnabled();
            this.mIsTestEndpointReportingEnabled = this.mClientConfig.isTestEndpointReportingEnabled();
            this.mUrlParams = this.mClientConfig.getUrlParams();
            this.mTestEndpointPath = this.mClientConfig.getTestEndpointPath();
            this.mTestEndpointUrlParams = this.mClientConfig.getTestEndpointUrlParams();
            this.mProtocol = this.mClientConfig.getProtocol();
            this.mDomain = this.mClientConfig.getDomain();
            this.mTestEndpointProtocol = this.mClientConfig.getTestEndpointProtocol();
            this.mTestEndpointDomain = this.mClientConfig.getTestEndpointDomain();
            this.mSchemaVersion = this.mClientConfig.getSchemaVersion();
        }
    }

    private String createEndpoint() {
        this.cacheConfigs();
        return String.format(Locale.US, "%s://%s", this.mProtocol, this.mDomain);
    }

    /**
     * Writes one JSON object holding the app instance id, the report timestamp, a relative time
     * and the events array; an IOException from the generator becomes an InvalidRequestException
     * with no response object.
     */
    private String createMediaReportJsonPayload(final MediaReport mediaReport) throws InvalidRequestException {
        this.cacheConfigs();
        try {
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            final JsonGenerator json = this.mJsonFactory.createGenerator(buffer, JsonEncoding.UTF8);

            // Each event is already a serialized JSON string, so it is written raw into the array.
            json.writeStartObject();
            json.writeStringField("appInstanceId", mediaReport.getAppInstanceId());
            json.writeNumberField("clientPublishTimestamp", mediaReport.getTimestamp());
            // System.nanoTime has an arbitrary origin, so this value only means something next to
            // other nanoTime readings and is not a wall-clock time; 5,000,000,000 ns becomes 5000
            // ms.
            json.writeNumberField("clientPublishRelativeTime", TimeUnit.NANOSECONDS.toMillis(System.nanoTime()));
            json.writeArrayFieldStart("events");
            for (final String event : mediaReport.getEvents()) {
                // The generator adds the commas between array values, so events {"a":1} and
                // {"b":2} come out as [{"a":1},{"b":2}]; the text of each event is copied without
                // being checked as JSON.
                json.writeRawValue(event);
            }
            json.writeEndArray();
            json.writeEndObject();
            // Closing flushes the generator into the buffer, so the buffer must not be read before
            // this line.
            json.close();

            final String jsonPayload = buffer.toString(Charsets.UTF_8.name());
            return jsonPayload;
        } catch (final IOException e) {
            throw new InvalidRequestException("error while creating the mediaReport json payload", e, null);
        }
    }

    /**
     * Same format as createEndpoint, but built from the test endpoint's protocol and domain.
     */
    private String createTestEndpoint() {
        this.cacheConfigs();
        return String.format(Locale.US, "%s://%s", this.mTestEndpointProtocol, this.mTestEndpointDomain);
    }

    /**
     * Builds the URL path from the action and the schema version, e.g. action Events with schema
     * version X gives /Events/X.
     */
    private String createUri(final String action) {
        this.cacheConfigs();
        return String.format(Locale.US, "/%s/%s", action, this.mSchemaVersion);
    }

    /**
     * Covers 400 to 499 inclusive: 404 returns true, while 399 and 500 return false.
     */
    private boolean isNonRetryableErrorCode(int statusCode) {
        return (statusCode >= 400 && statusCode < 500);
    }

    // requests to the cloud and throw a detailed exception based on the results
    private <T> T request(final PlaybackHttpRequestBuilder<T> requestBuilder)
            throws InvalidRequestException, ServerResponseException {
        this.cacheConfigs();
        try {
            // Authentication is set to null before build; a RequestBuildException thrown by build
            // is caught below and reported as a bad request with no response object.
            final Request<T> request = requestBuilder.setAuthentication(null).build();
            final Response<T> response = mServiceClient.executeSync(request);

            if (response.hasException()) {
                // Only a failure caused by an HttpStatusCodeException is split by status code;
                // every other cause becomes a ServerResponseException.
                if (response.getException().getCause() instanceof HttpStatusCodeException) {
                    // A 400 becomes InvalidRequestException carrying whatever value the response
                    // holds, while a 503 falls to the else branch and becomes
                    // ServerResponseException.
                    if (isNonRetryableErrorCode(
                            ((HttpStatusCodeException) response.getException().getCause()).getStatusCode())) {
                        // Invalid errors we should not retry without modifying the request
                        throw new InvalidRequestException(
                                "invalid payload", response.getException(), response.getValue());
                    } else {
                        throw new ServerResponseException("server error", response.getException());
                    }
                } else {
                    // Some other unknown server error occurred
                    throw new ServerResponseException("server error", response.getException());
                }
            }
            // Reached only when the response holds no exception; the value is whatever the
            // builder's response parser produced.
            return response.getValue();
        } catch (RequestBuildException e) {
            throw new InvalidRequestException(
                    "bad request, validate inputs before retry", e, null);
        }
    }


    /**
     * Posts the same payload to the test endpoint path and params. Its reply is discarded and
     * request or server failures are only logged, but an IOException still reaches submitReport.
     */
    private void submitTestReport(final String jsonPayload) throws IOException {
        Preconditions.checkNotNull(jsonPayload, "jsonPayload");
        this.cacheConfigs();
        try {
            buildReport(
                    createTestEndpoint(),
                    this.mTestEndpointPath,
                    this.mTestEndpointUrlParams,
                    jsonPayload);
        } catch (final InvalidRequestException | ServerResponseException e) {
            // Failure to report test event should not fail the request
            DLog.exceptionf(e, "Unable to report events to Aloysius test endpoint");
        }
    }

    /**
     * Sends a GET with no body and no URL params to /Bootstrap/<schema version> on the main
     * endpoint and parses the reply as BootstrapConfig.
     */
    @Override
    public BootstrapConfig bootstrap() throws InvalidRequestException, ServerResponseException {
        DLog.devf("calling aloysius bootstrap endpoint");
        this.cacheConfigs();
        return request(this.mRequestFactory
                .<BootstrapConfig>create()
                .setOverriddenEndpoint(createEndpoint())
                .setUrlPath(createUri("Bootstrap"))
                .setHttpMethod(Request.HttpMethod.GET)
                .setResponseParser(this.mBootstrapResponseParser));
    }

    /**
     * A null report fails at once; the payload is built once and reused for both the test post and
     * the main post.
     */
    @Override
    public UpdateConfig submitReport(final MediaReport mediaReport)
            throws InvalidRequestException, ServerResponseException {
        Preconditions.checkNotNull(mediaReport, "mediaReport");
        DLog.devf("preparing to call aloysius events endpoint");

        this.cacheConfigs();

        final String jsonPayload = createMediaReportJsonPayload(mediaReport);
        try {
            DLog.devf("submitting aloysius batch, number of events: %d, payload: %s",
                    mediaReport.getEvents().size(), jsonPayload);

            // The test post goes first and its service failures are swallowed, so the main report
            // is still sent unless the test post raised an IOException.
            if (this.mIsTestEndpointReportingEnabled) {
                submitTestReport(jsonPayload);
            }

            return buildReport(
                    createEndpoint(),
                    createUri("Events"),
                    this.mUrlParams,
                    jsonPayload);


        } catch (final IOException e) {
            // An IOException from either post, such as one from gzip compression, is logged with
            // the payload and rethrown as an InvalidRequestException that carries the report
            // itself rather than a server response.
            DLog.errorf("Cannot serialize string %s", jsonPayload);
            throw new InvalidRequestException("Cannot GZIP payload", e, mediaReport);
        }
    }

    /**
     * Declares each config key with its default value; each getter reads the current value, but
     * the client calls them only once, through cacheConfigs.
     */
    public static class MediaReportClientConfig extends MediaConfigBase {
        private final ConfigurationValue<String> mProtocol =
                newStringConfigValue("playback.aloysius.endpoint.protocol", "https");
        private final ConfigurationValue<String> mDomain =
                newStringConfigValue("playback.aloysius.endpoint.domain", "events-api.example");
        private final ConfigurationValue<String> mSchemaVersion =
                newStringConfigValue("playback.aloysius.endpoint.schemaVersion_1", "AV20180101");
        /**
         * The map is built from a string, with "," and "=" passed as the separators; the default
         * for the main endpoint is an empty string.
         */
        private final ConfigurationValue<Map<String, String>> mUrlParams =
                newStringMapConfigValue("playback.aloysius.endpoint.urlParams", "", ",", "=", ConfigType.SERVER);
        private final ConfigurationValue<Boolean> mEnableTestEndpointReporting =
                newBooleanConfigValue("playback.aloysius.test.endpoint.enabled", false);
        private final ConfigurationValue<String> mTestEndpointProtocol =
                newStringConfigValue("playback.aloysius.test.endpoint.protocol", "https");
        private final ConfigurationValue<String> mTestEndpointDomain =
                newStringConfigValue("playback.aloysius.test.endpoint.domain",
                        "test-gateway.example");
        private final ConfigurationValue<String> mTestEndpointPath =
                newStringConfigValue("playback.aloysius.test.endpoint.path", "/Prod/v1/");
        private final ConfigurationValue<Map<String, String>> mTestEndpointUrlParams =
                newStringMapConfigValue("playback.aloysius.test.endpoint.urlParams",
                        "callbackurl=https://callback-gateway.example/debug/callback",
                        ",",
                        "=",
                        ConfigType.SERVER);
        /**
         * Compression is on by default, which sends the main and test reports gzipped unless the
         * config turns it off.
         */
        private final ConfigurationValue<Boolean> mAloysiusGZIPCompressionEnabled =
                newBooleanConfigValue("playback.aloysius.gzip.enabled", true, ConfigType.SERVER);

        String getDomain() {
            return this.mDomain.getValue();
        }

        String getProtocol() {
            return this.mProtocol.getValue();
        }

        String getSchemaVersion() {
            return this.mSchemaVersion.getValue();
        }

        String getTestEndpointDomain() {
            return this.mTestEndpointDomain.getValue();
        }

        String getTestEndpointPath() {
            return this.mTestEndpointPath.getValue();
        }

        String getTestEndpointProtocol() {
            return this.mTestEndpointProtocol.getValue();
        }

        Map<String, String> getTestEndpointUrlParams() {
            return this.mTestEndpointUrlParams.getValue();
        }

        Map<String, String> getUrlParams() {
            return this.mUrlParams.getValue();
        }

        boolean isAloysiusGZIPCompressionEnabled() {
            return this.mAloysiusGZIPCompressionEnabled.getValue();
        }

        boolean isTestEndpointReportingEnabled() {
            return this.mEnableTestEndpointReporting.getValue();
        }
    }

    /**
     * Creates new playback request builders for the client.
     */
    public static class PlaybackHttpRequestBuilderFactory {
        /**
         * Called once per request, so each request is configured on the builder returned by
         * PlaybackHttpRequestBuilder.newBuilder for that call.
         */
        public <T> PlaybackHttpRequestBuilder<T> create() {
            return PlaybackHttpRequestBuilder.newBuilder();
        }
    }
}
