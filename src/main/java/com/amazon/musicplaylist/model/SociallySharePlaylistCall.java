package com.amazon.musicplaylist.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

/**
 * An outgoing call implementation for the MusicPlaylistService sociallySharePlaylist operation.
 */
public class SociallySharePlaylistCall extends CoralCall<SociallySharePlaylistRequest, SociallySharePlaylistResponse> {
    /**
     * @param endpointServiceUrl 
     *              The service URL to target this operation.
     * @param request 
     *              The request to send to the service.
     * @param requestInterceptor 
     *              The interceptor to be used to decorate this request.
     */
    public SociallySharePlaylistCall(final URL endpointServiceUrl, final SociallySharePlaylistRequest request, final RequestInterceptor requestInterceptor) {
        // Defaults the skipper flag to false. Its meaning is defined by CoralCall.
        this(endpointServiceUrl, request, requestInterceptor, false);
    }
    
    /**
     * @param endpointServiceUrl 
     *              The service URL to target this operation.
     * @param request 
     *              The request to send to the service.
     * @param requestInterceptor 
     *              The interceptor to be used to decorate this request.
     * @param skipper
     *              Flag passed on to the superclass constructor.
     */
    public SociallySharePlaylistCall(final URL endpointServiceUrl, final SociallySharePlaylistRequest request, final RequestInterceptor requestInterceptor, final  boolean skipper) {
        super(endpointServiceUrl, request, requestInterceptor, skipper);
    }

    @Override
    public ApiInfo getApiInfo() {
        // A new ApiInfo is created on each call. The instances hold no state, so a fresh one is
        // equivalent to a shared one.
        return new SociallySharePlaylistApiInfo();
    }

    @Override
    public Class<SociallySharePlaylistResponse> getResponseType() {
        // Tells CoralCall which model class the response body is read into.
        return SociallySharePlaylistResponse.class;
    }
}
