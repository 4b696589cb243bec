/*
 * Builds an ArtistDestination from an artist link: the artist id comes after "artists", the album
 * is looked up after that id, and target, action, ref, tag and experience id come from ParserUtil
 * helpers.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.ArtistDestination;
import com.amazon.music.destination.Target;
import com.amazon.music.destination.core.DeeplinkParser;

/**
 * Parser for Artist DeepLink.
 */
public class ArtistDeeplinkParser implements DeeplinkParser<ArtistDestination> {

    private static final String ARTISTS_SEGMENT = "artists";

    @Override
    public String getUrlRegex() {
        return "/" + ARTISTS_SEGMENT +
                "/[A-Za-z0-9]+" +
                ParserUtil.optional("/.*");
    }

    @Override
    public ArtistDestination parse(Uri uri) {
        String artist = ParserUtil.findSegmentAfter(uri, ARTISTS_SEGMENT);
        // The artist value found above is the anchor for this second lookup, so this call depends
        // on the first.
        String album = ParserUtil.findSegmentAfter(uri, artist);
        // Artist links never carry a track here; null is always passed.
        String track = null;
        Target target = ParserUtil.getTarget(uri);
        Action action = ParserUtil.getAction(uri);
        String ref = ParserUtil.getRefQueryParam(uri);
        String tag = ParserUtil.getTagQueryParam(uri);
        String experienceId = ParserUtil.getExperienceIdQueryParam(uri);

        return new ArtistDestination(target, artist, album, track, action, ref, tag, experienceId);
    }
}
