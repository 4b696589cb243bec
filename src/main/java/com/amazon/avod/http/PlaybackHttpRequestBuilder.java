/*
 * Wraps an HttpRequestBuilder and collects URL parameters, headers, endpoint overrides and auth
 * settings, then applies them all in build(). Setters only record values or forward them to the
 * wrapped builder. build() adds the ATV URL parameters and headers, resolves the base URI, and
 * attaches a MetricEventListener, the auth interceptor and an optional logger. Because the ATV
 * values are written at build time, they replace caller values for the same keys, except Accept
 * and version, which are only filled in when missing. newBuilder waits for
 * MediaSystemSharedDependencies to initialize and pulls every collaborator from it or from
 * singletons.
 */
package com.amazon.avod.http;

import android.location.Location;
import android.net.Uri;
import android.os.Build;

import com.amazon.avod.config.HttpClientConfig;
import com.amazon.avod.config.ServiceDebugConfig;
import com.amazon.avod.http.internal.AndroidHttpLogger;
import com.amazon.avod.http.internal.UrlServiceNameProvider;
import com.amazon.avod.location.LocationCoordinator;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.session.ServiceSessionManager;
import com.amazon.avod.util.IETFUtils;
import com.amazon.bolthttp.HttpInterceptor;
import com.amazon.bolthttp.Request;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Builder for {@link com.amazon.bolthttp.Request}s, which provides helpful defaults and adds
 * application-services specific behavior, such as authentication.
 */
public class PlaybackHttpRequestBuilder<T> {
    /**
     * A single provider instance shared by every builder made through newBuilder; it supplies the
     * metric prefix and logger names.
     */
    private static final MetricEventListener.ServiceNameProvider URL_SERVICE_NAME_PROVIDER = new UrlServiceNameProvider();

    private final HttpRequestBuilder<T> mHttpRequestBuilder;
    /**
     * Holds caller parameters and, after build, the ATV parameters, which overwrite matching
     * caller keys.
     */
    private final Map<String, String> mUrlParamMap = new HashMap<>();
    /**
     * An absent Optional value is stored rather than removing the key, which is how
     * Accept-Language suppression is recorded.
     */
    private final Map<String, Optional<String>> mHeaders = new HashMap<>();
    private final DeviceIdentity mDeviceIdentity;
    private final HttpRequestConfig mHttpRequestConfig;
    private final HttpClientConfig mHttpClientConfig;
    private final MetricEventListener.ServiceNameProvider mServiceNameProvider;
    private final ServiceSessionManager mServiceSessionManager;
    private final LocationCoordinator mLocationCoordinator;
    private final PlaybackAuthProvider mPlaybackAuthProvider;
    private final String mTerminatorId;
    private final ServiceDebugConfig mServiceDebugConfig;
    /**
     * Used both as the request path and as the key for the debug per-path endpoint override.
     */
    @Nullable
    private String mUrlPath;
    /**
     * Stays null unless setAuthentication is called; build passes it to setHttpInterceptor either
     * way.
     */
    private HttpInterceptor mAuthInterceptor;
    /**
     * Absent means no explicit endpoint; it takes precedence over every other endpoint source in
     * getPartnerServiceUrl.
     */
    private Optional<String> mOverriddenEndpoint = Optional.absent();
    private boolean mShouldSuppressAcceptLanguageHeader = false;
    private boolean mShouldSuppressAtvUrlParams = false;
    private boolean mShouldRetry = true;

