/*
 * Configures the base dispatcher for the Cirrus library service: requests are built with
 * createAwsRequest, always sent over HTTPS, and answered through a CirrusHttpClient so error codes
 * become CirrusExceptions types.
 */
package com.amazon.mp3.net.cirrus;

import com.amazon.mp3.net.BaseRequestDispatcher;
import com.amazon.mp3.net.HttpRequestBuilder;
import com.amazon.mp3.net.JsonHttpClient;
import com.amazon.mp3.net.service.ServiceRequest;

import org.json.JSONObject;

public abstract class CirrusRequestDispatcher extends BaseRequestDispatcher {
    
    /**
     * Subclasses can override this to supply a different client, since getClient goes through it.
     */
    protected CirrusHttpClient createCirrusHttpClient() {
        return new CirrusHttpClient();
    }
    
    @Override
    protected HttpRequestBuilder createRequestBuilder(ServiceRequest request, JSONObject params) {
        return createAwsRequest(request, params);
    }
    
    @Override
    protected JsonHttpClient getClient() {
        // Returns a new client on each call rather than a shared one.
        return createCirrusHttpClient();
    }

    @Override
    protected String getServiceName() {
        return "CirrusLibraryServiceExternal";
    }
    
    @Override
    protected String getServicePackage() {
        return "com.amazon.cirrus.libraryservice";
    }

    @Override
    protected void setUseHttpsOverride(HttpRequestBuilder requestBuilder) {
        requestBuilder.setUseHttps(true);
    }
}
