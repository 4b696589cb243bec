package com.amazon.avod.http;

import com.amazon.bolthttp.Request;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.Headers;

/**
 * Contract for interpreting HTTP responses.
 */
public interface Parser<T> {
    /**
     * Parser for responses whose body is ignored; it always returns null whatever the data.
     */
    Parser<Void> NO_OP_PARSER = (request, headers, data) -> null;

    /**
     * Parses the data contained in a retrieved HTTP response body.
     * @param request The {@link Request} this parser is processing
     * @param headers The HTTP response headers
     * @param data The HTTP body
     * @return class representation of the response data
     */
    @Nullable
    T parse(@Nonnull Request<T> request, @Nonnull final Headers headers, @Nullable byte[] data) throws Exception;
}
