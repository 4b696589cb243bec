package com.amazon.musicplaylist.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

/**
 * Binds RemoveTracksFromPlaylistRequest to its API info and response type for the shared call
 * pipeline.
 */
public class RemoveTracksFromPlaylistCall extends CoralCall<RemoveTracksFromPlaylistRequest, RemoveTracksFromPlaylistResponse> {
    

    /**
     * Creates the call with the HTTP response not included.
     * 
     * @param serverUrl
     *            url of Service endpoint to invoke
     * @param requestObj
     *            object modeling request
     * @param requestInterceptor
     *            interceptor representing the request execution pipeline
     */
    public RemoveTracksFromPlaylistCall(final URL serverUrl,
                               final RemoveTracksFromPlaylistRequest requestObj,
                               final RequestInterceptor requestInterceptor) {
        // Defaults to omitting the HTTP response, such as headers, from the result.
        this(serverUrl, requestObj, requestInterceptor, false);
    }

    /**
     * Creates the call.
     * 
     * @param serverUrl
     *            url of Service endpoint to invoke
     * @param requestObj
     *            object modeling request
     * @param requestInterceptor
     *            interceptor representing the request execution pipeline
     * @param isHttpResponseIncluded
     *            whether to include HTTP response (headers, etc.)
     */
    public RemoveTracksFromPlaylistCall(final URL serverUrl,
                               final RemoveTracksFromPlaylistRequest requestObj,
                               final RequestInterceptor requestInterceptor,
                               final boolean isHttpResponseIncluded) {
        super(serverUrl, requestObj, requestInterceptor, isHttpResponseIncluded);
    }

    @Override
    public ApiInfo getApiInfo() {
        // A new ApiInfo is created per call; it holds no state, so instances are interchangeable.
        return new RemoveTracksFromPlaylistApiInfo();
    }
    
    @Override
    public Class<RemoveTracksFromPlaylistResponse> getResponseType() {
        // Tells the pipeline which class to deserialize the response body into.
        return com.amazon.musicplaylist.model.RemoveTracksFromPlaylistResponse.class;
    }

}
