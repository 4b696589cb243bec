/*
 * Wraps the HTTP calls to four backend endpoints: a GET that lists in-app messages (plus a
 * raw-JSON variant of it), and POSTs for dynamic messages, for handling a message action and for
 * recording weblab triggers. Each call builds OkHttp headers from the caller's IAMCredentials and
 * DeviceInformation, runs a blocking request, and treats a non-2xx status as an exception that
 * carries the status code and body. Successful bodies are parsed with the shared Gson instance and
 * then checked field by field with Validate.notNull, so a missing required field ends as a
 * NullPointerException. The Observable-returning methods do nothing until subscribed, because
 * Observable.fromCallable runs the request on subscription; getInAppBatchJson and
 * recordWeblabTriggers run on the caller's thread. Failures are rethrown through
 * Exceptions.propagate, and the dynamic-message and weblab paths also report them through
 * DynamicMessageEventSender.
 */
package com.amazon.music.inappmessaging.internal.service;

import com.amazon.music.inappmessaging.external.DeviceInformation;
import com.amazon.music.inappmessaging.external.IAMCredentials;
import com.amazon.music.inappmessaging.external.IAMRequest;
import com.amazon.music.inappmessaging.external.events.DynamicMessageEventSender;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageRequest;
import com.amazon.music.inappmessaging.external.model.HandleActionRequest;
import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.inappmessaging.external.model.WeblabTriggerRequest;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;
import com.amazon.music.inappmessaging.internal.model.DynamicMessageResponse;
import com.amazon.music.inappmessaging.internal.model.HandleActionResponse;
import com.amazon.music.inappmessaging.internal.util.Timer;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingErrorCode;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.exceptions.Exceptions;

/**
 * Holds no mutable state after construction; every field is final and each request builds its own
 * headers, so one instance can serve concurrent calls to the same or different endpoints.
 */
public class InAppMessagesApiImpl implements InAppMessagesApi {
    private static final Logger LOG = LoggerFactory.getLogger(InAppMessagesApiImpl.class);

    /**
     * One Gson instance is shared by all three parsing paths.
     */
    private final Gson gson;

    /**
     * Used for both GET paths (getInAppMessages and getInAppBatchJson) with OkHttp's default
     * timeouts.
     */
    private final OkHttpClient client;
    /**
     * Read timeout raised to DYN_MSG_API_READ_TIMEOUT seconds; a read that exceeds it surfaces as
     * an exception whose message is matched against TIMEOUT in getDynamicMessages.
     */
    private final OkHttpClient dynMsgClient;
    /**
     * Built with defaults like client, but kept separate so its settings can change without
     * touching the other endpoints.
     */
    private final OkHttpClient weblabTriggerClient;
    /**
     * Read timeout raised to HA_API_READ_TIMEOUT seconds, the longest of the four clients.
     */
    private final OkHttpClient handleActionClient;

    /**
     * Default base URL for the GET message list; used by the three-argument
     * createIAMAPIRequestProvider overload.
     */
    private final String endpointUrl;
    private final String dynMsgEndpointUrl;
    private final String weblabTriggerUrl;
    private final String handleActionUrl;

    // Headers
    static final String HEADER_ACCESS_TOKEN = "x-amz-access-token";
    static final String HEADER_DEVICE_ID = "x-amz-device-id";
    static final String HEADER_DEVICE_TYPE = "x-amz-device-type";
    static final String HEADER_SESSION_ID = "x-amz-session-id";
    static final String HEADER_DIRECTED_ID = "x-amz-directed-id";
    static final String HEADER_MUSIC_TERRITORY = "x-amz-music-territory";
    static final String HEADER_APP_VERSION = "x-amz-app-version";
    static final String HEADER_USER_AGENT = "User-Agent";
    static final String HEADER_DEVICE_MODEL = "x-amz-device-model";
    static final String HEADER_DEVICE_BRAND = "x-amz-device-brand";
    static final String HEADER_TELECOM_CARRIER = "x-amz-telecom-carrier";
    /**
     * Values for the four device headers come from DeviceInformation and are sent only when
     * non-null; see addValidDeviceHeaders.
     */
    static final String HEADER_DEVICE_LOCALE = "x-amz-deviceLocale";

