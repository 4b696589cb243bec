/*
 * Base for a named environment whose subclass supplies a marketplace-to-URL table once, at
 * construction; getUrl looks up the marketplace and throws IllegalArgumentException when it has no
 * entry.
 */
package com.amazon.music.recents;

import com.amazon.music.marketplace.Marketplace;

import java.util.Map;

public abstract class ServiceEnvironment {

    private final String name;
    private final Map<Marketplace, String> contents;

    public ServiceEnvironment(String name) {
        this.name = name;
        // Runs before subclass fields are initialized, so getContent must build its map without
        // relying on them.
        this.contents = getContent();
    }

    protected abstract Map<Marketplace, String> getContent();

    public String getUrl(Marketplace marketplace) {
        String url = contents.get(marketplace);

        if (url == null) {
            throw new IllegalArgumentException("No URL were defined for the ServiceEnvironment " + name + " in the Marketplace " + marketplace.getCountryCode());
        }

        return url;
    }
}
