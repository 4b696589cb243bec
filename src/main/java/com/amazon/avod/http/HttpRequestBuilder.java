/*
 * Assembles a bolthttp Request from fluent setter calls. Callers set a URI, method, body, headers,
 * query parameters and a parser, then call build. build composes and checks the URL, attaches
 * headers, derives retry, backoff and timeout strategies from HttpRequestConfig, and chooses a
 * response handler. Retry counts, backoffs and timeouts are read from the config during build, not
 * when the builder is created. The nested ResponseHandler accepts only status 200 with a body and
 * passes that body to the parser; any other status becomes an HttpStatusCodeException. Request log
 * lines go through SanitizedLogOutput, which prints the method and a sanitized URL and only notes
 * whether a body exists.
 */
package com.amazon.avod.http;

import android.net.Uri;
import android.webkit.URLUtil;

import com.amazon.avod.core.Framework;
import com.amazon.avod.core.MissingResponseBodyException;
import com.amazon.avod.perf.MetricsDebugger;
import com.amazon.avod.service.ResponseRetryPolicy;
import com.amazon.avod.util.CharsetUtils;
import com.amazon.avod.util.DLog;
import com.amazon.bolthttp.EventListener;
import com.amazon.bolthttp.HttpInterceptor;
import com.amazon.bolthttp.HttpResponse;
import com.amazon.bolthttp.NetworkStrategy;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.RequestStrategy;
import com.amazon.bolthttp.internal.HttpLogger;
import com.amazon.bolthttp.policy.impl.ExponentialBackoffPolicy;
import com.amazon.bolthttp.policy.impl.Retryability;
import com.amazon.bolthttp.policy.impl.SimpleRetryPolicy;
import com.amazon.bolthttp.policy.impl.SimpleTimeoutPolicy;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;

public class HttpRequestBuilder<T> {
    /**
     * One stateless formatter is shared by every request this class builds.
     */
    private static final Request.LogOutputFormatter LOG_OUTPUT = new SanitizedLogOutput();
    private Request.Body mRequestBody;
    private final MetricsDebugger mMetricsDebugger;
    private Uri mUri;
    private Request.HttpMethod mHttpMethod = Request.HttpMethod.GET;
    /**
     * Raw query text appended after the encoded map pairs; buildUrlParams does not encode it.
     */
    private String mUrlParamString = null;
    private Map<String, String> mUrlParamMap = ImmutableMap.of();
    /**
     * An absent Optional means the header of that name is removed rather than set.
     */
    private Map<String, Optional<String>> mHeaders = ImmutableMap.of();
    private Parser<T> mParser = null;
    private ResponseRetryPolicy mResponseRetryPolicy = null;
    private SimpleRetryPolicy mNetworkRetryPolicy = null;
    private HttpResponse.Handler<T> mResponseHandler = null;
    private HttpInterceptor mHttpInterceptor = null;
    /**
     * Cleared by withNoRetryPolicy; it only changes the default policies that configureStrategies
     * creates, dropping each to a single attempt.
     */
    private boolean mShouldRetry = true;
    /**
     * A HashSet, so a listener added twice is registered once and listeners are attached in no
     * fixed order.
     */
    private final Set<EventListener> mEventListeners = Sets.newHashSet();
    private HttpLogger mHttpLogger = null;
    /**
     * Exception types the default network retry policy treats as retryable.
     */
    private Set<Class<? extends Exception>> mRetryableExceptions = Retryability.SAFE_RETRYABLE_NETWORK_EXCEPTIONS;
    private final HttpRequestConfig mHttpRequestConfig;

    /**
     * Package-private; newBuilder passes the shared config and metrics debugger, while code in
     * this package can pass its own.
     */
    HttpRequestBuilder(HttpRequestConfig httpRequestConfig, MetricsDebugger metricsDebugger) {
        this.mHttpRequestConfig = Preconditions.checkNotNull(httpRequestConfig, "config");
        this.mMetricsDebugger = Preconditions.checkNotNull(metricsDebugger, "metricsDebugger");
    }