    /**
     * @param httpRequestBuilder The builder this object is built on top of.
     * @param deviceIdentity Provides information about the current device and its capabilities
     * @param httpRequestConfig Holds the configuration for network requests
     * @param httpClientConfig Holds and resolves the Terminator URL
     * @param serviceNameProvider Provides a standardized 'short name' which is prepended to standard
     *                          metrics
     * @param serviceSessionManager Manages the player's session ID for x-atv-session-id header.
     * @param locationCoordinator Provides device geographical location data
     * @param playbackAuthProvider Provides authentication for authenticated requests.
     * @param terminatorId The Terminator service endpoint
     * @param serviceDebugConfig Holds debug overrides for service endpoints
     */
    PlaybackHttpRequestBuilder(final HttpRequestBuilder<T> httpRequestBuilder,
                               final DeviceIdentity deviceIdentity,
                               final HttpRequestConfig httpRequestConfig,
                               final HttpClientConfig httpClientConfig,
                               final MetricEventListener.ServiceNameProvider serviceNameProvider,
                               final ServiceSessionManager serviceSessionManager,
                               final LocationCoordinator locationCoordinator,
                               final PlaybackAuthProvider playbackAuthProvider,
                               final String terminatorId,
                               final ServiceDebugConfig serviceDebugConfig) {
        // Package-private and fully null-checked; outside callers go through newBuilder.
        mHttpRequestBuilder = Preconditions.checkNotNull(httpRequestBuilder, "httpRequestBuilder");
        mDeviceIdentity = Preconditions.checkNotNull(deviceIdentity, "deviceProperties");
        mHttpRequestConfig = Preconditions.checkNotNull(httpRequestConfig, "httpRequestConfig");
        mHttpClientConfig = Preconditions.checkNotNull(httpClientConfig, "config");
        mServiceNameProvider = Preconditions.checkNotNull(serviceNameProvider, "serviceNameProvider");
        mServiceSessionManager = Preconditions.checkNotNull(serviceSessionManager, "serviceSessionManager");
        mLocationCoordinator = Preconditions.checkNotNull(locationCoordinator, "locationCoordinator");
        mPlaybackAuthProvider = Preconditions.checkNotNull(playbackAuthProvider, "playbackAuthProvider");
        mTerminatorId = Preconditions.checkNotNull(terminatorId, "terminatorId");
        mServiceDebugConfig = Preconditions.checkNotNull(serviceDebugConfig, "serviceDebugConfig");
    }

    /**
     * Adds ATV-specific headers to the outgoing HTTP request.
     */
    private void appendAtvHeaders() {
        // Accept is only a default, so a caller-supplied Accept header survives.
        if (!mHeaders.containsKey("Accept")) {
            mHeaders.put("Accept", Optional.of("application/json"));
        }

        // Suppression replaces any caller Accept-Language with an absent value; otherwise the
        // default locale overwrites it, but only when the converted string is non-empty.
        if (mShouldSuppressAcceptLanguageHeader) {
            mHeaders.put("Accept-Language", Optional.<String>absent());
        } else {
            final String locale = IETFUtils.toAmazonLocaleString(Locale.getDefault());
            if (!Strings.isNullOrEmpty(locale)) {
                mHeaders.put("Accept-Language", Optional.of(locale));
            }
        }

        // The header is added only while a session id exists.
        final String atvSessionId = mServiceSessionManager.getSessionId();
        if (atvSessionId != null) {
            mHeaders.put("x-atv-session-id", Optional.fromNullable(atvSessionId));
        }

        // Coordinates come from the last known location and are written with String.valueOf, so a
        // latitude of 47.6 becomes the text 47.6; with no location neither header is added.
        final Location location = mLocationCoordinator.getLastLocation().orNull();
        if (location != null) {
            mHeaders.put("x-atv-latitude", Optional.of(String.valueOf(location.getLatitude())));
            mHeaders.put("x-atv-longitude", Optional.of(String.valueOf(location.getLongitude())));
        }

        // Always overwritten, so any User-Agent set through setHeaders is replaced.
        mHeaders.put("User-Agent", Optional.of(HttpRequestBuilder.getDefaultUserAgent(mHttpRequestConfig)));
    }

