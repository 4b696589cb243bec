/*
 * Builds a FamilyInviteDestination from either family invite path, passing all query parameters as
 * a map plus the ref and tag values.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.FamilyInviteDestination;
import com.amazon.music.destination.core.DeeplinkParser;

import java.util.Map;

/**
 * Parser for Invite Family DeepLink. This accepts both the /unlimited/family/invite
 * and the /family forms of the deeplink.
 */
public class FamilyInviteDeeplinkParser implements DeeplinkParser<FamilyInviteDestination> {

    private static final String FAMILY_PATH_REGEX = "(/unlimited/family/invite)|(/family)(\\?.+)?";

    @Override
    public String getUrlRegex() {
        return FAMILY_PATH_REGEX;
    }

    @Override
    public FamilyInviteDestination parse(final Uri uri) {
        // Every query parameter is kept, so invite-specific values reach the destination without
        // this parser naming them.
        final Map<String, String> params = ParserUtil.getQueryParameters(uri);
        final String ref = ParserUtil.getRefQueryParam(uri);
        final String tag = ParserUtil.getTagQueryParam(uri);
        return new FamilyInviteDestination(params, ref, tag);
    }
}
