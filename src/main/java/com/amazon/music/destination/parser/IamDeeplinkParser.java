/*
 * Turns an "/iam/campaigns" link into an IamDestination, reading the campaign name after
 * "campaigns", the "category" query value, ref and tag.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.IamDestination;
import com.amazon.music.destination.core.DeeplinkParser;

/**
 * Parser for IAM destination
 */
public class IamDeeplinkParser implements DeeplinkParser<IamDestination>{

    private static final String IAM_PATH_SEGMENT = "iam";
    private static final String CAMPAIGNS_PATH_SEGMENT = "campaigns";
    private static final String CATEGORY_QUERY_SEGMENT = "category";
    @Override
    public String getUrlRegex() {
        return "/" + IAM_PATH_SEGMENT +
                "/" + CAMPAIGNS_PATH_SEGMENT +
                ParserUtil.optional("/[-\\w]+(\\?.+)?");
    }

    @Override
    public IamDestination parse(final Uri uri) {
        final String ref = ParserUtil.getRefQueryParam(uri);
        final String tag = ParserUtil.getTagQueryParam(uri);
        final String iamName = ParserUtil.findSegmentAfter(uri, CAMPAIGNS_PATH_SEGMENT);
        // This value is read straight from Android's Uri, which returns null when "category" is
        // absent.
        final String category = uri.getQueryParameter(CATEGORY_QUERY_SEGMENT);

        // The false argument is fixed; no value from the URI changes it.
        return new IamDestination(ref, tag, false, iamName, category);
    }
}
