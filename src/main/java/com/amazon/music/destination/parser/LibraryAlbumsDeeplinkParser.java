/*
 * Matches exactly the "/library/albums" path built from the shared library prefix and returns a
 * destination holding only ref and tag.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.LibraryAlbumsDestination;

/**
 * The Parser for /library/albums.
 */
public class LibraryAlbumsDeeplinkParser extends AbstractLibraryDeeplinkParser<LibraryAlbumsDestination> {

    private final String ALBUMS_SEGMENT = "albums";

    @Override
    public String getUrlRegex() {
        // The prefix ends in "/", so this concatenation yields "/library/albums" with no trailing
        // slash or tail.
        return getLibraryRegexPrefix() + ALBUMS_SEGMENT;
    }

    @Override
    public LibraryAlbumsDestination parse(Uri uri) {
        return new LibraryAlbumsDestination(
                ParserUtil.getRefQueryParam(uri),
                ParserUtil.getTagQueryParam(uri));
    }
}
