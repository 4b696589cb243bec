package com.amazon.music.authentication;

/**
 * Holds the pair of ADP access token and associated private key.
 */
public final class AdpInfo {

    /**
     * The ADP access token
     */
    public final String adpToken;

    /**
     * The Amazon Device Private Key
     */
    public final String privateKeyString;

    /**
     * Instantiate an <code>AdpInfo</code> object to hold an ADP token with its private key.
     *
     * @param adpToken An ADP access token
     * @param privateKeyString The ADP private key string
     */
    public AdpInfo(final String adpToken, final String privateKeyString) {
        // Both values are stored as given, so either may be null when the caller passes null. The
        // fields are final, so the pair cannot change after construction.
        this.adpToken = adpToken;
        this.privateKeyString = privateKeyString;
    }
}
