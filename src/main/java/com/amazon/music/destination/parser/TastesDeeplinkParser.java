/*
 * Handles the fixed /tastes path and carries only the ref and tag query values.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.TastesDestination;
import com.amazon.music.destination.core.DeeplinkParser;

public class TastesDeeplinkParser implements DeeplinkParser<TastesDestination> {

    @Override
    public String getUrlRegex() {
        StringBuilder regex = new StringBuilder();
        // No wildcard, so only the exact path "/tastes" fits as a whole-string match.
        regex.append(ParserUtil.URL_PATH_SEPARATOR)
                .append("tastes");

        return regex.toString();

    }

    @Override
    public TastesDestination parse(Uri uri) {
        return new TastesDestination(
            ParserUtil.getRefQueryParam(uri),
            ParserUtil.getTagQueryParam(uri));
    }

}
