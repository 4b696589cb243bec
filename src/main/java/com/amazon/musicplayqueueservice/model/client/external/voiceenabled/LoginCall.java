/*
 * Joins the login request and response types to a CoralCall. Callers pass the URL, the request and
 * an interceptor. The overrides supply the API description and response class that the base type
 * depends on.
 */
package com.amazon.musicplayqueueservice.model.client.external.voiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicplayqueueservice.client.common.LoginRequest;
import com.amazon.musicplayqueueservice.client.common.LoginResponse;

import java.net.URL;

/**
 * Login call.
 */
public class LoginCall extends CoralCall<LoginRequest, LoginResponse> {
    /**
     * Uses false as the streaming flag and delegates to the four-argument constructor.
     */
    public LoginCall(final URL url,
                           final LoginRequest request,
                           final RequestInterceptor requestInterceptor) {
        this(url, request, requestInterceptor, false);
    }

    public LoginCall(final URL url,
                           final LoginRequest request,
                           final RequestInterceptor requestInterceptor,
                           final boolean isStreamingResponse) {
        super(url, request, requestInterceptor, isStreamingResponse);
    }

    /**
     * Returns a new LoginApiInfo per call, so the API name is always "login".
     */
    @Override
    public ApiInfo getApiInfo() {
        return new LoginApiInfo();
    }

    /**
     * Fixed by the generic return type to match the response type argument of CoralCall.
     */
    @Override
    public Class<LoginResponse> getResponseType() {
        return LoginResponse.class;
    }
}
