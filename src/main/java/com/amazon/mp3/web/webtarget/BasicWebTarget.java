/*
 * Holds a URL that is checked at construction. Validate.notEmpty throws for null or empty input,
 * so getUrl never returns either.
 */
package com.amazon.mp3.web.webtarget;

import org.apache.commons.lang3.Validate;

public class BasicWebTarget extends WebTarget {

    private final String url;

    public BasicWebTarget(final String url) {
        Validate.notEmpty(url);
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
