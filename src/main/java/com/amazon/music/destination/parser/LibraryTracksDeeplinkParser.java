/*
 * Handles "/library/tracks", built from the shared library prefix, and turns a matching URI into a
 * destination with only ref and tag.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.LibraryTracksDestination;

/**
 * Parser for  /library/tracks.
 */
public class LibraryTracksDeeplinkParser extends AbstractLibraryDeeplinkParser<LibraryTracksDestination> {

    private static final String TRACKS_SEGMENT = "tracks";

    @Override
    public String getUrlRegex() {
        // No tail group follows, so the pattern ends at "tracks".
        return getLibraryRegexPrefix() + TRACKS_SEGMENT;
    }

    @Override
    public LibraryTracksDestination parse(Uri uri) {
        return new LibraryTracksDestination(
                ParserUtil.getRefQueryParam(uri),
                ParserUtil.getTagQueryParam(uri));
    }
}
