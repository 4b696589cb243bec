package com.amazon.bolthttp;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import com.amazon.bolthttp.internal.HttpLogger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A type-safe http request. Instances are created via {@link Builder}.
 */
public class Request<T> {

    private final URL mUrl;
    private final HttpMethod mMethod;
    private final Headers mHeaders;
    private final Body mBody;
    private final HttpResponse.Handler<T> mResponseHandler;
    private final RequestStrategy mRequestStrategy;
    private final NetworkStrategy mNetworkStrategy;
    private final HttpInterceptor mHttpInterceptor;
    private final HttpLogger mHttpLogger;
    private final List<EventListener> mEventListenerList;
    private final String mSimpleLogString;
    private final String mFullLogString;
    private final String mRequestKey;

    /**
     * Volatile so that a cancel flag written on one thread is seen by isCancelled() and toString()
     * on another without locking.
     */
    private volatile boolean mIsCancelled;

    private Request(final Builder<T> builder) {
        mUrl = builder.mUrl;
        mMethod = builder.mMethod;
        // The headers are snapshotted at build time, so later setHeader or removeHeader calls on
        // the builder do not reach an already built request.
        mHeaders = builder.mHeadersBuilder.build();
        mBody = builder.mBody;
        mResponseHandler = builder.mResponseHandler;
        mRequestStrategy = builder.mRequestStrategy;
        mNetworkStrategy = builder.mNetworkStrategy;
        mHttpInterceptor = builder.mHttpInterceptor;
        mHttpLogger = builder.mHttpLogger;
        // This is the builder's own list, not a copy. A listener added to the same builder after
        // build() also shows up in this request and in any other request built from that builder.
        mEventListenerList = builder.mEventListenerList;

        // Only this identity string is safe to read from a LogOutputFormatter or KeyStrategy,
        // because both run before the constructor finishes. It is assigned before either is called
        // and uses only the identity hash code, which needs no other field.
        mSimpleLogString = "Request@" + Integer.toHexString(hashCode());
        // The formatter and key strategy receive this request while it is still being constructed.
        // Every field they can read must already be assigned above this line, and mRequestKey is
        // still null while they run.
        mFullLogString = checkNotNull(builder.mLogOutput.toString(this),
                "LogOutputFormatter returned null string");
        mRequestKey = checkNotNull(builder.mKeyStrategy.buildKeyFromRequest(this),
                "RequestKeyStrategy returned null string");
    }

    /**
     * @return Returns a new builder for this Request class
     */
    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    /**
     * @return Request body, or null.
     */
    public Body getBody() {
        return mBody;
    }

    /**
     * @return The list of all registered event listeners.
     */
    public List<EventListener> getEventListeners() {
        return mEventListenerList;
    }

    /**
     * @return Returns headers set via {@link Builder#setHeader(String, String)}.
     */
    public Headers getHeaders() {
        return mHeaders;
    }

    /**
     * @return Returns the HttpInterceptor registered via {@link Builder#setHttpInterceptor(HttpInterceptor)}.
     */
    public HttpInterceptor getHttpInterceptor() {
        return mHttpInterceptor;
    }

    /**
     * @return Returns the HttpLogger registered via {@link Builder#setHttpLogger(HttpLogger)}.
     */
    public HttpLogger getHttpLogger() {
        return mHttpLogger;
    }

    /**
     * @return HTTP method. Defaults to GET if none was set via {@link Builder#setMethod(HttpMethod)}.
     */
    public HttpMethod getMethod() {
        return mMethod;
    }

    /**
     * @return Returns the NetworkStrategy registered via {@link Builder#setNetworkStrategy(NetworkStrategy)}.
     */
    public NetworkStrategy getNetworkStrategy() {
        return mNetworkStrategy;
    }

    /**
     * @return Returns the RequestStrategy registered via {@link Builder#setRequestStrategy(RequestStrategy)}
     */
    public RequestStrategy getRequestStrategy() {
        return mRequestStrategy;
    }

