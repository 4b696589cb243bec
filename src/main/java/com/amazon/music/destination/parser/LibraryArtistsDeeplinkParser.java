/*
 * Matches the "/library/artists" path built from the shared library prefix; parse keeps only the
 * ref and tag query values.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.LibraryArtistsDestination;

/**
 * Parser for /library/artists.
 */
public class LibraryArtistsDeeplinkParser extends AbstractLibraryDeeplinkParser<LibraryArtistsDestination> {

    private final String ARTISTS_SEGMENT = "artists";

    @Override
    public String getUrlRegex() {
        // No optional tail is appended, so deeper paths such as "/library/artists/x" fall outside
        // this pattern.
        return getLibraryRegexPrefix() + ARTISTS_SEGMENT;
    }

    @Override
    public LibraryArtistsDestination parse(Uri uri) {
        return new LibraryArtistsDestination(
                ParserUtil.getRefQueryParam(uri),
                ParserUtil.getTagQueryParam(uri));
    }
}
