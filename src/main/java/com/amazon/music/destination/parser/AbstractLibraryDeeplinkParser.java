package com.amazon.music.destination.parser;

import com.amazon.music.destination.core.DeeplinkParser;
import com.amazon.music.destination.core.Destination;

/**
 * Base class for all library parsers.
 * Provides the common path format for library content types.
 */
public abstract class AbstractLibraryDeeplinkParser<T extends Destination> implements DeeplinkParser<T> {

    /**
     * Shared first segment for every library path, so subclasses stay consistent.
     */
    protected static final String LIBRARY_SEGMENT = "library";

    /**
     * @return the first part of the regex for a library destination,
     * usable by extension classes. This is terminated with a "/",
     * and will assume that any normal global prefix/suffix will be applied.
     */
    protected static String getLibraryRegexPrefix() {
        // Yields "/library/"; subclasses append their own segment with no leading slash, e.g.
        // "/library/" + "albums".
        return "/" +
                LIBRARY_SEGMENT +
                "/";
    }
}
