package com.amazon.mp3.hawkfire.upsell;

/**
 * Which kind of subscription purchase the upsell leads to.
 */
public enum ActionType {
    // user is signing up a premium subscription
    SIGNUP,

    // user is upgrading a subscription
    UPGRADE
}
