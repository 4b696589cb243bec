/*
 * Supplies the playlist endpoint from EndpointsProvider as an EndPointURL, and hands its override
 * key and default id to the base class.
 */
package com.amazon.mp3.environment.url;

import com.amazon.mp3.util.Log;

public class PlaylistUrlFactory extends BaseEndPointURLFactory {

    private static final String TAG = PlaylistUrlFactory.class.getSimpleName();

    public PlaylistUrlFactory(final int currentOverrideIdKey, final String defaultOverrideId) {
        super(currentOverrideIdKey, defaultOverrideId);
    }

    @Override
    public EndPointURL get() {
        try {
            // A failure while reading or wrapping the endpoint is logged and returns null rather
            // than throwing.
            return new EndPointURL(EndpointsProvider.get().getPlaylistEndpoint());
        } catch (Exception e) {
            Log.error(TAG, "Can't get playlist endpoint " + e);
            return null;
        }
    }
}
