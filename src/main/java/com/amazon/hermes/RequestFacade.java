package com.amazon.hermes;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;

/**
 * Wrapper object with a limited interface delegating to the request
 */
public final class RequestFacade<B> {

    private final Map<String, String> headers;
    private final URL url;
    private final B body;

    public RequestFacade(URL url, B body) {
        this.headers = new HashMap<>();
        this.url = url;
        this.body = body;
    }

    /**
     * Add a HTTP header into the request
     *
     * @param key   header key
     * @param value header value
     * @return RequestFacade
     */
    public RequestFacade addHeaders(String key, String value) {
        // Rejects null keys or values; a repeated key replaces the earlier value.
        headers.put(Validate.notNull(key), Validate.notNull(value));
        return this;
    }

    /**
     * Add multiple HTTP headers into the request
     *
     * @param values headers
     */
    public void addHeaders(Map<String, String> values) {
        // Unlike the single-pair overload, values are not checked for nulls.
        headers.putAll(values);
    }

    /**
     * Get the body of the request
     *
     * @return Request body
     */
    public B getBody() {
        return body;
    }

    /**
     * Get headers
     *
     * @return headers
     */
    public Map<String, String> getHeaders() {
        // The live map is returned, so changes by callers alter the request headers.
        return headers;
    }

    /**
     * Get URL
     *
     * @return URl
     */
    public URL getUrl() {
        return url;
    }

}