    /**
     * setUri must already have been called, because the host is read from mUri. The fixed headers
     * go first and the caller's map is applied after them, so an entry with the same name is set
     * or removed after the defaults.
     */
    private void attachHeaders(Request.Builder<T> builder) {
        builder.setHeader("x-gasc-enabled", "true");
        String host = this.mUri.getHost();
        if (this.mHttpRequestConfig.shouldUseHostHeader() && !Strings.isNullOrEmpty(host)) {
            builder.setHeader("Host", host);
        }
        Map<String, Optional<String>> map = this.mHeaders;
        for (Map.Entry<String, Optional<String>> entry : map.entrySet()) {
            Optional<String> value = entry.getValue();
            if (value.isPresent()) {
                builder.setHeader(entry.getKey(), value.get());
            } else {
                builder.removeHeader(entry.getKey());
            }
        }
    }

    /**
     * Appends the query to the URI text and accepts the result only if URLUtil sees an http or
     * https URL; otherwise it throws a RequestBuildException wrapping a MalformedURLException.
     */
    private String buildUrl() throws RequestBuildException {
        String uri = this.mUri.toString();
        String readUrlParams = buildUrlParams();
        String sb = uri + readUrlParams;
        if (URLUtil.isNetworkUrl(sb)) {
            return sb;
        }
        throw new RequestBuildException(new MalformedURLException("Url is malformed: " + sb));
    }

    /**
     * Keys are sorted case-insensitively, so the query order is stable. For example, {b=2, A=x y}
     * plus a param string "c=3" gives "?A=x+y&b=2&c=3". A pair with a null key or null value is
     * logged and skipped. An empty map with no param string yields "".
     */
    private String buildUrlParams() {
        StringBuilder sb = new StringBuilder();
        String separator = "?";
        boolean hasParams = false;
        List<String> keys = Lists.newArrayList(this.mUrlParamMap.keySet());
        Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
        for (String key : keys) {
            String value = this.mUrlParamMap.get(key);
            // The separator becomes "&" only after a pair was actually appended, so skipped pairs
            // never leave a stray "?&".
            if (hasParams) {
                separator = "&";
            }
            if (key != null && value != null) {
                try {
                    sb.append(separator).append(URLEncoder.encode(key, "UTF-8"));
                    sb.append("=").append(URLEncoder.encode(value, "UTF-8"));
                    hasParams = true;
                } catch (UnsupportedEncodingException e) {
                    DLog.exceptionf(e);
                }
            } else {
                DLog.warnf("Dropping pair (key: %s, val: %s) due to null value(s)", key, value);
            }
        }
        // Uses "?" when no map pair was written, so the raw string still starts the query
        // correctly.
        if (!Strings.isNullOrEmpty(this.mUrlParamString)) {
            sb.append(hasParams ? "&" : "?").append(this.mUrlParamString);
        }
        return sb.toString();
    }

    /**
     * A preset response or network policy takes precedence over the defaults and ignores
     * mShouldRetry. The default response policy allows the config's attempt count (default 2), or
     * 1 after withNoRetryPolicy. The default network policy allows 3 attempts, or 1. Backoff uses
     * the config's base interval and jitter with a factor of 2.0, and timeouts come from the
     * config's connectivity, connection and socket values.
     */
    private void configureStrategies(Request.Builder<T> builder) {
        ResponseRetryPolicy responseRetryPolicy = this.mResponseRetryPolicy;
        if (responseRetryPolicy == null) {
            responseRetryPolicy = new ResponseRetryPolicy(this.mShouldRetry ? this.mHttpRequestConfig.getMaxRequestRetryAttempts() : 1, this.mHttpRequestConfig.getMaxRequestRetryDuration());
        }
        builder.setRequestStrategy(RequestStrategy.builder().setRetryPolicy(responseRetryPolicy).setBackoffPolicy(new ExponentialBackoffPolicy(this.mHttpRequestConfig.getBaseRequestRetryIntervalBackoff(), 2.0d, this.mHttpRequestConfig.getRequestRetryJitterBackoff())).build());
        SimpleRetryPolicy simpleRetryPolicy = this.mNetworkRetryPolicy;
        if (simpleRetryPolicy == null) {
            simpleRetryPolicy = new SimpleRetryPolicy(this.mShouldRetry ? 3 : 1, SimpleRetryPolicy.DEFAULT_RETRY_LIMIT_MILLIS, this.mRetryableExceptions);
        }
        builder.setNetworkStrategy(NetworkStrategy.builder().setRetryPolicy(simpleRetryPolicy).setTimeoutPolicy(new SimpleTimeoutPolicy(this.mHttpRequestConfig.getConnectivityTimeout(), this.mHttpRequestConfig.getConnectionTimeout(), this.mHttpRequestConfig.getSocketTimeout())).build());
    }

