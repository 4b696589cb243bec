package com.amazon.music.authentication;

/**
 * Holds OAuth related token information.
 */
public final class OAuthInfo {

    public final String accessToken;

    /**
     * The token is kept as given; no check for null or empty is made here.
     */
    public OAuthInfo(final String accessToken) {
        this.accessToken = accessToken;
    }
}
