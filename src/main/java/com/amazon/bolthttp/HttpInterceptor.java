package com.amazon.bolthttp;

import com.amazon.bolthttp.policy.NetworkContext;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.net.URL;

import okhttp3.Headers;

/**
 * An interceptor for HTTP requests. Interceptors can be used to modify the request level
 * headers.
 */
public interface HttpInterceptor {

    /** Mutable pair of fields used to convey information between client code and the interceptor. */
    class Params {
        /**
         * The URL is fixed after construction; only the headers can be replaced.
         */
        private URL mUrl;
        private Headers mHeaders;

        /** Constructor. */
        public Params(final URL url, final Headers headers) {
            mUrl = Preconditions.checkNotNull(url, "url");
            mHeaders = Preconditions.checkNotNull(headers, "headers");
        }

        public Headers getHeaders() {
            return mHeaders;
        }

        /**
         * Returns a fresh copy of the headers; edits to it have no effect until passed back to
         * setHeaders().
         */
        public Headers.Builder getHeadersBuilder() {
            return mHeaders.newBuilder();
        }

        public URL getUrl() {
            return mUrl;
        }

        public void setHeaders(final Headers headers) {
            // Replacing the headers here is how an interceptor changes the outgoing request.
            mHeaders = Preconditions.checkNotNull(headers, "headers");
        }
    }

    /** Callback invoked by bolt before a network request is executed using the client.
     *
     * @param params the current set of headers and URL for the request
     * @param networkContext network context
     */
    void beforeExecute(Params params, NetworkContext networkContext) throws IOException;
}
