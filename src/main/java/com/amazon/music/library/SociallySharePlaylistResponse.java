package com.amazon.music.library;

import java.net.URL;

/**
 * Encapsulates the url that can be shared.
 */
public interface SociallySharePlaylistResponse {

    /**
     * The url that can be used to share the playlist to the world.
     *
     * @return The url.
     *         Can be null if the service does not return a url.
     */
    URL getUrl();
}
