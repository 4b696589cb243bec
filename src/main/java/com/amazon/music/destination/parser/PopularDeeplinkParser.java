/*
 * Builds a PopularDestination from the segment after "genre" and the ref and tag query values. The
 * "popular" root goes to the GenreDeeplinkParser base.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.PopularDestination;

public class PopularDeeplinkParser extends GenreDeeplinkParser<PopularDestination> {

    @Override
    protected String getRoot() {
        return "popular";
    }

    @Override
    public PopularDestination parse(Uri uri) {
        return new PopularDestination(ParserUtil.getGenre(uri), 
            ParserUtil.getRefQueryParam(uri), ParserUtil.getTagQueryParam(uri));
    }

}
