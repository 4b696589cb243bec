package com.amazon.bolthttp;

import okhttp3.Headers;

/**
 * An HTTP response.
 *
 * @param <T> the type of body returned from the request
 */
public final class HttpResponse<T> {
    /**
     * The handler for a successful response to a request.
     * 
     * @param <T> the object returned from the response processing
     */
    public static interface Handler<T> {
        /**
         * @param response the HTTP response to process
         * @return the object
         * @throws Exception on failure
         */
        T process(final HttpResponse<T> response) throws Exception;
    }   /* End Handler */

    // The request this corresponds to
    private final Request<T> mRequest;

    // The HTTP response code and message
    private final int mResponseCode;
    /**
     * May be null if setResponseMessage() was never called.
     */
    private final String mResponseMessage;

    // The HTTP headers object
    private final Headers mHeaders;

    // The body of the response
    private final byte[] mBody;

    /** Construct via a {@link Builder}. */
    private HttpResponse(final Builder<T> b) {
        mRequest = b.mRequest;
        mResponseCode = b.mResponseCode;
        mResponseMessage = b.mResponseMessage;
        // Headers are built once here, so headers added to the builder afterwards do not reach
        // this response.
        mHeaders = b.mHeadersBuilder.build();
        // The array is stored without copying, so the caller and this response share it.
        mBody = b.mBody;
    }

    /** @return a new builder for {@link HttpResponse} */
    public static <T> Builder<T> builder() {
        return new Builder<T>();
    }

    /** @return the HTTP body */
    public byte[] getBody() {
        // Returns the stored array directly; changes made by the caller are visible to everyone
        // holding this response. May be null.
        return mBody;
    }

    /**
     * @return the HTTP headers
     *   IMPORTANT: The OKHTTP headers object is case insensitive.
     */
    public Headers getHeaders() {
        return mHeaders;
    }

    /** @return the request this corresponds to */
    public Request<T> getRequest() {
        return mRequest;
    }

    /** @return the HTTP response code */
    public int getResponseCode() {
        // Defaults to 0 when setResponseCode() was never called.
        return mResponseCode;
    }

    /** @return the HTTP response message */
    public String getResponseMessage() {
        return mResponseMessage;
    }

    /** Builder for {@link HttpResponse} instances. */
    public static class Builder<T> {
        // The request this corresponds to
        private Request<T> mRequest;

        // The HTTP response code and message
        private int mResponseCode;
        private String mResponseMessage;

        // The HTTP headers object
        private final Headers.Builder mHeadersBuilder = new Headers.Builder();

        // The body of the response
        private byte[] mBody;

        /** Constructed by the parent. */
        private Builder() {
        }

        /**
         * Adds an HTTP header field and value into the internal {@link Headers.Builder}.
         * The builder is used to convert headers into a {@link Headers} object.
         * See IMPORTANT note in {@link HttpResponse#getHeaders}.
         *
         * @param name the name of the header field
         * @param value the value of the header field
         * @return this
         */
        public Builder<T> addHeader(final String name, final String value) {
            // Adds the header without replacing existing ones, so repeated names keep every value
            // in order.
            mHeadersBuilder.add(name, value);
            return this;
        }

        /**
         * Build the final {@link HttpResponse}.
         *
         * @return the instance; never null
         */
        public HttpResponse<T> build() {
            // The request is the only required field; code, message and body may be left unset.
            if (mRequest == null) {
                throw new IllegalStateException("setRequest() never called");
            }
            return new HttpResponse<T>(this);
        }

        /**
         * @param bytes the body
         * @return {@code this}, for chaining
         */
        public Builder<T> setBody(final byte[] bytes) {
            mBody = bytes;
            return this;
        }

        /**
         * @param request the request this corresponds to
         * @return {@code this}, for chaining
         */
        public Builder<T> setRequest(final Request<T> request) {
            // Null is accepted here but makes build() throw.
            mRequest = request;
            return this;
        }

        /**
         * @param code the HTTP code
         * @return {@code this}, for chaining
         */
        public Builder<T> setResponseCode(final int code) {
            mResponseCode = code;
            return this;
        }

        /** Set the HTTP response message */
        public Builder<T> setResponseMessage(final String message) {
            mResponseMessage = message;
            return this;
        }
    }   /* End Builder */
}
