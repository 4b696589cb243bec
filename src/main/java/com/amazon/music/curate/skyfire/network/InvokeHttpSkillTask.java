/*
 * Performs a single blocking GET to a skill endpoint and turns a 200 reply with a non-empty method
 * list into a Response, or returns null otherwise. Headers are built per call from the bootstrap
 * providers. They describe the device, app build, locale and time zone, and carry a fresh request
 * id and, when present, an access-token element, session id and feature flags. Each stage records
 * a flex metric: a request event before the call, a success event with elapsed time, or a failure
 * event whose name marks whether local context data is still empty.
 */
package com.amazon.music.curate.skyfire.network;

import VelveVia.v1_0.ImmutableClientTokenElement;

import CoreInterface.v1_0.ClientInformation;

import com.amazon.music.curate.data.database.AppDatabase;
import com.amazon.music.curate.skyfire.Mappers;
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.curate.skyfire.local.SyncScheduler;
import com.amazon.music.platform.Outcome;
import com.amazon.music.platform.data.CustomerMetadata;
import com.amazon.music.platform.data.DeviceIdentity;
import com.amazon.music.platform.data.OAuthInfo;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class InvokeHttpSkillTask {
    private static final String TAG = InvokeHttpSkillTask.class.getSimpleName();
    /**
     * One client shared by every task, so connection pooling and settings are common to all calls.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();
    private static final Logger logger = LoggerFactory.getLogger(TAG);
    private final String url;
    private final CurateBootstrapProviders curateBootstrapProviders;
    private final Map<String, ClientInformation> clientInformationMap;

    /**
     * Creates a new {@link InvokeHttpSkillTask} object.
     * @param url The url to the service endpoint that will resolve the request
     * @param clientInformationMap The map of client information keyed by query key
     * @param curateBootstrapProviders dependency wrapper for the consuming application
     */
    public InvokeHttpSkillTask(final String url,
                               final Map<String, ClientInformation> clientInformationMap,
                               final CurateBootstrapProviders curateBootstrapProviders) {
        this.url = url;
        this.curateBootstrapProviders = curateBootstrapProviders;
        this.clientInformationMap = clientInformationMap;
    }

    /**
     * Reads every header value afresh on each call, so the timestamp and request id differ per
     * request. The locale list must hold at least one entry, since the first is used as the
     * language and an empty list throws.
     */
    private Headers buildHeaders() {
        final DeviceInfoProvider deviceInfoProvider =
                this.curateBootstrapProviders.getDeviceInfoProvider();
        final DeviceIdentity deviceIdentity = deviceInfoProvider.getDeviceIdentity();
        final Headers.Builder headersBuilder = new Headers.Builder()
                .add("x-amzn-device-id", deviceIdentity.getDeviceId())
                .add("x-amzn-device-type-id",
                        deviceIdentity.getDeviceTypeId())
                .add("x-amzn-device-family", "MobileAndroid")
                .add("x-amzn-device-manufacturer",
                        deviceInfoProvider.getManufacturer())
                .add("x-amzn-device-model", deviceInfoProvider.getModel())
                .add("x-amzn-device-language",
                        deviceInfoProvider.getLocales().get(0))
                .add("x-amzn-device-height",
                        String.valueOf(deviceInfoProvider.getScreenHeight()))
                .add("x-amzn-device-width",
                        String.valueOf(deviceInfoProvider.getScreenWidth()))
                .add("x-amzn-application-version",
                        this.curateBootstrapProviders.getBuildInfoProvider().getAppVersion())
                .add("x-amzn-os-version",
                        deviceInfoProvider.getOsVersion())
                .add("x-amzn-device-time-zone", deviceInfoProvider.getTimeZone())
                .add("x-amzn-timestamp", String.valueOf(System.currentTimeMillis()))
                .add("x-amzn-user-agent", deviceInfoProvider.getUserAgent());
        // The random UUID becomes the request id header, which execute reads back for logs and
        // metrics.
        final String csrfToken = UUID.randomUUID().toString();
        headersBuilder.add("x-amzn-request-id", csrfToken);

        // The authentication header is added only when the token JSON is non-blank, so a failed or
        // empty token lookup sends the request without it.
        final String clientTokenElementJson = getOAuthInfoBlocking();
        if (StringUtils.isNotBlank(clientTokenElementJson)) {
            headersBuilder.add("x-amzn-authentication", clientTokenElementJson);
        }
        final String sessionId = getSessionId();
        if (StringUtils.isNotBlank(sessionId)) {
            headersBuilder.add("x-amzn-session-id", sessionId);
        }
        final List<String> featureFlags = this.curateBootstrapProviders
                .getFeatureFlagProvider().featureFlags();
        // Flags are joined with commas, e.g. ["a", "b"] becomes "a,b"; a null or empty list leaves
        // the header out.
        if (featureFlags != null && !featureFlags.isEmpty()) {
            headersBuilder.add("x-amzn-feature-flags",
                    StringUtils.join(featureFlags, ","));
        }
        return headersBuilder.build();
    }

    /**
     * Works on a copy made by newBuilder, so the headers sent with the request keep the
     * authentication value.
     */
    private static String headersForLog(final Headers headers) {
        // Keeps the access token out of the logs
        return headers.newBuilder().removeAll("x-amzn-authentication").build().toString();
    }

    /**
     * Blocks until the auth provider answers. A success with a non-empty token yields the token
     * wrapped in a client token element and serialized to JSON. A success with an empty or null
     * token returns that token unchanged. A non-success outcome or a serialization failure returns
     * an empty string.
     */
    private String getOAuthInfoBlocking() {
        final Outcome<OAuthInfo> outcome =
                this.curateBootstrapProviders.getAuthProvider().getOAuthInfoBlocking();
        if (outcome instanceof Outcome.Success) {
            final Outcome.Success<OAuthInfo> success = (Outcome.Success<OAuthInfo>) outcome;
            final String token = success.getValue().getAccessToken();
            if (StringUtils.isEmpty(token)) {
                return token;
            } else {
                final ImmutableClientTokenElement clientTokenElement = ImmutableClientTokenElement.builder()
                        .accessToken(token)
                        .build();
                try {
                    return Mappers.mapper().writeValueAsString(clientTokenElement);
                } catch (JsonProcessingException e) {
                    logger.error("Error building client token", e);

                }
            }
        }
        return "";
    }

    /**
     * Returns null when no customer metadata is available, which buildHeaders treats like a blank
     * id and skips the header.
     */
    private String getSessionId() {
        final CustomerMetadata customerMetadata = this.curateBootstrapProviders
                .getCustomerMetadataProvider().getCustomerMetadata();
        if (customerMetadata != null) {
            return customerMetadata.getSessionId();
        }
        return null;
    }

    /**
     * A missing database or an empty context mapping counts as the initial state, and then the
     * first-failure event is sent instead of the general failure event; both carry the URL,
     * request id, status code and message.
     */
    private void sendFailureFlexEvent(final String requestUrl,
                                      final String requestId, Response response) {
        final AppDatabase appDatabase = curateBootstrapProviders.getAppDatabase();
        final boolean isInitialState = appDatabase == null || SyncScheduler.isContextMappingEmpty(appDatabase);
        FlexEventMetrics.sendEvent(isInitialState ? FlexEventMetrics.CURATE_FLEX_INVOKE_HTTP_SKILLS_TASK_RESPONSE_FIRST_FAILURE :
                        FlexEventMetrics.CURATE_FLEX_INVOKE_HTTP_SKILLS_TASK_RESPONSE_FAILURE,
                "requestUrl = " + requestUrl + ", requestId = " + requestId, "response code = " + response.code() + "response message = " + response.message());
        logger.error("Received empty response from Skyfire for {} , requestId = {}, isInitialState = {}", requestUrl, requestId, isInitialState);
    }
    /**
     * Executes the network call for the service.
     * @return the service response, or null if the call failed or returned no methods
     */
    public CoreInterface.v1_0.Response execute() {

        try {
            final Headers headers = buildHeaders();
        HttpUrl httpUrl = HttpUrl.parse(this.url);

        // Rebuilding through the builder and converting to a URI yields the normalized form used
        // for the request, logs and metrics; an unparseable URL makes parse return null, and the
        // resulting exception is caught below.
        final String resolvedUrl = httpUrl.newBuilder().build().uri().toString();
        final String requestId = headers.get("x-amzn-request-id");
        // The target URL is logged only in debug builds.
        if (curateBootstrapProviders.getBuildInfoProvider().isDebug()) {
            logger.debug("Making network request to: {}, requestId = {}", resolvedUrl, requestId);
        }

        final Request.Builder requestBuilder = new Request.Builder()
                .headers(headers)
                .url(resolvedUrl);


            // The start time is taken before the request metric is sent, so elapsed time covers
            // the metric call, the network round trip and deserialization.
            final long startTime = System.currentTimeMillis();
            FlexEventMetrics.sendEvent(FlexEventMetrics.CURATE_FLEX_INVOKE_HTTP_SKILLS_TASK_REQUEST,
                    "requestUrl = " + resolvedUrl, "requestId = " + requestId);
            // Synchronous call; the thread waits for the full response or an IOException, which
            // the catch below handles.
            Response response = okHttpClient.newCall(requestBuilder.build()).execute();
            int code = response.code();
            // Only status 200 is treated as success; every other code, including other 2xx codes,
            // goes to the failure path.
            if (code == 200) { // TODO Need to find a constant for the http code
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // string() reads the whole body into memory before it is closed, so the parse
                    // works on the complete text.
                    final String rawResponseData = responseBody.string();
                    responseBody.close();
                    final ObjectMapper mapper = Mappers.mapper();
                    final CoreInterface.v1_0.Response responseObject = mapper.readValue(rawResponseData,
                            CoreInterface.v1_0.Response.class);
                    // A 200 reply that parses but has a null or empty method list is reported as a
                    // failure and falls through to return null.
                    if (responseObject.methods() == null || responseObject.methods().isEmpty()) {
                        sendFailureFlexEvent(resolvedUrl, requestId, response);
                        logger.error("Empty convertedResponse for {} , headers = {}", resolvedUrl, headersForLog(headers));
                    } else {
                        final long elapsedTime = System.currentTimeMillis() - startTime;
                        FlexEventMetrics.sendEvent(FlexEventMetrics.CURATE_FLEX_INVOKE_HTTP_SKILLS_TASK_RESPONSE_SUCCESS,
                            "requestUrl = " + resolvedUrl + ", requestId = " + requestId, ", elapsedTimeInMills = " + elapsedTime);
                        return responseObject;
                    }
                } else {
                    sendFailureFlexEvent(resolvedUrl, requestId, response);
                    logger.error("Empty responseBody from Skyfire for {} , headers = {}", resolvedUrl, headersForLog(headers));
                }
            } else {
                sendFailureFlexEvent(resolvedUrl, requestId, response);
                logger.error("Error response from Skyfire for {} , headers = {}", resolvedUrl, headersForLog(headers));
                response.close();
            }
        } catch (Exception ex) {
            // Any exception from header building, URL parsing, the network call or JSON parsing
            // lands here; a general failure event with the message is sent and null is returned.
            FlexEventMetrics.sendEvent(FlexEventMetrics.CURATE_FLEX_INVOKE_HTTP_SKILLS_TASK_RESPONSE_FAILURE, "exception = " + ex.getMessage(), "");
            logger.error("Curate Skyfire skill call failed", ex);
        }
        return null;
    }
}
