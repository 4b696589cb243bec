/*
 * Handles the fixed /recommended path, carrying only the ref and tag query values.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.RecommendedDestination;
import com.amazon.music.destination.core.DeeplinkParser;

public class RecommendedDeeplinkParser implements DeeplinkParser<RecommendedDestination> {

    @Override
    public String getUrlRegex() {
        StringBuilder regex = new StringBuilder();
        // No trailing wildcard, so as a whole-string match only the exact path "/recommended"
        // fits.
        regex.append(ParserUtil.URL_PATH_SEPARATOR)
                .append("recommended");

        return regex.toString();

    }

    @Override
    public RecommendedDestination parse(Uri uri) {
        return new RecommendedDestination(ParserUtil.getRefQueryParam(uri),
                ParserUtil.getTagQueryParam(uri));
    }

}
