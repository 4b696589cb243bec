package com.amazon.hermes;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Request interceptor methods for the request lifecycle
 */
public interface RequestInterceptor {

    /**
     * Intercepts the request before it is sent
     *
     * @param request The request before its sent
     */
    void intercept(RequestFacade request) throws Exception;

    /**
     * Intercepts the request before it is sent, with access to the
     * application's ObjectMapper
     *
     * @param request The request before its sent
     * @param mapper  The serializer/deserializer
     */
    void intercept(RequestFacade request, ObjectMapper mapper) throws Exception;

}
