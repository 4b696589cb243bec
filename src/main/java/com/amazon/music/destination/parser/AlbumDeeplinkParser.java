/*
 * Maps an album deep link to an AlbumDestination: getUrlRegex gives the accepted path, and parse
 * reads the album id, track, action, ref and tag from a matching URI through ParserUtil.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.AlbumDestination;
import com.amazon.music.destination.core.DeeplinkParser;

/**
 * Parser for the Album destination.
 */
public class AlbumDeeplinkParser implements DeeplinkParser<AlbumDestination> {

    private static final String ALBUM_SEGMENT = "albums";

    @Override
    public String getUrlRegex() {
        // The id allows only ASCII letters and digits, so "/albums/B0X1" fits but "/albums/B0-1"
        // does not.
        return "/" + ALBUM_SEGMENT +
                "/[A-Za-z0-9]+" +
                ParserUtil.optional("/.*");
    }

    @Override
    public AlbumDestination parse(Uri uri) {
        String album = ParserUtil.findSegmentAfter(uri, ALBUM_SEGMENT);
        String track = ParserUtil.getTrackAsin(uri);
        Action action = ParserUtil.getAction(uri);
        String ref = ParserUtil.getRefQueryParam(uri);
        String tag = ParserUtil.getTagQueryParam(uri);
        return new AlbumDestination(album, track, action, ref, tag);
    }
}
