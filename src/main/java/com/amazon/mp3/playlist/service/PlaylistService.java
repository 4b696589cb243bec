/*
 * Sends append-tracks requests to the playlist service, using the endpoint and interceptor from
 * its configuration and the shared Jackson mapper.
 */
package com.amazon.mp3.playlist.service;

import com.amazon.musicplaylist.model.AppendTracksToPlaylistCall;
import com.amazon.musicplaylist.model.AppendTracksToPlaylistRequest;
import com.amazon.musicplaylist.model.AppendTracksToPlaylistResponse;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

public class PlaylistService {

    private static final ObjectMapper MAPPER = Mappers.getMapper();

    private final Configuration mConfiguration;

    /**
     * Package-private, so code outside this package obtains instances through
     * PlaylistServiceFactory.
     */
    PlaylistService(Configuration configuration)
    {
        mConfiguration = configuration;
    }

    public AppendTracksToPlaylistResponse appendTracksToPlaylists(AppendTracksToPlaylistRequest request) throws VolleyError
    {
        // Each call builds a new call object and returns its response directly; a VolleyError
        // reaches the caller unwrapped.
        return new AppendTracksToPlaylistCall(
                    mConfiguration.getEndpoint(),
                    request,
                    mConfiguration.getRequestInterceptor()
            ).execute(MAPPER);
    }
}
