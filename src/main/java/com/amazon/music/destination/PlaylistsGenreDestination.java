/*
 * Genre-scoped destination that adds nothing to GenreDestination; both constructors pass their
 * arguments on unchanged, and the longer one also passes a deeplink key.
 */
package com.amazon.music.destination;

public class PlaylistsGenreDestination extends GenreDestination {

    public PlaylistsGenreDestination(String title, String genreId, String url) {
        super(title, genreId, url);
    }

    public PlaylistsGenreDestination(String title, String genreId, String url, String deeplinkPlaylistsGenreTypeKey) {
        super(title, genreId, url, deeplinkPlaylistsGenreTypeKey);
    }
}
