package com.amazon.bolthttp.internal;

import com.amazon.bolthttp.BoltConfig;

/**
 * Shared state for the {@link Affinity.OverlordAffinity} commander: the handlers waiting on each
 * request in flight. Only the single Overlord thread touches it, so it needs no locking.
 */
public final class OverlordSharedState extends BaseSharedState<Affinity.OverlordAffinity> {
    /**
     * The getter returns this instance itself, not a copy, so every change made through it lands
     * in the shared map.
     */
    private final ResponseHandlerMultimap mResponseHandlerMultimap = new ResponseHandlerMultimap();

    OverlordSharedState(Dispatcher dispatcher, BoltConfig config) {
        super(dispatcher, config);
    }

    public ResponseHandlerMultimap getResponseHandlerMultimap() {
        return mResponseHandlerMultimap;
    }
}