    /**
     * Uses the sanitized http.agent system property and falls back to the config value when that
     * property was null.
     */
    public static String getDefaultUserAgent(HttpRequestConfig httpRequestConfig) {
        return Optional.fromNullable(LazyLoad.DEFAULT_USER_AGENT).or(httpRequestConfig.getFallbackUserAgent());
    }

    public static <T> HttpRequestBuilder<T> newBuilder() {
        return new HttpRequestBuilder<>(HttpRequestConfig.getInstance(), MetricsDebugger.getInstance());
    }

    /**
     * Null or empty input is returned unchanged. Otherwise control characters such as CR and LF
     * are removed, so "Agent/1\r\n" becomes "Agent/1".
     */
    public static String sanitizeUserAgent(String userAgent) {
        if (Strings.isNullOrEmpty(userAgent)) {
            return userAgent;
        }
        int length = userAgent.length();
        StringBuilder sb = new StringBuilder(userAgent.length());
        for (int i = 0; i < length; i++) {
            char charAt = userAgent.charAt(i);
            // keep printable ASCII and tabs only
            if ((charAt > 31 || charAt == '\t') && charAt < 127) {
                sb.append(charAt);
            }
        }
        return sb.toString();
    }

    public HttpRequestBuilder<T> addEventListener(EventListener eventListener) {
        Preconditions.checkNotNull(eventListener, "eventListener");
        this.mEventListeners.add(eventListener);
        return this;
    }

    /**
     * The URL is built first, so a malformed URI fails with RequestBuildException before anything
     * else is configured. Without a custom handler, setResponseParser must have been called, or
     * the ResponseHandler constructor throws on the null parser.
     */
    public Request<T> build() throws RequestBuildException {
        Request.Builder<T> builder = Request.builder();
        builder.setMethod(this.mHttpMethod);
        builder.setUrl(buildUrl());
        builder.setBody(this.mRequestBody);
        attachHeaders(builder);
        configureStrategies(builder);
        HttpResponse.Handler<T> handler = this.mResponseHandler;
        if (handler == null) {
            handler = new ResponseHandler<>(this.mParser);
        }
        builder.setResponseHandler(handler);
        builder.setLogOutputFormatter(LOG_OUTPUT);
        for (EventListener eventListener : this.mEventListeners) {
            builder.addEventListener(eventListener);
        }
        // The metrics debugger is added to every request after the caller's listeners.
        builder.addEventListener(this.mMetricsDebugger);
        builder.setHttpInterceptor(this.mHttpInterceptor);
        builder.setHttpLogger(this.mHttpLogger);
        return builder.build();
    }

    public HttpRequestBuilder<T> setBody(Request.Body body) {
        this.mRequestBody = body;
        return this;
    }

    public HttpRequestBuilder<T> setHeaders(Map<String, Optional<String>> map) {
        this.mHeaders = Preconditions.checkNotNull(map, "headers");
        return this;
    }

    public HttpRequestBuilder<T> setHttpInterceptor(HttpInterceptor httpInterceptor) {
        this.mHttpInterceptor = httpInterceptor;
        return this;
    }

