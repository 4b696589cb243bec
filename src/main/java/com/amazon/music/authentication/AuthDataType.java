package com.amazon.music.authentication;

/**
 * An enum defining the kinds of authentication data that can be looked up.
 */
public enum AuthDataType {
    /**
     * The keys accepted by AuthInfo.find; each constant selects a different lookup.
     */
    DIRECTED_ID, SESSION_ID
}
