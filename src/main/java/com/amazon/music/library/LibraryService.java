package com.amazon.music.library;

import com.android.volley.VolleyError;

/**
 * A RPC interface for communicating with the Library service.
 */
public interface LibraryService {

    // Playlist
    com.amazon.musicplaylist.model.SociallySharePlaylistResponse sociallySharePlaylist(com.amazon.musicplaylist.model.SociallySharePlaylistRequest sociallySharePlaylistRequest)
            throws VolleyError;
}
