/*
 * Fetches subscription offers and then the subscription from the management service, saves each
 * into the cache, and gathers the state fields each save reports. The listener is called once with
 * the combined set, only when the set is non-empty and the thread was not interrupted.
 */
package com.amazon.music.nautilus;

import java.util.EnumSet;
import java.util.Set;

import org.apache.commons.lang3.Validate;

class UpdateServiceRunnable implements Runnable {
    private final SubscriptionManagementService subscriptionManagementService;
    private final SubscriptionCacheSaver subscriptionCacheSaver;
    private final MusicSubscriptionStateChangeListener musicSubscriptionStateChangeListener;

    public UpdateServiceRunnable(SubscriptionCacheSaver subscriptionCacheSaver,
                                 SubscriptionManagementService subscriptionManagementService,
                                 MusicSubscriptionStateChangeListener musicSubscriptionStateChangeListener) {
        this.subscriptionManagementService = Validate.notNull(subscriptionManagementService);
        this.subscriptionCacheSaver = Validate.notNull(subscriptionCacheSaver);
        this.musicSubscriptionStateChangeListener = Validate.notNull(musicSubscriptionStateChangeListener);
    }

    @Override
    public void run() {
        // EnumSet collapses a field reported by both saves into a single entry.
        Set<MusicSubscriptionStateField> stateChanges = EnumSet.noneOf(MusicSubscriptionStateField.class);

        SubscriptionOffers subscriptionOffers = subscriptionManagementService.getSubscriptionOffersFromService();
        stateChanges.addAll(subscriptionCacheSaver.saveSubscriptionOffers(subscriptionOffers));

        // Thread.interrupted() clears the interrupt flag as it checks it. An interrupt after the
        // offers save stops before the second fetch, so offers stay saved and the listener is not
        // told.
        if (Thread.interrupted()) {
            return;
        }

        Subscription subscription = subscriptionManagementService.getSubscriptionFromService();
        stateChanges.addAll(subscriptionCacheSaver.saveSubscription(subscription));

        if (Thread.interrupted()) {
            return;
        }

        // Notify listeners of subscription state changes
        if (!stateChanges.isEmpty()) {
            musicSubscriptionStateChangeListener.onMusicSubscriptionStateChange(stateChanges);
        }
    }
}
