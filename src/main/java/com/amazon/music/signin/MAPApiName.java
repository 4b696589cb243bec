package com.amazon.music.signin;

/**
 * An enum used to represent api calls that interact with the MAP SDK.
 */
public enum MAPApiName {
    /**
     * Used for a standard sign in through MAP
     */
    REGISTER_ACCOUNT_WITH_UI,

    /**
     * Used for recovery calls when you have a good accountId.
     */
    RECOVER_ACCOUNT,

    /**
     * Used for the native sign in UI through MAP
     */
    REGISTER_ACCOUNT_WITH_NATIVE_SCREEN
}
