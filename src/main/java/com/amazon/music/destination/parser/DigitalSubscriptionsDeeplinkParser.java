/*
 * Passes a digital subscriptions link through almost untouched: parse gathers the path segments
 * after "digital-subscriptions" as a list and all query parameters as a map, alongside ref and
 * tag, for DigitalSubscriptionsDestination to interpret.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.DigitalSubscriptionsDestination;
import com.amazon.music.destination.core.DeeplinkParser;

import java.util.List;
import java.util.Map;

/**
 * Parser for DigitalSubscriptionsDestination.
 *
 */
public class DigitalSubscriptionsDeeplinkParser implements DeeplinkParser<DigitalSubscriptionsDestination> {

    private static final String DIGITAL_SUBSCRIPTIONS = "digital-subscriptions";
    /**
     * "(/.*)*" lets the bare "/digital-subscriptions" match, as well as any deeper path such as
     * "/digital-subscriptions/a/b".
     */
    private static final String DIGITAL_SUBSCRIPTIONS_REGEX = "/" + DIGITAL_SUBSCRIPTIONS + "(/.*)*";

    @Override
    public String getUrlRegex() {
        return DIGITAL_SUBSCRIPTIONS_REGEX;
    }

    @Override
    public DigitalSubscriptionsDestination parse(final Uri uri) {
        final List<String> path = ParserUtil.findSegmentsAfter(uri, DIGITAL_SUBSCRIPTIONS);
        final Map<String, String> queryParams = ParserUtil.getQueryParameters(uri);
        final String ref = ParserUtil.getRefQueryParam(uri);
        final String tag = ParserUtil.getTagQueryParam(uri);

        return new DigitalSubscriptionsDestination(path, queryParams, ref, tag);
    }
}
