package com.amazon.bolthttp.internal;

import com.amazon.bolthttp.BoltConfig;

/**
 * Shared state for the {@link Affinity.DiskAffinity} commander.
 */
public final class DiskSharedState extends BaseSharedState<Affinity.DiskAffinity> {
    /**
     * Created only within this package; it adds nothing to the base state.
     */
    DiskSharedState(Dispatcher dispatcher, BoltConfig config) {
        super(dispatcher, config);
    }
}
