package com.amazon.music.nautilus;

/**
 * The fields available to check for changes to the subscription state. They are returned in
 * {@link MusicSubscriptionStateChangeListener#onMusicSubscriptionStateChange(java.util.Set)}.
 */
public enum MusicSubscriptionStateField {
    /**
     * Callers receive these in an EnumSet, which iterates in this declaration order; reordering
     * constants changes that order.
     */
    SUBSCRIPTION_OFFERS_FREE_TRIAL,
    SUBSCRIPTION_PLAN,
    SUBSCRIPTION_ROLLOVER_PLAN,
    HAS_OPEN_PROBLEMS,
    IS_AUTO_RENEW,
    END_DATE,
}