    private static final String MEDIA_TYPE_APP_JSON = "application/json";
    /**
     * Substring searched for in an exception message to tell a timeout from other service errors
     * when reporting dynamic-message failures.
     */
    private static final String TIMEOUT = "timeout";

    // Dynamic message API read timeout in seconds
    private static final long DYN_MSG_API_READ_TIMEOUT = 30L;
    // Handle Action API read timeout in seconds
    private static final long HA_API_READ_TIMEOUT = 60L;


    /**
     * The URLs are stored unchecked; each one is parsed with HttpUrl.parse only when its request
     * is built, so a URL it cannot parse yields null there and the following newBuilder call
     * throws inside that request's error handling.
     */
    public InAppMessagesApiImpl(String endpointUrl, String dynMsgEndpointUrl, String weblabTriggerUrl, String handleActionUrl) {
        this.gson = new Gson();

        this.client = new OkHttpClient();
        this.dynMsgClient = new OkHttpClient.Builder()
                .readTimeout(DYN_MSG_API_READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
        this.weblabTriggerClient = new OkHttpClient();
        this.handleActionClient = new OkHttpClient.Builder()
                .readTimeout(HA_API_READ_TIMEOUT, TimeUnit.SECONDS)
                .build();

        this.endpointUrl = endpointUrl;
        this.dynMsgEndpointUrl = dynMsgEndpointUrl;
        this.weblabTriggerUrl = weblabTriggerUrl;
        this.handleActionUrl = handleActionUrl;
    }

    /** creates dynamic message API headers
     *
     * @param iamCredentials
     * @return headers
     */
    private Headers createHeadersForDynamicMessagingAPI(IAMCredentials iamCredentials, DeviceInformation deviceInformation) {
        // Unlike the handle-action headers, no music-territory header is sent here; this header
        // set is also reused by recordWeblabTriggers.
        Headers.Builder headers = new Headers.Builder();
        headers
                .add(HEADER_ACCESS_TOKEN, iamCredentials.getTokenProvider() == null ? "" : iamCredentials.getTokenProvider().getToken())
                .add(HEADER_DEVICE_ID, iamCredentials.getDeviceId())
                .add(HEADER_DEVICE_TYPE, iamCredentials.getDeviceType())
                .add(HEADER_DIRECTED_ID, iamCredentials.getDirectedId())
                .add(HEADER_SESSION_ID, iamCredentials.getSessionId())
                .add(HEADER_APP_VERSION, iamCredentials.getAppVersion())
                .add(HEADER_USER_AGENT, iamCredentials.getUserAgent());
        // Device headers are added last, after all credential headers; OkHttp's
        // Headers.Builder.add rejects null values, so every credential getter above must return
        // non-null or header building throws.
        addValidDeviceHeaders(headers, deviceInformation);
        return headers.build();
    }

    /** creates handle action API headers
     *
     * @param iamCredentials
     * @return headers
     */
    private Headers createHeadersForHandleActionAPI(IAMCredentials iamCredentials, DeviceInformation deviceInformation) {
        // Same credential headers as the dynamic-message set plus HEADER_MUSIC_TERRITORY; a
        // missing token provider sends an empty access token rather than omitting the header.
        Headers.Builder headers = new Headers.Builder();
        headers
                .add(HEADER_ACCESS_TOKEN, iamCredentials.getTokenProvider() == null ? "" : iamCredentials.getTokenProvider().getToken())
                .add(HEADER_DEVICE_ID, iamCredentials.getDeviceId())
                .add(HEADER_DEVICE_TYPE, iamCredentials.getDeviceType())
                .add(HEADER_DIRECTED_ID, iamCredentials.getDirectedId())
                .add(HEADER_SESSION_ID, iamCredentials.getSessionId())
                .add(HEADER_APP_VERSION, iamCredentials.getAppVersion())
                .add(HEADER_USER_AGENT, iamCredentials.getUserAgent())
                .add(HEADER_MUSIC_TERRITORY, iamCredentials.getMusicTerritory());
        addValidDeviceHeaders(headers, deviceInformation);
        return headers.build();
    }

    /** Adds each device header to the headers builder only if it is not null
     *
     * @param headers headers builder
     */
    void addValidDeviceHeaders(Headers.Builder headers, DeviceInformation deviceInformation) {
        // Each field is checked separately because Headers.Builder.add throws on a null value;
        // e.g. a device with no carrier still sends model, brand and locale.
        if (deviceInformation.getDeviceModel() != null ) {
            headers.add(HEADER_DEVICE_MODEL, deviceInformation.getDeviceModel());
        }
        if (deviceInformation.getDeviceBrand() != null) {
            headers.add(HEADER_DEVICE_BRAND, deviceInformation.getDeviceBrand());
        }
        if (deviceInformation.getTelecomCarrier() != null) {
            headers.add(HEADER_TELECOM_CARRIER, deviceInformation.getTelecomCarrier());
        }
        if (deviceInformation.getDeviceLocale() != null) {
            headers.add(HEADER_DEVICE_LOCALE, deviceInformation.getDeviceLocale());
        }
    }

    /**
     * Creates a {@link RequestProvider} that builds a GET request to call the API. It sets up query parameters,
     * auth headers, and the App-Version header.
     *
     * @param iamCredentials user credentials to put in the headers
     *
     * @return request provider that builds the request
     */
    RequestProvider createIAMAPIRequestProvider(final IAMCredentials iamCredentials,
                                                DeviceInformation deviceInformation,
                                                final String url,
                                                final Map<String, String> queryParams) {
        // The lambda defers all work until getRequest is called, so the token is fetched and the
        // URL parsed at that moment, not when the provider is created.
        return () -> {
            final HttpUrl.Builder requestBuilder = HttpUrl.parse(url).newBuilder();
            // Parameters are appended in the map's iteration order; with a HashMap that order is
            // unspecified, and addQueryParameter percent-encodes keys and values.
            for (Map.Entry<String, String> mapItem : queryParams.entrySet()) {
                requestBuilder.addQueryParameter(mapItem.getKey(), mapItem.getValue());
            }

            final String OAuthToken = iamCredentials.getTokenProvider() == null ? "" : iamCredentials.getTokenProvider().getToken();
            // Passes for a missing provider, which yields "", but throws a NullPointerException
            // with this message when a provider exists and returns a null token.
            Validate.notNull(OAuthToken, "Could not retrieve auth token");
            Headers.Builder headersBuilder = new Headers.Builder();
            headersBuilder
                    .add(HEADER_ACCESS_TOKEN, OAuthToken)
                    .add(HEADER_DEVICE_ID, iamCredentials.getDeviceId())
                    .add(HEADER_DEVICE_TYPE, iamCredentials.getDeviceType())
                    .add(HEADER_DIRECTED_ID, iamCredentials.getDirectedId())
                    .add(HEADER_SESSION_ID, iamCredentials.getSessionId())
                    .add(HEADER_MUSIC_TERRITORY, iamCredentials.getMusicTerritory())
                    .add(HEADER_APP_VERSION, iamCredentials.getAppVersion())
                    .add(HEADER_USER_AGENT, iamCredentials.getUserAgent());
            addValidDeviceHeaders(headersBuilder, deviceInformation);

            Headers headers = headersBuilder.build();
            // No method is set on the builder, so OkHttp issues a GET.
            Request request = new Request.Builder()
                    .url(requestBuilder.build())
                    .headers(headers)
                    .build();

            return request;
        };
    }

    /**
     * Convenience overload that targets endpointUrl; getInAppMessages uses it.
     */
    RequestProvider createIAMAPIRequestProvider(final IAMCredentials iamCredentials,
                                                final DeviceInformation deviceInformation,
                                                final Map<String, String> queryParams) {
        return createIAMAPIRequestProvider(iamCredentials, deviceInformation, endpointUrl, queryParams);
    }

    @Override
    public Observable<DynamicMessageResponse> getDynamicMessages(IAMCredentials iamCredentials,
                                                                 DeviceInformation deviceInformation,
                                                                 DynamicMessageRequest request) {
        // Nothing runs until subscription, and each new subscription repeats the whole request,
        // including the requested and received events.
        return Observable.fromCallable(new Callable<DynamicMessageResponse>() {
            @Override
            public DynamicMessageResponse call() throws Exception {
                // Build headers that will be used in request
                Headers headers =
                    createHeadersForDynamicMessagingAPI(iamCredentials, deviceInformation);
                // Build the API request
                Timer timer = new Timer("latency");
                // Started before the request is built so the logged latency covers building,
                // sending and reading the body.
                timer.start();

                try {
                    final HttpUrl.Builder requestBuilder = HttpUrl.parse(dynMsgEndpointUrl).newBuilder();
                    // The body is request.toJson() sent as application/json.
                    RequestBody body= RequestBody.create(MediaType.parse("application/json"), request.toJson());
                    Request httpRequest = new Request.Builder()
                            .url(requestBuilder.build())
                            .post(body)
                            .headers(headers)
                            .build();

                    // Make the API request
                    DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGES_REQUESTED)
                            .send();
                    // execute() blocks the subscribing thread until the response headers arrive or
                    // the read timeout fires.
                    final Response response = dynMsgClient.newCall(httpRequest).execute();
                    // Read before the status check so a failing status can include the body text
                    // in the thrown message; string() consumes and closes the body.
                    final String bodyString = response.body().string();
                    // Sent as soon as any response body is read, so a received event is recorded
                    // even for a non-2xx status that throws just below.
                    DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGES_RECEIVED)
                            .send();

                    if (!response.isSuccessful()) {
                        LOG.error("Dynamic Message API threw an exception with {} status code", response.code());
                        throw new Exception("Error in DynMsg API call: " + response.code() + " " + bodyString);
                    }
                    // Gson returns null for an empty body, which validateDynMsgResponse then
                    // rejects with a NullPointerException.
                    final DynamicMessageResponse responseJson = gson.fromJson(bodyString,
                                                                              DynamicMessageResponse.class);
                    // Check that the response we got from the API is valid
                    return validateDynMsgResponse(responseJson);
                } catch (Exception e) {
                    // Classification relies on message text: a read timeout whose message contains
                    // "timeout" becomes SERVER_TIMEOUT, and anything else, including validation
                    // failures and HTTP errors, stays SERVICE_ERROR.
                    DynamicMessagingErrorCode errorCode = DynamicMessagingErrorCode.SERVICE_ERROR;
                    if (e.getMessage().contains(TIMEOUT)) {
                        errorCode = DynamicMessagingErrorCode.SERVER_TIMEOUT;
                    }
                    // The separator starts empty and becomes a comma after the first item, so
                    // triggers ["a", "b"] yield "a,b" and an empty list yields "".
                    String triggerStringList = "";
                    StringBuilder builder = new StringBuilder();
                    for (String trigger : request.getTriggers()) {
                        builder.append(triggerStringList).append(trigger);
                        triggerStringList = ",";
                    }
                    DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR)
                                             .withErrorCode(errorCode)
                                             .withErrorMessage(e.getMessage())
                                             .withTrigger(builder.toString())
                                             .send();
                    LOG.error("Error communicating with Dynamic Message API", e);
                    // Exceptions.propagate rethrows a RuntimeException unchanged and wraps a
                    // checked one, and fromCallable delivers it to the subscriber's onError.
                    throw Exceptions.propagate(e);
                } finally {
                    // Runs after both the return and the throw, so exactly one latency event is
                    // sent per call whether it succeeds or fails.
                    Timer.Interval interval = timer.logInterval("responseReceived");
                    DynamicMessageEventSender.withInteractionType(
                        DynamicMessagingInteractionType.DYNAMIC_MESSAGING_API_LATENCY)
                                             .withApiLatencyMillis(interval.intervalTime)
                                             .send();
                }
            }
        });
    }

    /**
     * Get IAMs from the API using the given credentials and return the raw Json String
     *
     * @param iamCredentials        credentials used in creating the API request headers
     * @param endpoint              String representation of endpoint to hit
     *
     * @return json of response as a String
     */
    @Override
    public String getInAppBatchJson(IAMCredentials iamCredentials, DeviceInformation deviceInformation, String endpoint){
        // Runs synchronously on the caller's thread and returns the body whatever the HTTP status,
        // with no parsing or validation.
        try {
            // An empty map means the URL is used as given, with no extra query parameters.
            RequestProvider requestProvider = createIAMAPIRequestProvider(iamCredentials, deviceInformation, endpoint, new HashMap<>());
            Request request = requestProvider.getRequest();
            final Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (Exception e) {
            LOG.error("Error communicating with IAM API", e);
            // Checked exceptions such as IOException come out wrapped in a RuntimeException.
            throw Exceptions.propagate(e);
        }

    }

    @Override
    public Observable<InAppMessageListJson> getInAppMessages(final IAMCredentials iamCredentials,
                                                             final DeviceInformation deviceInformation,
                                                             final IAMRequest request) {
        return Observable.fromCallable(new Callable<InAppMessageListJson>() {
            @Override
            public InAppMessageListJson call() throws Exception {
                // Build the GET API request
                Map<String, String> filterMap = new HashMap<>();
                // The filters are copied into a new map that becomes the query parameters for this
                // request.
                for (Map.Entry<String, String> entry : request.filters().entrySet()) {
                    filterMap.put(entry.getKey(), entry.getValue());
                }
                try {
                    // Uses the default endpointUrl; the token is fetched when getRequest runs on
                    // the next line.
                    RequestProvider requestProvider = createIAMAPIRequestProvider(iamCredentials, deviceInformation, filterMap);
                    // Make the API request
                    final Response response = client.newCall(requestProvider.getRequest()).execute();
                    final String bodyString = response.body().string();
                    if (!response.isSuccessful()) {
                        LOG.error("IAM API threw an exception with {} status code", response.code());
                        throw new Exception("Error in IAM API call: " + response.code() + " " + bodyString);
                    }
                    // An empty body parses to null, which validateApiResponse rejects.
                    final InAppMessageListJson responseJson = gson.fromJson(bodyString, InAppMessageListJson.class);
                    // Check that the response we got from the API is valid
                    return validateApiResponse(responseJson);
                } catch (Exception e) {
                    // Only logged here; unlike the dynamic-message path, no error event is sent.
                    LOG.error("Error communicating with IAM API", e);
                    throw Exceptions.propagate(e);
                }
            }
        });
    }

    @Override
    public Observable<HandleActionResponse> handleAction(
            IAMCredentials iamCredentials,
            DeviceInformation deviceInformation,
            HandleActionRequest request) {
        // Deferred until subscription like the other Observable methods, and sent with the
        // handle-action headers, which include music territory.
        return Observable.fromCallable(new Callable<HandleActionResponse>() {
            @Override
            public HandleActionResponse call() throws Exception {
                // Build headers that will be used in request
                Headers headers =
                        createHeadersForHandleActionAPI(iamCredentials, deviceInformation);
                // Build the API request
                try {
                    // The request goes to handleActionUrl exactly as configured, with no query
                    // parameters added.
                    final HttpUrl.Builder requestBuilder = HttpUrl.parse(handleActionUrl).newBuilder();
                    RequestBody body= RequestBody.create(MediaType.parse("application/json"), request.toJson());
                    Request httpRequest = new Request.Builder()
                            .url(requestBuilder.build())
                            .post(body)
                            .headers(headers)
                            .build();

                    // Make the API request
                    final Response response = handleActionClient.newCall(httpRequest).execute();
                    // Read before the status check so an error message can carry the body.
                    final String bodyString = response.body().string();
                    if (!response.isSuccessful()) {
                        LOG.error("Action Service API threw an exception with {} status code", response.code());
                        throw new Exception("Error in Action Service API call: " + response.code() + " " + bodyString);
                    }

                    // The parsed response goes through validateHandleActionResponse, where only
                    // the nextMessage fields are required.
                    final HandleActionResponse responseJson = gson.fromJson(bodyString,
                            HandleActionResponse.class);
                    // Check that the response we got from the API is valid
                    return validateHandleActionResponse(responseJson);
                } catch (Exception e) {
                    LOG.error("Error communicating with Action Service API: ", e);
                    throw Exceptions.propagate(e);
                }
            }
        });
    }

    /**
     * Runs synchronously, reuses the dynamic-message header set, and returns nothing; success
     * means only a 2xx status, and the response body is not parsed.
     */
    @Override
    public void recordWeblabTriggers(
            IAMCredentials iamCredentials,
            DeviceInformation deviceInformation,
            WeblabTriggerRequest request,
            DynamicMessageEvent event) {

        // Build headers that will be used in request
        Headers headers = createHeadersForDynamicMessagingAPI(iamCredentials, deviceInformation);

        // Build the API request
        try {
            final HttpUrl.Builder requestBuilder = HttpUrl.parse(weblabTriggerUrl).newBuilder();
            RequestBody body= RequestBody.create(MediaType.parse("application/json"), request.toJson());
            Request httpRequest = new Request.Builder()
                    .url(requestBuilder.build())
                    .headers(headers)
                    .post(body)
                    .build();

            // Make the API request
            final Response response = weblabTriggerClient.newCall(httpRequest).execute();
            // The body is read only so a failing status can include it in the exception message.
            final String bodyString = response.body().string();
            if (!response.isSuccessful()) {
                LOG.error("Weblab Record Trigger API threw an exception with {} status code", response.code());
                throw new Exception("Error in recordWeblabTrigger API call: " + response.code() + " " + bodyString);
            }
        } catch (Exception e) {
            // Failures are reported through an error event tagged with the caller's event rather
            // than through the logger, and then rethrown.
            String errorMessage = "Error communicating with Record Weblab Trigger API " + e.getMessage();
            DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR)
                    .withErrorCode(DynamicMessagingErrorCode.SERVICE_ERROR)
                    .withErrorMessage(errorMessage)
                    .withEvent(event.getEvent())
                    .send();
            // The caller receives the failure directly, since this method is not wrapped in an
            // Observable.
            throw Exceptions.propagate(e);
        }
    }

    /**
     * Check that the data in the response we got from the API is valid. If something is missing, throw a NPE with
     * an error describing what field was missing.
     *
     * @param responseJson The data from the API
     *
     * @return The data from the API, if there was no error
     *
     * @throws NullPointerException if anything was missing
     */
    InAppMessageListJson validateApiResponse(final InAppMessageListJson responseJson) {
        // Validate.notNull throws a NullPointerException with the given message, so the first
        // missing field stops validation.
        Validate.notNull(responseJson, "Could not parse API response: response was empty");
        Validate.notNull(responseJson.inAppMessages, "Could not parse API response: inAppMessages list was null");

        // An empty message list passes; each message must have a type, trigger and campaignId.
        for (InAppMessageJson inAppMessageJson : responseJson.inAppMessages) {
            Validate.notNull(inAppMessageJson.type, "Could not parse API response: type was null");
            Validate.notNull(inAppMessageJson.trigger, "Could not parse API response: trigger was null");
            Validate.notNull(inAppMessageJson.campaignId, "Could not parse API response: campaignId was null");

            // if splash, parse splash-specific fields
            if ("splash".equals(inAppMessageJson.type)) {
                // Splash fields are required only when type is exactly "splash"; any other type
                // may omit the splash object.
                Validate.notNull(inAppMessageJson.splash, "Could not parse API response: splash object was null");
                Validate.notNull(inAppMessageJson.splash.url, "Could not parse API response: url for splash was null");
            }
        }

        // Returns the same instance it received, so callers can chain it after parsing.
        return responseJson;
    }

    /**
     * Check that the data in the response we got from the dyn msg API is valid.
     * If something is missing, throw a NPE with
     * an error describing what field was missing.
     *
     * @param responseJson The data from the dyn msg API
     *
     * @return The data from the dyn msg API, if there was no error
     *
     * @throws NullPointerException if anything was missing
     */
    DynamicMessageResponse validateDynMsgResponse(final DynamicMessageResponse responseJson) {
        // Checks run top-down and stop at the first null, so the message names only one missing
        // field.
        Validate.notNull(responseJson, "Could not parse DynMsgAPI response: response was null");
        Validate.notNull(responseJson.dynamicMessagesByTrigger,
                         "Could not parse DynMsgAPI response: dynMsg map was null");

        // Both the trigger key and its message list must be non-null for every map entry.
        for (Map.Entry<Trigger, List<DynamicMessage>> mapItem : responseJson.dynamicMessagesByTrigger.entrySet()) {
            Validate.notNull(mapItem.getKey(), "Could not parse DynMsgAPI response: trigger was null");
            Validate.notNull(mapItem.getValue(), "Could not parse DynMsgAPI response: list of dynMsg was null");
            // An empty list for a trigger passes; every message in a non-empty list needs all five
            // fields checked below.
            for(DynamicMessage dynamicMessage : mapItem.getValue()) {
                Validate.notNull(dynamicMessage.messageRef,
                        "Could not parse DynMsgAPI response: message ref was null");
                Validate.notNull(dynamicMessage.templateId,
                        "Could not parse DynMsgAPI response: templateId was null");
                Validate.notNull(dynamicMessage.templateAttributes,
                        "Could not parse DynMsgAPI response: templateAttributes was null");
                Validate.notNull(dynamicMessage.weblabsToTrigger,
                        "Could not parse DynMsgAPI response: weblabsToTrigger was null");
                // cachePolicy is required here but not for the nextMessage in
                // validateHandleActionResponse.
                Validate.notNull(dynamicMessage.cachePolicy,
                        "Could not parse DynMsgAPI response: cachePolicy was null");
            }
        }
        return responseJson;
    }

    /**
     * Check that the data in the response we got from the handle action API is valid.
     * If something is missing, throw a NPE with
     * an error describing what field was missing.
     *
     * @param responseJson The data from the handle action API
     *
     * @return The data from the handle action API, if there was no error
     *
     * @throws NullPointerException if anything was missing
     */
    HandleActionResponse validateHandleActionResponse(final HandleActionResponse responseJson)
            throws NullPointerException {
        Validate.notNull(responseJson, "Could not parse handle action response: response was null");
        // nextMessage is optional: a response without one passes, and only a present nextMessage
        // must carry all four fields.
        if (responseJson.nextMessage != null) {
            Validate.notNull(responseJson.nextMessage.messageRef,
                    "Could not parse handle action response: message ref was null");
            Validate.notNull(responseJson.nextMessage.templateId,
                    "Could not parse handle action response: templateId was null");
            Validate.notNull(responseJson.nextMessage.templateAttributes,
                    "Could not parse handle action response: templateAttributes was null");
            Validate.notNull(responseJson.nextMessage.weblabsToTrigger,
                    "Could not parse handle action response: weblabsToTrigger was null");
        }
        // Returns the same instance once all checks pass.
        return responseJson;
    }
}
