/*
 * Handles shared user-playlist links and uses the last path segment as the playlist id, with
 * action, ref and tag from the query.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.SharedUserPlaylistDestination;
import com.amazon.music.destination.core.DeeplinkParser;

public class SharedUserPlaylistDeeplinkParser implements DeeplinkParser<SharedUserPlaylistDestination> {

    private static final String USER_PLAYLISTS_SEGMENT = "user-playlists";

    @Override
    public String getUrlRegex() {
        // "/user-playlists/[^/]*" allows exactly one further segment, which may be empty.
        return "/" +
                USER_PLAYLISTS_SEGMENT +
                ParserUtil.URL_PATH_SEPARATOR +
                "[^/]*";
    }

    @Override
    public SharedUserPlaylistDestination parse(Uri uri) {
        // The last segment, not the one after "user-playlists", though the pattern makes them the
        // same for matching paths.
        return new SharedUserPlaylistDestination(ParserUtil.getLastSegment(uri),
                ParserUtil.getAction(uri),
                ParserUtil.getRefQueryParam(uri), ParserUtil.getTagQueryParam(uri));
    }

}
