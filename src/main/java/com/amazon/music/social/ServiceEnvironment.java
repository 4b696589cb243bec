/*
 * Maps each marketplace to the base URL of one deployment. Subclasses supply the table, which is
 * read once in the constructor and only queried afterwards.
 */
package com.amazon.music.social;

import com.amazon.music.marketplace.Marketplace;

import java.util.Map;

public abstract class ServiceEnvironment {

    private final String name;

    private final Map<Marketplace, String> contents;

    public ServiceEnvironment (String name) {
        this.name = name;
        // getContent runs inside this constructor, before subclass fields are initialized, so
        // implementations must build the map without relying on their own instance fields.
        this.contents = getContent();
    }

    protected abstract Map<Marketplace, String> getContent();

    public String getUrl(Marketplace marketplace) {
        String url = contents.get(marketplace);
        // An unmapped marketplace fails immediately, with its country code in the message, instead
        // of returning null.
        if (url == null) {
            throw new IllegalArgumentException(
                    "No URL were defined for the ServiceEnvironment " + name + " in the Marketplace " + marketplace.getCountryCode());
        }

        return url;
    }

}
