/*
 * Supplies bindings for adaptive streaming. The advertising ID collector given at construction is
 * returned as is, the composite content session factory and the simple video presentation reporter
 * are passed through under their interface types, and a client cache config is built on request.
 */
package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.content.CompositeContentSessionFactory;
import com.amazon.avod.content.ContentSessionFactory;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.contentcache.internal.ClientCacheConfig;
import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;
import com.amazon.avod.qos.SimpleVideoPresentationEventReporter;
import com.google.common.base.Preconditions;

public class AdaptiveStreamingModule_Dagger {

    private final AdvertisingIdCollector mAdvertisingIdCollector;

    public AdaptiveStreamingModule_Dagger(final AdvertisingIdCollector advertisingIdCollector) {
        // Rejects a null collector here, so provideAdIdProvider never returns null.
        this.mAdvertisingIdCollector = Preconditions.checkNotNull(advertisingIdCollector, "advertisingIdCollector");
    }

    AdvertisingIdCollector provideAdIdProvider() {
        return mAdvertisingIdCollector;
    }

    ContentSessionFactory provideContentSessionFactory(final CompositeContentSessionFactory contentSessionFactory) {
        return contentSessionFactory;
    }

    ClientCacheConfig providePlaybackClientsConfig() {
        // Builds a new config on each call, and this module keeps no copy of it.
        return new ClientCacheConfig();
    }

    VideoPresentationEventReporter provideVideoPresentationEventReporter(final SimpleVideoPresentationEventReporter playbackQosResetter) {
        return playbackQosResetter;
    }

}
