package com.amazon.music.authentication;

/**
 * An interface to communicate current device's ADP information.
 * 
 * {@link AdpProvider} represents an interface for components to communicate with ADP information of
 * current device or user.
 */
public interface AdpProvider {
    /**
     * Implementations report any failure to obtain the token or key as an AuthenticationException
     * instead of returning partial data.
     */
    public AdpInfo getAdpInfo() throws AuthenticationException;
}
