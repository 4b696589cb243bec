/*
 * Parses new-releases links into a NewReleasesDestination with the current genre, ref and tag; the
 * path pattern comes from GenreDeeplinkParser using the "new" root.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.NewReleasesDestination;

/**
 * Parses a URI into a {@link com.amazon.music.destination.NewReleasesDestination}.
 */
public class NewReleasesDeeplinkParser extends GenreDeeplinkParser<NewReleasesDestination> {
    @Override
    protected String getRoot() {
        // Gives the inherited pattern "/new(/genre/.+|(/)|)", which accepts "/new", "/new/" and
        // "/new/genre/<name>".
        return "new";
    }


    @Override
    public NewReleasesDestination parse(Uri uri) {
        String currentGenre = ParserUtil.getGenre(uri);
        String ref = ParserUtil.getRefQueryParam(uri);
        String tag = ParserUtil.getTagQueryParam(uri);
        return new NewReleasesDestination(currentGenre, ref, tag);
    }
}