    /**
     * @return Returns the ResponseHandler registered via {@link Builder#setResponseHandler(HttpResponse.Handler)}.
     */
    public HttpResponse.Handler<T> getResponseHandler() {
        return mResponseHandler;
    }

    /**
     * @return Returns the url set via {@link Builder#setUrl(URL)} or {@link Builder#setUrl(String)}
     */
    public URL getUrl() {
        return mUrl;
    }

    /**
     * @return true if this request has been cancelled, false otherwise.
     */
    public boolean isCancelled() {
        return mIsCancelled;
    }

    /**
     * A short-hand identifier built from the class name and the hash code of this instance.
     */
    public String toSimpleString() {
        return mSimpleLogString;
    }

    /**
     * This method returns a string suitable for logging. "cancelled " will be prepended to the string if this
     * Request has been cancelled. To obtain a simpler identifier any code can call {@link #toSimpleString()}.
     *
     * @return A log friendly string.
     */
    @Override
    public String toString() {
        return (isCancelled() ? "cancelled " : "") + mFullLogString;
    }

    /**
     * Class used to instantiate instances of the {@link Request} class.
     */
    public static class Builder<T> {

        /**
         * Log output formatter used when none is set.
         */
        public static final DefaultLogOutputFormatter DEFAULT_LOG_OUTPUT_FORMATTER = new DefaultLogOutputFormatter();

        /**
         * Key strategy used for every request.
         */
        public static final DefaultKeyStrategy DEFAULT_KEY_STRATEGY = new DefaultKeyStrategy();

        private URL mUrl;
        private HttpMethod mMethod = HttpMethod.GET;
        private final Headers.Builder mHeadersBuilder = new Headers.Builder();
        private Body mBody;
        private HttpResponse.Handler<T> mResponseHandler;
        private RequestStrategy mRequestStrategy;
        private NetworkStrategy mNetworkStrategy;
        private HttpInterceptor mHttpInterceptor;
        private HttpLogger mHttpLogger;
        /**
         * Listeners are kept in insertion order, and the same listener added twice is held twice.
         */
        private final List<EventListener> mEventListenerList = new LinkedList<>();
        private LogOutputFormatter mLogOutput = DEFAULT_LOG_OUTPUT_FORMATTER;
        private KeyStrategy mKeyStrategy = DEFAULT_KEY_STRATEGY;

        // suppress instantiation
        private Builder() {
        }

        /**
         * @param listener Event listener that will be notified during this request's lifecycle.
         * @return A reference to this builder.
         */
        public Builder<T> addEventListener(final EventListener listener) {
            mEventListenerList.add(checkNotNull(listener, "listener"));
            return this;
        }

        /**
         * @return Returns a new {@link Request} instance based on the properties set on this instance.
         * @throws IllegalStateException if {@link #setUrl(URL)} or {@link #setResponseHandler(HttpResponse.Handler)}
         * is never called.
         */
        public Request<T> build() {
            // The URL and response handler are the only required fields. The method defaults to
            // GET, and the strategies, interceptor, logger and body may stay null.
            checkState(mUrl != null, "setUrl() never called");
            checkState(mResponseHandler != null, "setResponseHandler() never called");
            return new Request<>(this);
        }

        /**
         * @param fieldName Name of the header to remove
         * @return A reference to this builder.
         */
        public Builder<T> removeHeader(final String fieldName) {
            // Removes every header with this name, and a name that is absent is ignored.
            mHeadersBuilder.removeAll(checkNotNull(fieldName, "fieldName"));
            return this;
        }

        /**
         * @param body The posted content for this request, or null. The default is null.
         * @return A reference to this builder.
         */
        public Builder<T> setBody(final Body body) {
            mBody = body;
            return this;
        }

        /**
         * Sets the named header replacing any other header fields with the same name
         *
         * @param fieldName Name of the header
         * @param value     Value of the given header
         * @return A reference to this builder.
         */
        public Builder<T> setHeader(final String fieldName, final String value) {
            // Replaces all earlier values under this name instead of appending another one.
            mHeadersBuilder.set(
                    checkNotNull(fieldName, "fieldName"),
                    checkNotNull(value, "value"));
            return this;
        }

