package com.amazon.music.nautilus;

import java.util.Set;

import org.apache.commons.lang3.Validate;

/**
 * Class that will take a set of fields from a {@link SubscriptionManagementService}
 * (Nautilus/Stratus) request, save them into the {@link SubscriptionCache}, and provide you with a set of
 * fields that have changed between the cache and the provided objects. This should not be used by
 * end-developers.
 */
class SubscriptionCacheSaver {

    private final SubscriptionCache subscriptionCache;
    private final MusicSubscriptionStateComparator musicSubscriptionStateComparator;

    /**
     * Constructor for building a new {@link SubscriptionCacheSaver}.
     *
     * @param subscriptionCache The cache this saver will update.
     * @param musicSubscriptionStateComparator The comparator this saver will use to compare the
     *        cached and latest values.
     * @throws NullPointerException if the parameters are null.
     */
    public SubscriptionCacheSaver(SubscriptionCache subscriptionCache, MusicSubscriptionStateComparator musicSubscriptionStateComparator) {
        this.subscriptionCache = Validate.notNull(subscriptionCache);
        this.musicSubscriptionStateComparator = Validate.notNull(musicSubscriptionStateComparator);
    }

    /**
     * Cache a new {@link Subscription} as returned by a {@link SubscriptionManagementService} and
     * return a set of fields that we detected changed between a cached value and the current value.
     *
     * @param subscription A possibly null {@link Subscription} object.
     * @return A set of fields that differ between a cached version of the {@link Subscription} and
     *         the one provided.
     */
    public Set<MusicSubscriptionStateField> saveSubscription(Subscription subscription) {
        // The read and the following write are two separate atomic steps, not one; two concurrent
        // saves can both read the same old value and report the same change.
        Subscription oldSubscription = subscriptionCache.getCachedSubscription();
        subscriptionCache.setCachedSubscription(subscription);
        // The new value is passed as the first argument and the cached one as the second; the
        // comparator treats both sides alike, so the result does not depend on this order.
        return musicSubscriptionStateComparator.getDifferences(subscription, oldSubscription);
    }

    /**
     * Cache a new {@link SubscriptionOffers} as returned by a {@link SubscriptionManagementService}
     * and return a set of fields that we detected changed between a cached value and the current
     * value.
     *
     * @param newSubscriptionOffers A possibly null {@link SubscriptionOffers} object.
     * @return A set of fields that differ between a cached version of the
     * {@link SubscriptionOffers} and the one provided.
     */
    public Set<MusicSubscriptionStateField> saveSubscriptionOffers(SubscriptionOffers newSubscriptionOffers) {
        SubscriptionOffers oldSubscriptionOffers = subscriptionCache.getCachedSubscriptionOffers();
        subscriptionCache.setCachedSubscriptionOffers(newSubscriptionOffers);
        // Null input is cached as null and, against a non-null cached value, reports the free
        // trial field as changed.
        return musicSubscriptionStateComparator.getDifferences(newSubscriptionOffers, oldSubscriptionOffers);
    }
}
