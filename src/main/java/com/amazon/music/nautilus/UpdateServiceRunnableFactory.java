/*
 * Builds a new UpdateServiceRunnable on every call. It creates a fresh service, request builder,
 * response parser, comparator and cache saver around the cache, configuration and listener given
 * to the constructor. Only those three constructor arguments are shared between runnables.
 */
package com.amazon.music.nautilus;

import org.apache.commons.lang3.Validate;

class UpdateServiceRunnableFactory {
    private final SubscriptionCache subscriptionCache;
    private final MusicSubscriptionServiceConfiguration musicSubscriptionServiceConfiguration;
    private final MusicSubscriptionStateChangeListener musicSubscriptionStateChangeListener;

    public UpdateServiceRunnableFactory(SubscriptionCache subscriptionCache,
                                        MusicSubscriptionServiceConfiguration musicSubscriptionServiceConfiguration,
                                        MusicSubscriptionStateChangeListener musicSubscriptionStateChangeListener) {
        // Validate.notNull rejects null arguments here, at construction, instead of inside a later
        // runnable.
        this.subscriptionCache = Validate.notNull(subscriptionCache);
        this.musicSubscriptionServiceConfiguration = Validate.notNull(musicSubscriptionServiceConfiguration);
        this.musicSubscriptionStateChangeListener = Validate.notNull(musicSubscriptionStateChangeListener);
    }

    public UpdateServiceRunnable buildUpdateServiceRunnable() {
        MusicSubscriptionService musicSubscriptionService =
                new MusicSubscriptionService(musicSubscriptionServiceConfiguration);
        SubscriptionManagementServiceResponseParser subscriptionManagementServiceResponseParser =
                new SubscriptionManagementServiceResponseParser();
        SubscriptionManagmentServiceRequestBuilder subscriptionManagmentServiceRequestBuilder =
                new SubscriptionManagmentServiceRequestBuilder(musicSubscriptionServiceConfiguration);
        SubscriptionManagementService subscriptionManagementService = new SubscriptionManagementService(
                musicSubscriptionService, subscriptionManagementServiceResponseParser,
                subscriptionManagmentServiceRequestBuilder);
        // Every saver gets the shared cache, so all runnables' saves land in the same cache.
        SubscriptionCacheSaver subscriptionCacheSaver = new SubscriptionCacheSaver(subscriptionCache, new MusicSubscriptionStateComparator());
        return new UpdateServiceRunnable(subscriptionCacheSaver, subscriptionManagementService,
                musicSubscriptionStateChangeListener);
    }
}