        /**
         * @param httpInterceptor Optional HTTP interceptor.
         * @return A reference to this builder.
         */
        public Builder<T> setHttpInterceptor(final HttpInterceptor httpInterceptor) {
            mHttpInterceptor = httpInterceptor;
            return this;
        }

        /**
         * @param httpLogger Optional HTTP logger.
         * @return A reference to this builder.
         */
        public Builder<T> setHttpLogger(final HttpLogger httpLogger) {
            mHttpLogger = httpLogger;
            return this;
        }

        /**
         * The log output formatter is used to convert the {@link Request} into a string when
         * {@link #toString()} is called. Request#toString is typically used when outputting the
         * request details into a log. By overriding this method callers can exclude sensitive
         * parts of the request such as the body from logs.
         *
         * @param logOutputFormatter Used to format the request for logging.
         * @return A reference to this builder.
         */
        public Builder<T> setLogOutputFormatter(final LogOutputFormatter logOutputFormatter) {
            mLogOutput = checkNotNull(logOutputFormatter, "logOutputFormatter");
            return this;
        }

        /**
         * @param method The HTTP method which is optional, defaults to GET.
         * @return A reference to this builder.
         */
        public Builder<T> setMethod(final HttpMethod method) {
            mMethod = checkNotNull(method, "method");
            return this;
        }

        /**
         * @param networkStrategy Optional network client configuration parameters.
         * @return A reference to this builder.
         */
        public Builder<T> setNetworkStrategy(final NetworkStrategy networkStrategy) {
            mNetworkStrategy = networkStrategy;
            return this;
        }

        /**
         * @param requestStrategy The strategy contains the retry and backoff strategies applied to the request.
         * @return A reference to this builder.
         */
        public Builder<T> setRequestStrategy(final RequestStrategy requestStrategy) {
            mRequestStrategy = requestStrategy;
            return this;
        }

        /**
         * @param responseHandler Handler which converts the response into a value of type T.
         * @return A reference to this builder.
         */
        public Builder<T> setResponseHandler(final HttpResponse.Handler<T> responseHandler) {
            mResponseHandler = checkNotNull(responseHandler, "responseHandler");
            return this;
        }

        /**
         * @param url The url of the destination server.
         * @return A reference to this builder.
         * @throws IllegalArgumentException if url is malformed.
         */
        public Builder<T> setUrl(final String url) {
            try {
                // A null string fails with NullPointerException from checkNotNull and is not
                // wrapped as IllegalArgumentException. Only a MalformedURLException is translated.
                setUrl(new URL(checkNotNull(url, "url")));
            } catch (MalformedURLException ex) {
                // The original exception is not attached as a cause, so only the URL text reaches
                // the caller.
                throw new IllegalArgumentException("malformed url: " + url);
            }
            return this;
        }

        /**
         * @param url The url of the destination server.
         * @return A reference to this builder.
         */
        public Builder<T> setUrl(final URL url) {
            mUrl = checkNotNull(url, "url");
            return this;
        }
    }

    /**
     * A request body. Instances are created using
     * <ul>
     * <li>{@link Request.Body#create(MediaType, String)}
     * <li>{@link Request.Body#createByteArrayBody(MediaType, byte[])}
     * <li>{@link Request.Body#createFormBody(Map)}
     * </ul>
     */
    public static abstract class Body {

        /**
         * Creates a new body based on a string.
         *
         * @param contentType Content type.
         * @param content     String which WILL be converted to a byte array. Content type charset
         *                    will be used to convert the string to a byte array.
         * @return a new Body instance
         */
        public static Body create(MediaType contentType, final String content) {
            checkNotNull(contentType, "contentType");
            checkNotNull(content, "content");

            // Without a charset, getBytes below would get a null Charset. Appending one yields,
            // for example, "text/plain; charset=utf-8" from "text/plain".
            if (contentType.charset() == null) {
                // default to UTF-8 when the content type names no charset
                contentType = MediaType.parse(contentType.toString() + "; charset=utf-8");
            }

            // For an input like "text/plain" the charset is now always set, so the string is
            // encoded with it. "héllo" in UTF-8 gives 6 bytes.
            return new ByteArrayBody(contentType, content.getBytes(contentType.charset()));
        }

