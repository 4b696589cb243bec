/*
 * Handles the fixed Alexa launch link: the regex is the literal path, and parse keeps only the ref
 * and tag query values.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.AlexaDestination;
import com.amazon.music.destination.core.DeeplinkParser;

/**
 * Parser for an AlexaDestination.
 *
 */
public class AlexaDeeplinkParser implements DeeplinkParser<AlexaDestination> {

    private static final String ALEXA_SEGMENT = "/alexa/launch";

    @Override
    public String getUrlRegex() {
        // This pattern has no query group or extra segment, unlike the campaign and home patterns.
        return ALEXA_SEGMENT;
    }

    @Override
    public AlexaDestination parse(final Uri uri) {
        final String ref = ParserUtil.getRefQueryParam(uri);
        final String tag = ParserUtil.getTagQueryParam(uri);

        return new AlexaDestination(ref, tag);
    }
}