    /**
     * Adds ATV-specific params to the outgoing HTTP request.
     */
    private void appendAtvUrlParams() {
        // Always json, overwriting any caller value, while version below defaults to 1 only when
        // the caller has not set it.
        mUrlParamMap.put("format", "json");

        if (!mUrlParamMap.containsKey("version")) {
            mUrlParamMap.put("version", "1");
        }

        mUrlParamMap.put("deviceTypeID", mDeviceIdentity.getDeviceTypeId());
        // Combines the platform SDK string with the app version name; for example SDK 28 and
        // version 1.2 give fmw:28-app:1.2.
        mUrlParamMap.put("firmware", "fmw:" + Build.VERSION.SDK + "-app:" + mDeviceIdentity.getAppVersionName());
        mUrlParamMap.put("deviceID", mDeviceIdentity.getDeviceId());
        // uxLocale and osLocale receive the same value, both derived from the default Locale.
        mUrlParamMap.put("uxLocale", IETFUtils.toAmazonLocaleString(Locale.getDefault()));
        mUrlParamMap.put("osLocale", IETFUtils.toAmazonLocaleString(Locale.getDefault()));

        // The parameter name comes from config, so the key itself depends on HttpRequestConfig.
        if (mHttpRequestConfig.isSoftwareVersionHeaderEnabled()) {
            mUrlParamMap.put(mHttpRequestConfig.getSoftwareVersionHeaderKey(), String.valueOf(mDeviceIdentity.getAppMajorVersion()));
        }
    }

    /**
     * Builds the base URI for this request, reflecting any overrides specified.
     */
    private Uri getPartnerServiceUrl() {
        final String endPointUrl;

        // Precedence is the explicit override, then a debug override for this URL path, then the
        // terminator URL for mTerminatorId.
        if (mOverriddenEndpoint.isPresent()) {
            endPointUrl = mOverriddenEndpoint.get();
        } else if (shouldUseServerApiSpecificOverride()) {
            // get() is reached only after shouldUseServerApiSpecificOverride confirmed the value
            // is present.
            endPointUrl = mServiceDebugConfig.getServerApiSpecificOverride(mUrlPath).get();
        } else {
            endPointUrl = mHttpClientConfig.getTerminatorServiceCallUrl(mTerminatorId);
        }

        return Uri.parse(endPointUrl).buildUpon().path(mUrlPath).build();
    }

    /**
     * Gets a new builder instance.
     * @param <T> The return type for Request responses
     */
    public static <T> PlaybackHttpRequestBuilder<T> newBuilder() {
        return newBuilder(MediaSystemSharedDependencies.getInstance());
    }

    @Nonnull
    static <T> PlaybackHttpRequestBuilder<T> newBuilder(@Nonnull final MediaSystemSharedDependencies sharedDependencies) {
        // Blocks the calling thread, ignoring interrupts, until initialization finishes, so the
        // getters used below read initialized values.
        sharedDependencies.waitForInitializationUninterruptibly();

        return new PlaybackHttpRequestBuilder<T>(
                HttpRequestBuilder.<T>newBuilder(),
                sharedDependencies.getDeviceIdentity(),
                HttpRequestConfig.getInstance(),
                HttpClientConfig.getInstance(),
                URL_SERVICE_NAME_PROVIDER,
                ServiceSessionManager.getInstance(),
                LocationCoordinator.getInstance(),
                sharedDependencies.getPlaybackAuthProvider(),
                sharedDependencies.getTerminatorId(),
                ServiceDebugConfig.getInstance()
        );
    }

    /**
     * Whether server API specific overrides are enabled and one is present for the current URL path.
     */
    private boolean shouldUseServerApiSpecificOverride() {
        // Both the global debug switch and a per-path entry are required.
        if (!mServiceDebugConfig.shouldUseServerApiSpecificOverride()) {
            return false;
        }
        return mServiceDebugConfig.getServerApiSpecificOverride(mUrlPath).isPresent();
    }

    /**
     * @return A new {@link com.amazon.bolthttp.Request} with all the configured parameters.
     */
    public Request<T> build() throws RequestBuildException {
        // ATV parameters are added here, after all setters, which is why they overwrite matching
        // caller keys.
        if (!mShouldSuppressAtvUrlParams) {
            appendAtvUrlParams();
        }

        appendAtvHeaders();
        // The URI is resolved at build time, so setUrlPath and setOverriddenEndpoint may be called
        // in any order before build.
        mHttpRequestBuilder.setUri(getPartnerServiceUrl());

        // Each built request gets its own MetricEventListener, sharing this builder's name
        // provider.
        mHttpRequestBuilder
                .setHeaders(mHeaders)
                .setUrlParamMap(mUrlParamMap)
                .addEventListener(new MetricEventListener(mServiceNameProvider))
                .setHttpInterceptor(mAuthInterceptor);

        // The logger is attached only when request and response logging is enabled in
        // HttpRequestConfig.
        if (mHttpRequestConfig.isRequestResponseLoggingEnabled()) {
            mHttpRequestBuilder.setHttpLogger(new AndroidHttpLogger(mServiceNameProvider));
        }

        if (!mShouldRetry) {
            mHttpRequestBuilder.withNoRetryPolicy();
        }

        return mHttpRequestBuilder.build();
    }

