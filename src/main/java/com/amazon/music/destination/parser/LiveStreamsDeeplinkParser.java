/*
 * Maps the fixed "/live/streams" landing path to a LiveStreamsDestination holding only the ref and
 * tag query values.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.LiveStreamsDestination;
import com.amazon.music.destination.core.DeeplinkParser;

/**
 * Parses the Live Streams landing page destination.
 */
public class LiveStreamsDeeplinkParser implements DeeplinkParser<LiveStreamsDestination> {

    @Override
    public String getUrlRegex() {
        // This literal has no stream id segment; a path that has one fits
        // LiveStreamPlayerDeeplinkParser's pattern instead.
        return "/live/streams";
    }

    @Override
    public LiveStreamsDestination parse(final Uri uri) {
        final String ref = ParserUtil.getRefQueryParam(uri),
                tag = ParserUtil.getTagQueryParam(uri);

        return new LiveStreamsDestination(ref, tag);
    }
}
