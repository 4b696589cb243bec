/*
 * Builds a StationsGenreDestination from the segment after "genre" plus ref and tag. getRoot gives
 * "stations" to the GenreDeeplinkParser base.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.StationsGenreDestination;

public class StationsGenreDeeplinkParser extends GenreDeeplinkParser<StationsGenreDestination> {

    @Override
    protected String getRoot() {
        return "stations";
    }

    @Override
    public StationsGenreDestination parse(Uri uri) {
        return new StationsGenreDestination(ParserUtil.getGenre(uri), 
            ParserUtil.getRefQueryParam(uri), ParserUtil.getTagQueryParam(uri));
    }

}
