/*
 * Builds an InAppPurchaseDestination from a "/signup/playstore/<sku>" link, taking the sku after
 * "playstore" and the schedule id, ref and tag from query values.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.InAppPurchaseDestination;
import com.amazon.music.destination.core.DeeplinkParser;

/**
 * Parser for In App Purchase destination.
 */
public class InAppPurchaseDeeplinkParser implements DeeplinkParser<InAppPurchaseDestination> {
    private static final String SIGNUP_SEGMENT = "signup";
    private static final String PlAYSTORE_SEGMENT = "playstore";


    @Override
    public String getUrlRegex() {
        return "/" + SIGNUP_SEGMENT +
                "/" + PlAYSTORE_SEGMENT +
                "/[A-Za-z0-9\\.]+"+ ParserUtil.optional("/.*");
    }

    @Override
    public InAppPurchaseDestination parse(Uri uri) {
        String sku = ParserUtil.findSegmentAfter(uri, PlAYSTORE_SEGMENT);
        String ref = ParserUtil.getRefQueryParam(uri);
        String tag = ParserUtil.getTagQueryParam(uri);
        String scheduleId = ParserUtil.getScheduleIdQueryParam(uri);
        return new InAppPurchaseDestination(sku, scheduleId, ref, tag);
    }
}
