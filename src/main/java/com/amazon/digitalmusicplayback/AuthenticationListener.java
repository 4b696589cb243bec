package com.amazon.digitalmusicplayback;

/** Asked by the engine for the credentials it signs its service requests with. */
public abstract class AuthenticationListener {
    /** The device's ADP signing key, or null when no account is signed in. */
    public abstract String getSigningKeyForPlayer();

    /** The device's ADP token, or null when no account is signed in. */
    public abstract String getToken();
}
