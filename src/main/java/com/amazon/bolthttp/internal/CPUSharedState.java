package com.amazon.bolthttp.internal;

import com.amazon.bolthttp.BoltConfig;

/**
 * Shared state for the {@link Affinity.CPUAffinity} commander.
 */
public final class CPUSharedState extends BaseSharedState<Affinity.CPUAffinity> {
    /**
     * Package-private, so only code in bolthttp.internal can create one.
     */
    CPUSharedState(Dispatcher dispatcher, BoltConfig config) {
        super(dispatcher, config);
    }
}
