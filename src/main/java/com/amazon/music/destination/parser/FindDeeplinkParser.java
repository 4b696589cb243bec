/*
 * Sends a search link to FindDestination, which receives the whole Uri rather than values
 * extracted here.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.FindDestination;
import com.amazon.music.destination.core.DeeplinkParser;

/**
 * Parses a URI for a deeplink to the Find page.
 */
public class FindDeeplinkParser implements DeeplinkParser<FindDestination> {

    public static final String SEARCH_SEGMENT_NAME = "search";

    /**
     * This method is public and static, so the search pattern ("/search" plus an optional tail)
     * can be built without an instance; getUrlRegex delegates to it.
     */
    public static String getFindUrlRegex() {
        return "/" +
                SEARCH_SEGMENT_NAME +
                ParserUtil.optional("/" + ".*");
    }

    @Override
    public String getUrlRegex() {
        return getFindUrlRegex();
    }

    @Override
    public FindDestination parse(Uri uri) {
        return new FindDestination(uri);
    }
}