    /**
     * The interceptor is created at once from the auth provider and the given headers map; calling
     * this again replaces it.
     */
    public PlaybackHttpRequestBuilder<T> setAuthentication(@Nonnull final Map<String, String> transitiveHeaders) {
        mAuthInterceptor = new PlaybackAuthHttpInterceptor(mPlaybackAuthProvider, transitiveHeaders);
        return this;
    }

    public PlaybackHttpRequestBuilder<T> setBody(@Nonnull final Request.Body body) {
        mHttpRequestBuilder.setBody(body);
        return this;
    }

    /**
     * Merges into the existing headers, so later calls win per key; build still overrides
     * User-Agent and Accept-Language.
     */
    public PlaybackHttpRequestBuilder<T> setHeaders(@Nonnull final Map<String, Optional<String>> headers) {
        Preconditions.checkNotNull(headers, "headers");
        mHeaders.putAll(headers);
        return this;
    }

    public PlaybackHttpRequestBuilder<T> setHttpMethod(@Nonnull final Request.HttpMethod httpMethod) {
        mHttpRequestBuilder.setHttpMethod(httpMethod);
        return this;
    }

    /**
     * Passing null clears a previous override, so the endpoint falls back to the debug or
     * terminator URL.
     */
    public PlaybackHttpRequestBuilder<T> setOverriddenEndpoint(@Nullable final String endpoint) {
        mOverriddenEndpoint = Optional.fromNullable(endpoint);
        return this;
    }

    /**
     * Sent as the x-request-priority header; for example BACKGROUND sends the text BACKGROUND.
     */
    public PlaybackHttpRequestBuilder<T> setRequestPriority(@Nonnull final RequestPriority requestPriority) {
        Preconditions.checkNotNull(requestPriority, "priority");
        mHeaders.put("x-request-priority", Optional.of(requestPriority.getPriorityString()));
        return this;
    }

    public PlaybackHttpRequestBuilder<T> setResponseParser(@Nonnull final Parser<T> responseParser) {
        mHttpRequestBuilder.setResponseParser(responseParser);
        return this;
    }

    /**
     * Merges with earlier parameters; keys written in appendAtvUrlParams, other than version, are
     * overwritten at build.
     */
    public PlaybackHttpRequestBuilder<T> setUrlParamMap(@Nonnull final Map<String, String> urlParamMap) {
        Preconditions.checkNotNull(urlParamMap, "urlParamMap");
        mUrlParamMap.putAll(urlParamMap);
        return this;
    }

    /**
     * Goes straight to the wrapped builder and bypasses mUrlParamMap, so the ATV parameter logic
     * does not see this string.
     */
    public PlaybackHttpRequestBuilder<T> setUrlParamString(@Nonnull final String urlParamString) {
        mHttpRequestBuilder.setUrlParamString(urlParamString);
        return this;
    }

    /**
     * Setting the path also changes which debug override, if any, getPartnerServiceUrl picks.
     */
    public PlaybackHttpRequestBuilder<T> setUrlPath(@Nonnull final String urlPath) {
        mUrlPath = Preconditions.checkNotNull(urlPath, "urlPath");
        return this;
    }

    public PlaybackHttpRequestBuilder<T> suppressAcceptLanguageHeader() {
        mShouldSuppressAcceptLanguageHeader = true;
        return this;
    }

    /**
     * Skips every ATV parameter, including format and version, while the ATV headers are still
     * added.
     */
    public PlaybackHttpRequestBuilder<T> suppressAtvUrlParams() {
        mShouldSuppressAtvUrlParams = true;
        return this;
    }
}
