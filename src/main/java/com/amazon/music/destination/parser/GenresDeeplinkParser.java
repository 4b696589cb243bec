/*
 * Parses a "/genres/<id>" link into a GenresDestination with target, genre id, action, ref and
 * tag, all read through ParserUtil.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.GenresDestination;
import com.amazon.music.destination.Target;
import com.amazon.music.destination.core.DeeplinkParser;

/**
 * Parses the Genres page.
 */
public class GenresDeeplinkParser implements DeeplinkParser<GenresDestination>{

    private static final String GENRES_SEGMENT = "genres";
    /**
     * Genre ids may hold hyphens as well as ASCII letters and digits, so "/genres/hip-hop"
     * matches, while ids with underscores or spaces do not.
     */
    private static final String GENRES_ID_REGEX = "[-A-Za-z0-9]+";

    @Override
    public String getUrlRegex() {
        return "/"
                + GENRES_SEGMENT
                + "/"
                + GENRES_ID_REGEX
                + ParserUtil.optional("/" + ".*");
    }

    @Override
    public GenresDestination parse(Uri uri) {
        Target target = ParserUtil.getTarget(uri);
        String genreId = ParserUtil.findSegmentAfter(uri, GENRES_SEGMENT);
        Action action = ParserUtil.getAction(uri);
        String ref = ParserUtil.getRefQueryParam(uri);
        String tag = ParserUtil.getTagQueryParam(uri);

        return new GenresDestination(target, genreId, action, ref, tag);
    }
}
