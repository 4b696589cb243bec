/*
 * Builds a PlaylistService from the playlist endpoint and a request interceptor made from the
 * application context.
 */
package com.amazon.mp3.playlist.service;

import android.content.Context;

import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.net.RequestInterceptorFactory;

public class PlaylistServiceFactory
{
    
    public static PlaylistService create(Context context){
        // The application context is used rather than the one passed in, so the factory does not
        // hold onto the caller's context.
        RequestInterceptorFactory requestInterceptorFactory = new RequestInterceptorFactory(context.getApplicationContext());
        try
        {
            
            Configuration config = new Configuration(
                    requestInterceptorFactory.provideRequestInterceptor(),
                    EndpointsProvider.get().getPlaylistEndpoint()
            );
            return new PlaylistService(config);
        }
        catch (Exception e)
        {
            // Any failure while assembling the configuration is rethrown unchecked, so create
            // either returns a service or throws, never null.
            throw new RuntimeException(e);
        }
    }
}
