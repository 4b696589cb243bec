package com.amazon.avod.ads.http;

import java.net.URL;

/**
 * Keeps the session cookies of the ad servers between the requests of an {@link AdHttpClient}.
 */
public interface HttpCookieStore {
    /**
     * @return the Cookie header value to send to the url, or null for none.
     */
    String getCookie(URL url);

    /**
     * Remembers the cookie that the url set.
     */
    void setCookie(URL url, String cookie);
}
