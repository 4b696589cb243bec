/*
 * Binds the browseHierarchyV2 operation to its request and response types for CoralCall. It
 * supplies the ApiInfo that names the API and the class that responses are decoded into.
 */
package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

public class BrowseHierarchyV2Call extends CoralCall<BrowseHierarchyV2Request, BrowseHierarchyV2Response> {

    public BrowseHierarchyV2Call(URL restUrl, BrowseHierarchyV2Request request,
                                 RequestInterceptor interceptor) {
        // The shorter constructor fixes isStreaming to false.
        this(restUrl, request, interceptor, false);
    }

    public BrowseHierarchyV2Call(URL restUrl, BrowseHierarchyV2Request request,
                                 RequestInterceptor interceptor, boolean isStreaming) {
        super(restUrl, request, interceptor, isStreaming);
    }

    public ApiInfo getApiInfo() {
        return new BrowseHierarchyV2ApiInfo();
    }

    public Class<BrowseHierarchyV2Response> getResponseType() {
        return BrowseHierarchyV2Response.class;
    }
}
