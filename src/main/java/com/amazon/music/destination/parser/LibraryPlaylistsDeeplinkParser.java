/*
 * Handles "/library/playlists": the pattern is the shared library prefix plus "playlists", and
 * parse returns a destination built only from ref and tag.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.LibraryPlaylistsDestination;

/**
 * Parser for  /library/playlists.
 */
public class LibraryPlaylistsDeeplinkParser extends AbstractLibraryDeeplinkParser<LibraryPlaylistsDestination> {

    private static final String PLAYLISTS_SEGMENT = "playlists";

    @Override
    public String getUrlRegex() {
        // Yields exactly "/library/playlists", with no query or tail group in the pattern.
        return getLibraryRegexPrefix() + PLAYLISTS_SEGMENT;
    }

    @Override
    public LibraryPlaylistsDestination parse(Uri uri) {
        return new LibraryPlaylistsDestination(
                ParserUtil.getRefQueryParam(uri),
                ParserUtil.getTagQueryParam(uri)
        );
    }
}
