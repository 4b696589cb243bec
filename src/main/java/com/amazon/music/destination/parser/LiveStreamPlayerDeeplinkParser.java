/*
 * Turns a "/live/streams/<id>" link into a LiveStreamPlayerDestination with the stream id found
 * after "streams" plus ref and tag.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.LiveStreamPlayerDestination;
import com.amazon.music.destination.core.DeeplinkParser;

/**
 * Parser for Live Stream Player destination.
 */
public class LiveStreamPlayerDeeplinkParser implements DeeplinkParser<LiveStreamPlayerDestination> {

    private static final String LIVE_SEGMENT = "live";
    private static final String STREAMS_SEGMENT = "streams";

    @Override
    public String getUrlRegex() {
        return "/" + LIVE_SEGMENT +
                "/" + STREAMS_SEGMENT +
                "/[A-Za-z0-9_-]+"+ ParserUtil.optional("/.*");
    }

    @Override
    public LiveStreamPlayerDestination parse(Uri uri) {
        String streamId = ParserUtil.findSegmentAfter(uri, STREAMS_SEGMENT);
        String ref = ParserUtil.getRefQueryParam(uri);
        String tag = ParserUtil.getTagQueryParam(uri);
        return new LiveStreamPlayerDestination(streamId, ref, tag);
    }
}
