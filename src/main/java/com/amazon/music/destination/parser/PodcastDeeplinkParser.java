/*
 * Handles podcast links by passing the whole Uri text along, together with the ref and tag values.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.PodcastDestination;
import com.amazon.music.destination.core.DeeplinkParser;

public class PodcastDeeplinkParser implements DeeplinkParser<PodcastDestination> {

    private static final String PODCAST_SEGMENT = "/podcasts";
    private static final String OPTIONAL_PATHS = "(" + ParserUtil.URL_PATH_SEPARATOR + ParserUtil.WILDCARD + ")?";

    @Override
    public String getUrlRegex() {
        // Produces "/podcasts(/.*)?", which accepts /podcasts, /podcasts/ and any deeper path.
        return PODCAST_SEGMENT + OPTIONAL_PATHS;
    }

    @Override
    public PodcastDestination parse(Uri uri) {
        // toString keeps the scheme, host and query, not only the path.
        return new PodcastDestination(ParserUtil.getRefQueryParam(uri), ParserUtil.getTagQueryParam(uri), uri.toString());
    }
    
}
