/*
 * Maps the root or "/home" link, with an optional query, to a HomeDestination carrying target,
 * action, ref and tag.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.HomeDestination;
import com.amazon.music.destination.Target;
import com.amazon.music.destination.core.DeeplinkParser;

/**
 * Parser for Home deeplinks:  music/home?<QUERY PARAMS>
 */
public class HomeDeeplinkParser implements DeeplinkParser<HomeDestination> {

    @Override
    public String getUrlRegex() {
        // Anchored with ^ and $, the pattern accepts "", "/" and "/home", each optionally followed
        // by "?" and at least one character, as in "/home?ref=x".
        return "^(/|/home)?(\\?.+)?$";
    }

    @Override
    public HomeDestination parse(final Uri uri) {
        final Target target = ParserUtil.getTarget(uri);
        final String ref = ParserUtil.getRefQueryParam(uri),
                tag = ParserUtil.getTagQueryParam(uri);

        final Action action = ParserUtil.getAction(uri);

        return new HomeDestination(target, action, ref, tag);
    }
}
