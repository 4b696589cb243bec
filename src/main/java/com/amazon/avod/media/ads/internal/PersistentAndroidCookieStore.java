package com.amazon.avod.media.ads.internal;

import android.webkit.CookieManager;

import com.amazon.avod.ads.http.HttpCookieStore;

import java.net.URL;

/**
 * An {@link HttpCookieStore} backed by Android's {@link CookieManager}, so the ad servers' cookies
 * outlive the process.
 */
public class PersistentAndroidCookieStore implements HttpCookieStore {
    @Override
    public String getCookie(final URL url) {
        return CookieManager.getInstance().getCookie(url.toString());
    }

    @Override
    public void setCookie(final URL url, final String cookie) {
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url.toString(), cookie);
        // Flushing writes the cookie to persistent storage right away, so it is kept even if the
        // process ends before the manager's own sync.
        cookieManager.flush();
    }
}