        /**
         * Creates a new byte array body.
         *
         * @param contentType Content type.
         * @param bytes       Content bytes.
         * @return a new Body instance
         */
        public static Body createByteArrayBody(final MediaType contentType, final byte[] bytes) {
            // Neither argument is checked for null here, unlike create, and the array is stored
            // without copying, so later writes to it change the body sent.
            return new ByteArrayBody(contentType, bytes);
        }

        /**
         * @param formValues Map of form values.
         * @return a new Body instance
         */
        public static Body createFormBody(final Map<String, String> formValues) {
            // The map is kept by reference and read only when toRequestBody runs, so entries
            // changed in between are what gets encoded.
            return new FormRequestBody(checkNotNull(formValues, "formValues"));
        }

        /**
         * @return an okhttp3 request body.
         * @throws IOException if the body cannot be created.
         */
        public abstract RequestBody toRequestBody() throws IOException;

        /*
         * Body type is byte array based.
         */
        private static class ByteArrayBody extends Body {
            private final MediaType mMediaType;
            private final byte[] mBytes;

            private ByteArrayBody(final MediaType mediaType,
                    final byte[] bytes) {
                mMediaType = mediaType;
                mBytes = bytes;
            }

            @Override
            public RequestBody toRequestBody() {
                return RequestBody.create(mMediaType, mBytes);
            }
        }

        /*
         * Body type is an x-www-form-urlencoded.
         */
        private static class FormRequestBody extends Body {
            private final Map<String, String> mFormValues;

            private FormRequestBody(final Map<String, String> formValues) {
                mFormValues = formValues;
            }

            @Override
            public RequestBody toRequestBody() {
                final FormBody.Builder builder = new FormBody.Builder();
                // Field order follows the map's iteration order, and an empty map produces an
                // empty form body.
                for (final Map.Entry<String, String> entry : mFormValues.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
                return builder.build();
            }
        }
    }

    /**
     * Converts a {@link Request} into a representative string for logging.
     * Implementing this interface allows you to control what request values are kept out of logs.
     */
    public interface LogOutputFormatter {

        /**
         * Returns a full log friendly string that is safe to write to disk/memory.
         *
         * @param request The request to format.
         * @return a log friendly string that is safe to write to disk/memory.
         */
        String toString(Request<?> request);
    }

    /**
     * Builds the key which identifies a {@link Request}.
     */
    public interface KeyStrategy {

        /**
         * Builds a key that identifies the request.
         *
         * @param request Builds a key out of the given request.
         * @return Returns the key for the given request.
         */
        String buildKeyFromRequest(Request<?> request);
    }

    /**
     * The http method.
     */
    public enum HttpMethod {
        GET,
        POST,
        HEAD,
        PUT,
        PATCH,
        DELETE
    }

    /*
     * The default log formatter
     */
    private static class DefaultLogOutputFormatter implements LogOutputFormatter {

        /*
         * Returns a log friendly string with the method and url, noting whether a body is present.
         */
        @Override
        public String toString(Request<?> request) {
            // Only the presence of a body is shown, never its content, so the default log line
            // does not expose the payload.
            final String hasBody = (request.getBody() != null) ? " w/ body" : "";
            return String.format("%s[%s %s%s]", request.toSimpleString(), request.getMethod(), request.getUrl(), hasBody);
        }
    }

    /*
     * The default key strategy
     */
    private static class DefaultKeyStrategy implements KeyStrategy {

        /*
         * Uses the request url as the key.
         */
        @Override
        public String buildKeyFromRequest(final Request<?> request) {
            // Requests to the same URL share one key whatever their method, headers or body, so a
            // GET and a POST to one address cannot be told apart by key.
            return request.getUrl().toString();
        }
    }
}
