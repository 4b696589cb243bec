/*
 * Builds a PlaylistDestination from a /playlists link. The id is the segment after "playlists",
 * and the trackAsin, action, ref, tag and storyAsin query values are copied alongside it.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.PlaylistDestination;
import com.amazon.music.destination.core.DeeplinkParser;

public class PlaylistDeeplinkParser implements DeeplinkParser<PlaylistDestination> {

    private static final String PLAYLISTS_SEGMENT = "playlists";

    @Override
    public String getUrlRegex() {
        // Example: "/playlists(/[A-Za-z0-9]+)?(/.*)?" accepts /playlists, /playlists/B0AB12 and
        // /playlists/B0AB12/extra.
        return "/" +
                PLAYLISTS_SEGMENT +
                ParserUtil.optional(ParserUtil.URL_PATH_SEPARATOR + ParserUtil.ASIN_REGEX) +
                ParserUtil.optional(ParserUtil.URL_PATH_SEPARATOR + ParserUtil.WILDCARD);
    }

    @Override
    public PlaylistDestination parse(Uri uri) {
        // The id is null when nothing follows "playlists".
        return new PlaylistDestination(ParserUtil.findSegmentAfter(uri, PLAYLISTS_SEGMENT),
                ParserUtil.getTrackAsin(uri), ParserUtil.getAction(uri),
                ParserUtil.getRefQueryParam(uri), ParserUtil.getTagQueryParam(uri),
                ParserUtil.getStoryAsinQueryParam(uri));
    }
}
