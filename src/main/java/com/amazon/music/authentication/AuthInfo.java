package com.amazon.music.authentication;

/**
 * An interface to communicate current device's authentication information.
 * 
 * {@link AuthInfo} represents an interface for components to communicate with authentication
 * information of current device or user.
 */
public interface AuthInfo {
    /**
     * Returns the value for the requested kind; the MAP implementation may return null when the
     * user is not signed in.
     */
    public String find(AuthDataType type) throws AuthenticationException;
    /**
     * Clears any cached session id so the next lookup fetches it again.
     */
    public void resetSessionId();
}
