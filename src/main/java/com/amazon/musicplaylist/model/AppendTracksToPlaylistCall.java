/*
 * Binds the appendTracksToPlaylist request and response types to CoralCall, supplying the API
 * description and the response class. The three-argument constructor passes false for checkEntity,
 * and both constructors hand their arguments to CoralCall unchanged.
 */
package com.amazon.musicplaylist.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

public class AppendTracksToPlaylistCall extends CoralCall<AppendTracksToPlaylistRequest, AppendTracksToPlaylistResponse>
{
    public AppendTracksToPlaylistCall(URL url, AppendTracksToPlaylistRequest request, RequestInterceptor interceptor)
    {
        this(url, request, interceptor, false);
    }

    public AppendTracksToPlaylistCall(URL url, AppendTracksToPlaylistRequest request, RequestInterceptor interceptor, boolean checkEntity)
    {
        super(url, request, interceptor, checkEntity);
    }

    @Override
    public ApiInfo getApiInfo()
    {
        // A new ApiInfo object is created on every call.
        return new AppendTracksToPlaylistApiInfo();
    }

    @Override
    public Class<AppendTracksToPlaylistResponse> getResponseType()
    {
        return AppendTracksToPlaylistResponse.class;
    }
}
