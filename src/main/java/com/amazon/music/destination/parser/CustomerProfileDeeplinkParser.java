/*
 * Turns a "/profiles/<id>" link into a CustomerProfileDestination holding the customer id plus the
 * ref and tag query values.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.CustomerProfileDestination;
import com.amazon.music.destination.core.DeeplinkParser;

/**
 * Parser for Customer Profile destination.
 */
public class CustomerProfileDeeplinkParser implements DeeplinkParser<CustomerProfileDestination> {

    private static final String PROFILE_SEGMENT = "profiles";

    @Override
    public String getUrlRegex() {
        // ".+" accepts any non-empty id, including one that contains slashes, unlike the
        // letter-and-digit ids in the album and artist patterns.
        return "/" + PROFILE_SEGMENT +
                "/.+" +
                ParserUtil.optional("/.*");
    }

    @Override
    public CustomerProfileDestination parse(Uri uri) {
        String customerId = ParserUtil.findSegmentAfter(uri, PROFILE_SEGMENT);
        String ref = ParserUtil.getRefQueryParam(uri);
        String tag = ParserUtil.getTagQueryParam(uri);
        return new CustomerProfileDestination(customerId, ref, tag);
    }
}
