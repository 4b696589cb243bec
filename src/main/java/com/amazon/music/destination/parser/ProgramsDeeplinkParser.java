/*
 * Handles sports competition links. The id is the segment after "competitions", and ref and tag
 * come from the query.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.ProgramsDestination;
import com.amazon.music.destination.core.DeeplinkParser;

public class ProgramsDeeplinkParser implements DeeplinkParser<ProgramsDestination> {

    private static final String PROGRAMS_SEGMENT = "competitions";
    private static final String SPORTS_SEGMENT = "sports";

    @Override
    public String getUrlRegex() {
        StringBuilder regex = new StringBuilder();
        // Produces "/sports/competitions.*", which accepts /sports/competitions and anything
        // appended to it.
        regex.append(ParserUtil.URL_PATH_SEPARATOR)
                .append(SPORTS_SEGMENT)
                .append(ParserUtil.URL_PATH_SEPARATOR)
                .append(PROGRAMS_SEGMENT)
                .append(ParserUtil.WILDCARD);

        return regex.toString();
    }

    @Override
    public ProgramsDestination parse(Uri uri) {
        return new ProgramsDestination(
                ParserUtil.findSegmentAfter(uri, PROGRAMS_SEGMENT),
                ParserUtil.getRefQueryParam(uri),
                ParserUtil.getTagQueryParam(uri));
    }
}
