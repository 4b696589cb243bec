package com.amazon.music.destination.parser;

import com.amazon.music.destination.GenreDestination;
import com.amazon.music.destination.core.DeeplinkParser;

/**
 * Base Parser for all destinations that are genre-based.
 * Ensures the regex will encapsulate valid genre operations.
 * Remember that even the "base" genre pages will have optional nested paths
 * in them, as well.
 */
public abstract class GenreDeeplinkParser<T extends GenreDestination> implements DeeplinkParser<T> {

    /**
     * @return the semantic root for these paths, e.g. "hot", "new", etc.
     * This is used as part of the regex.
     */
    protected abstract String getRoot();

    @Override
    public String getUrlRegex() {
        // Accepts "/root", "/root/" or "/root/genre/<anything>"; e.g. "new" allows
        // "/new/genre/rock".
        return "/" +
                getRoot() +
                "(/genre/.+|(/)|)";
    }
}
