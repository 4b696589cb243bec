/*
 * Handles program-detail links for matches, conferences and shows. parse takes the content id from
 * the segment after the first segment that exactly equals one of those three words. The program
 * type comes from the whole path: SPORTS is tested first and SHOWS second, with NONE as the
 * fallback. Action, ref and tag are read from the query.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.ProgramDetailsDestination;
import com.amazon.music.destination.core.DeeplinkParser;

public class ProgramDetailsDeeplinkParser implements DeeplinkParser<ProgramDetailsDestination> {

    /**
     * Non-capturing alternation. findSegmentAfterRegex uses it to match whole segments, and the
     * URL and type patterns embed it.
     */
    private static final String PROGRAM_DETAILS_SEGMENT = "(?:matches|conferences|shows)";
    private static final String SHOWS_SEGMENT = "shows";
    //Needed for /sports/shows
    private static final String SPORTS_SEGMENT = "sports";

    @Override
    public String getUrlRegex() {
        StringBuilder regex = new StringBuilder();
        // ".*(?:matches|conferences|shows).*" accepts any path that contains one of the words
        // anywhere, even inside a longer segment.
        regex.append(ParserUtil.WILDCARD)
                .append(PROGRAM_DETAILS_SEGMENT)
                .append(ParserUtil.WILDCARD);

        return regex.toString();
    }

    @Override
    public ProgramDetailsDestination parse(Uri uri) {
        // Example: /sports/matches/abc gives "abc". The result is null when no segment follows the
        // matched word.
        String contentId = ParserUtil.findSegmentAfterRegex(uri, PROGRAM_DETAILS_SEGMENT);
        return new ProgramDetailsDestination(contentId,
                getProgramType(uri),
                ParserUtil.getAction(uri),
                ParserUtil.getRefQueryParam(uri),
                ParserUtil.getTagQueryParam(uri));
    }

    private ProgramDetailsDestination.ProgramType getProgramType(Uri uri) {
        ProgramDetailsDestination.ProgramType programType = ProgramDetailsDestination.ProgramType.NONE;

        // Order matters: /sports/shows/1 would also contain "shows", but the sports test runs
        // first and claims it. Example: /shows/xyz gives SHOWS, and /conferences/c1 gives NONE.
        if (uri.getPath().matches(getSportsRegex())) {
            programType = ProgramDetailsDestination.ProgramType.SPORTS;
        } else if (uri.getPath().matches(getShowRegex())) {
            programType = ProgramDetailsDestination.ProgramType.SHOWS;
        }

        return programType;
    }

    private String getSportsRegex() {
        return ParserUtil.URL_PATH_SEPARATOR +
                SPORTS_SEGMENT + ParserUtil.URL_PATH_SEPARATOR +
                PROGRAM_DETAILS_SEGMENT +
                ParserUtil.WILDCARD;
    }

    private String getShowRegex() {
        return ParserUtil.URL_PATH_SEPARATOR +
                SHOWS_SEGMENT +
                ParserUtil.WILDCARD;
    }
}
