/*
 * Maps each marketplace to a service base URL for one named environment; the map is filled once
 * from the subclass's getContent.
 */
package com.amazon.music.casting;

import com.amazon.music.marketplace.Marketplace;

import java.util.Map;

abstract class ServiceEnvironment {
    private final Map<Marketplace, String> contents;
    private final String name;

    protected abstract Map<Marketplace, String> getContent();

    public ServiceEnvironment(String name) {
        this.name = name;
        // getContent runs from this constructor before any subclass field initializers, so an
        // override must build its map without reading its own instance fields.
        this.contents = getContent();
    }

    public String getUrl(Marketplace marketplace) {
        String url = this.contents.get(marketplace);
        if (url != null) {
            return url;
        }
        // An unmapped marketplace throws IllegalArgumentException naming the environment and the
        // marketplace's country code.
        StringBuilder sb = new StringBuilder();
        sb.append("No URL were defined for the ServiceEnvironment ");
        sb.append(this.name);
        sb.append(" in the Marketplace ");
        sb.append(marketplace.getCountryCode());
        throw new IllegalArgumentException(sb.toString());
    }
}
