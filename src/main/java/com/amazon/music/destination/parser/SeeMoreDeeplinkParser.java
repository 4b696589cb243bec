/*
 * Handles links whose path ends in a /seeMore segment. It forwards the "next" query value along
 * with ref and tag.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.SeeMoreDestination;
import com.amazon.music.destination.core.DeeplinkParser;

public class SeeMoreDeeplinkParser implements DeeplinkParser<SeeMoreDestination> {

    private static final String SEEMORE_SEGMENT = "seeMore";

    @Override
    public String getUrlRegex() {
        StringBuilder regex = new StringBuilder();
        regex.append(ParserUtil.WILDCARD).append(ParserUtil.URL_PATH_SEPARATOR)
                .append(SEEMORE_SEGMENT);

        return regex.toString();
    }

    @Override
    public SeeMoreDestination parse(Uri uri) {
        // getNextQueryParam has no null check, so uri must not be null.
        return new SeeMoreDestination(ParserUtil.getNextQueryParam(uri),
                ParserUtil.getRefQueryParam(uri),
                ParserUtil.getTagQueryParam(uri));
    }
}
