/*
 * Accepts "/campaigns" with or without a query string and hands every query parameter to
 * CampaignDestination as a map, together with the separately read ref and tag.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.CampaignDestination;
import com.amazon.music.destination.core.DeeplinkParser;

import java.util.Map;

/**
 * Parser for Campaign DeepLink.
 */
public class CampaignDeeplinkParser implements DeeplinkParser<CampaignDestination> {

    /**
     * The query group is optional, but when present it needs at least one character after "?".
     */
    private static final String CAMPAIGN_PATH_REGEX = "/campaigns(\\?.+)?";

    @Override
    public String getUrlRegex() {
        return CAMPAIGN_PATH_REGEX;
    }

    @Override
    public CampaignDestination parse(final Uri uri) {
        final Map<String, String> campaignParams = ParserUtil.getQueryParameters(uri);
        final String ref = ParserUtil.getRefQueryParam(uri);
        final String tag = ParserUtil.getTagQueryParam(uri);

        return new CampaignDestination(campaignParams, ref, tag);
    }
}
