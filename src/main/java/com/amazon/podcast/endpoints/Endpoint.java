package com.amazon.podcast.endpoints;

/**
 * A podcast service endpoint: the URL a skill is invoked at and the skill target it names.
 */
public final class Endpoint {
    private final String url;
    private final String target;

    /**
     * Neither argument is checked, so either getter can return null.
     */
    public Endpoint(String url, String target) {
        this.url = url;
        this.target = target;
    }

    public String getUrl() {
        return url;
    }

    public String getTarget() {
        return target;
    }
}
