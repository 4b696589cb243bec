/*
 * Meets the cookie store contract without keeping anything: every lookup returns null and every
 * store call drops the cookie.
 */
package com.amazon.avod.ads.http;

import java.net.URL;

/**
 * An HttpCookieStore that performs no operations.
 */
class NoopCookieStore implements HttpCookieStore {
    @Override
    public String getCookie(final URL url) {
        return null;
    }

    @Override
    public void setCookie(final URL url, final String cookie) {
    }
}
