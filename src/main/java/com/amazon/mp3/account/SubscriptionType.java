package com.amazon.mp3.account;

/**
 * Lower-case constant names are part of the values, so renaming them changes what valueOf accepts.
 */
public enum SubscriptionType {

    free,
    music,
    musicHD,
    musicHome,
    prime, // Prime is treated as a subscription type.
    none

}
