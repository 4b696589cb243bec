/*
 * Coral call for the page API, binding a brush PageRequest to the PageResponse class used to
 * decode the reply and reporting a fresh PageApiInfo as its metadata.
 */
package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicensembleservice.brush.PageRequest;
import com.amazon.musicensembleservice.brush.PageResponse;

import java.net.URL;

public class PageCall extends CoralCall<PageRequest, PageResponse> {
    public PageCall(URL endpoint, PageRequest request, RequestInterceptor interceptor) {
        // Defaults to a call that is not an event stream.
        this(endpoint, request, interceptor, false);
    }

    public PageCall(URL endpoint, PageRequest request, RequestInterceptor interceptor, boolean isEventStream) {
        super(endpoint, request, interceptor, isEventStream);
    }

    @Override
    public ApiInfo getApiInfo() {
        return new PageApiInfo();
    }

    @Override
    public Class<PageResponse> getResponseType() {
        return PageResponse.class;
    }
}
