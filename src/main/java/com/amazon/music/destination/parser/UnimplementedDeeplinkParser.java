/*
 * Base for destinations with no deeplink support. Its pattern is meant not to match real paths,
 * and parse always throws IllegalStateException. Both methods are final, so subclasses cannot
 * change either behaviour.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.core.DeeplinkParser;
import com.amazon.music.destination.core.Destination;

import java.util.UUID;

public abstract class UnimplementedDeeplinkParser<T extends Destination> implements DeeplinkParser<T> {

    /**
     * A fresh UUID per instance, so each pattern matches only its own 36-character text, which
     * contains no "/".
     */
    private final String randomString = UUID.randomUUID().toString();

    @Override
    public final String getUrlRegex() {
        return "^" + randomString + "$";
    }

    @Override
    public final T parse(Uri uri) {
        throw new IllegalStateException("Deeplinking is currently not implemented");
    }

}
