/*
 * Configures the shared dispatcher base for the DMLS locator service. Requests are built by
 * createCoralRpcRequest with its flag set to false and sent by a DMLSHttpClient. They go to the
 * DMLS environment endpoint under a fixed service package and service name.
 */
package com.amazon.mp3.net.dmls;

import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.url.EndPointURL;
import com.amazon.mp3.net.BaseRequestDispatcher;
import com.amazon.mp3.net.HttpRequestBuilder;
import com.amazon.mp3.net.JsonHttpClient;
import com.amazon.mp3.net.service.ServiceApi;
import com.amazon.mp3.net.service.ServiceRequest;

import org.json.JSONObject;

/**
 * Implementation of {@link BaseRequestDispatcher} for the DMLS Service
 */
public class LocatorRequestDispatcher extends BaseRequestDispatcher {
    private final static String TAG = LocatorRequestDispatcher.class.getSimpleName();

    @Override
    protected HttpRequestBuilder createRequestBuilder(ServiceRequest request, JSONObject parameters) {
        return createCoralRpcRequest(request, parameters, false);
    }

    @Override
    protected JsonHttpClient getClient() {
        // A new client is returned on every call; nothing is cached here.
        return new DMLSHttpClient();
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected EndPointURL getEndPointURL(ServiceApi apiVersion) {
        EndPointURL uri = Environment.DMLS.get();
        // A path segment is appended only when an API version is given; with null, the
        // environment's DMLS URL is used as returned.
        if (apiVersion != null)
        {
            uri.appendPath(apiVersion.getPath());
        }
        return uri;
    }

    @Override
    protected String getServicePackage() {
        return "com.amazon.digitalmusiclocator";
    }

    @Override
    protected String getServiceName() {
        return "DigitalMusicLocatorServiceExternal";
    }
}
