package com.amazon.music.destination.core;

import android.net.Uri;

/**
 *  Every parser should take a url from a deep link intent
 *  and provide a Destination, which wraps all necessary
 *  objects to interpret the deep link.
 */
public interface DeeplinkParser<T extends Destination> {

    /**
     * Regex for the URL.
     * Each "part" is separated by a single "/".
     * The regex must account for every possible element of the URL.
     */
    public abstract String getUrlRegex();

    /**
     * Serialize the entire content of the URL
     * into a POJO representing the destination.
     *
     * @param uri Already known to match the regex from #getUrlRegex(), can be used safely.
     */
    public abstract T parse(Uri uri);
}
