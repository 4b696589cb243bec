package com.amazon.music.nautilus;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A cache for the {@link Subscription} and {@link SubscriptionOffers} objects that allows thread
 * safe reading and saving. This should not be used by end-developers.
 */
class SubscriptionCache {

    /**
     * These references are static, so every SubscriptionCache instance, and every
     * SubscriptionManager, shares one cached value of each kind.
     */
    private static AtomicReference<SubscriptionOffers> cachedSubscriptionOffers = new AtomicReference<SubscriptionOffers>();
    private static AtomicReference<Subscription> cachedSubscription = new AtomicReference<Subscription>();

    /**
     * Retrieve the cached {@link Subscription}.
     *
     * @return The {@link Subscription} that we are currently caching.
     */
    public Subscription getCachedSubscription() {
        return cachedSubscription.get();
    }

    /**
     * Retrieve the cached {@link SubscriptionOffers}.
     *
     * @return The {@link SubscriptionOffers} that we are currently caching.
     */
    public SubscriptionOffers getCachedSubscriptionOffers() {
        return cachedSubscriptionOffers.get();
    }

    /**
     * Cache the provided {@link Subscription} object so we can compare to it next time we get an
     * update.
     *
     * @param subscription The {@link Subscription}  to cache. Nullable.
     */
    public void setCachedSubscription(Subscription subscription) {
        // A plain set, not a compare-and-set: with concurrent writers the last one wins.
        cachedSubscription.set(subscription);
    }

    /**
     * Cache the provided {@link SubscriptionOffers} object so we can compare to it next time we get
     * an update.
     *
     * @param offers The {@link SubscriptionOffers}  to cache. Nullable.
     */
    public void setCachedSubscriptionOffers(SubscriptionOffers offers) {
        cachedSubscriptionOffers.set(offers);
    }
}
