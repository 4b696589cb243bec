/*
 * Builds a PlaylistsGenreDestination from the segment after "genre" plus the ref and tag query
 * values. getRoot supplies "playlists" to the GenreDeeplinkParser base.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.PlaylistsGenreDestination;

public class PlaylistsGenreDeeplinkParser extends GenreDeeplinkParser<PlaylistsGenreDestination> {

    @Override
    protected String getRoot() {
        return "playlists";
    }

    @Override
    public PlaylistsGenreDestination parse(Uri uri) {
        return new PlaylistsGenreDestination(ParserUtil.getGenre(uri), 
            ParserUtil.getRefQueryParam(uri), ParserUtil.getTagQueryParam(uri));
    }

}