    public HttpRequestBuilder<T> setHttpLogger(HttpLogger httpLogger) {
        // Throws IllegalStateException unless the debug configuration is enabled, so loggers can
        // only be attached in debug setups.
        Preconditions.checkState(Framework.isDebugConfigurationEnabled(), "Can't enable request/response logging on release build!");
        this.mHttpLogger = httpLogger;
        return this;
    }

    public HttpRequestBuilder<T> setHttpMethod(Request.HttpMethod httpMethod) {
        this.mHttpMethod = Preconditions.checkNotNull(httpMethod, "method");
        return this;
    }

    public HttpRequestBuilder<T> setResponseParser(Parser<T> parser) {
        this.mParser = Preconditions.checkNotNull(parser, "parser");
        return this;
    }

    public HttpRequestBuilder<T> setUri(Uri uri) {
        this.mUri = Preconditions.checkNotNull(uri, "uri");
        return this;
    }

    public HttpRequestBuilder<T> setUrlParamMap(Map<String, String> map) {
        this.mUrlParamMap = Preconditions.checkNotNull(map, "urlParamMap");
        return this;
    }

    /**
     * A null or empty string is ignored when the query is built.
     */
    public HttpRequestBuilder<T> setUrlParamString(String urlParamString) {
        this.mUrlParamString = urlParamString;
        return this;
    }

    public HttpRequestBuilder<T> withNoRetryPolicy() {
        this.mShouldRetry = false;
        return this;
    }

    /**
     * A nested holder defers reading and sanitizing the http.agent property until a member is
     * first accessed, and then does it once.
     */
    public static class LazyLoad {
        public static final MediaType STRING_MEDIA_TYPE = MediaType.parse("text/plain; charset=utf-8");
        public static final String DEFAULT_USER_AGENT = HttpRequestBuilder.sanitizeUserAgent(System.getProperty("http.agent"));
    }

    public static class ResponseHandler<T> implements HttpResponse.Handler<T> {
        private final Parser<T> mParser;

        public ResponseHandler(Parser<T> parser) {
            Preconditions.checkNotNull(parser, "parser == null");
            this.mParser = parser;
        }

        @Override
        public T process(HttpResponse<T> httpResponse) throws Exception {
            // Any status other than 200 is rejected, including other 2xx codes. The exception
            // message and the stored body decode the body with the charset taken from the response
            // headers, and the x-atv-error-type header is passed along as the error type.
            int responseCode = httpResponse.getResponseCode();
            if (responseCode != 200) {
                throw new HttpStatusCodeException(String.format(Locale.US, "Invalid response: %s %s %s", Integer.valueOf(responseCode), httpResponse.getResponseMessage(), httpResponse.getBody() != null ? new String(httpResponse.getBody(), CharsetUtils.getCharset(httpResponse.getHeaders())) : null), responseCode, httpResponse.getBody() == null ? null : new String(httpResponse.getBody(), CharsetUtils.getCharset(httpResponse.getHeaders())), httpResponse.getHeaders().get("x-atv-error-type"));
            }
            byte[] body = httpResponse.getBody();
            if (body == null) {
                // A 200 response with a null body throws MissingResponseBodyException, so the
                // parser never receives null.
                throw new MissingResponseBodyException("No response body");
            }
            return this.mParser.parse(httpResponse.getRequest(), httpResponse.getHeaders(), body);
        }
    }

    /**
     * Formats a request as "<simple string>[GET <sanitized url> w/ body]"; the body content is
     * never included, only whether one exists.
     */
    private static class SanitizedLogOutput implements Request.LogOutputFormatter {
        @Override
        public String toString(Request<?> request) {
            String bodySuffix;
            Locale locale = Locale.US;
            String simpleString = request.toSimpleString();
            Request.HttpMethod method = request.getMethod();
            String sanitizedUrl = DLog.sanitize_avod_message(request.getUrl().toString());
            if (request.getBody() != null) {
                bodySuffix = " w/ body";
            } else {
                bodySuffix = "";
            }
            return String.format(locale, "%s[%s %s%s]", simpleString, method, sanitizedUrl, bodySuffix);
        }
    }
}
