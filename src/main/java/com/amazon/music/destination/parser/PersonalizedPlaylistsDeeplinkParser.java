/*
 * Handles personalized-playlist links. As a whole-string match, the pattern accepts /playlists,
 * /playlists/ and /playlists/pp/<anything>. parse reads the playlist type from the segment after
 * "pp" and adds the ref, tag and action query values.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.PersonalizedPlaylistsDestination;
import com.amazon.music.destination.core.DeeplinkParser;

public class PersonalizedPlaylistsDeeplinkParser implements DeeplinkParser<PersonalizedPlaylistsDestination> {

    private static final String PERSONALIZED_PLAYLISTS_TYPE_REGEX = "/playlists(/pp/.+|(/)|)";
    private static final String PERSONALIZED_PLAYLISTS_SEGMENT = "pp";

    @Override
    public String getUrlRegex() {
        return PERSONALIZED_PLAYLISTS_TYPE_REGEX;
    }

    @Override
    public PersonalizedPlaylistsDestination parse(Uri uri) {
        // Null for /playlists and /playlists/. For /playlists/pp/abc/def it gives "abc".
        String playlistType = ParserUtil.findSegmentAfter(uri, PERSONALIZED_PLAYLISTS_SEGMENT);

        return new PersonalizedPlaylistsDestination(
                ParserUtil.getRefQueryParam(uri),
                ParserUtil.getTagQueryParam(uri),
                playlistType,
                ParserUtil.getAction(uri));
    }
}
