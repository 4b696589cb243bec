/*
 * Abstract base for events sent through a service call. On top of AbstractEvent's policy-driven
 * queueing, it gives subclasses a network connection manager, a service client, a log tag and a
 * fixed set of exception types counted as ignorable. The public constructor takes the shared
 * singletons, while the package constructor lets tests inject them.
 */
package com.amazon.avod.events;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.http.ServiceClient;
import com.amazon.bolthttp.CancelledException;
import com.amazon.bolthttp.policy.impl.Retryability;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

/**
 * Abstract base class for events that are handled through a service call.
 *
 */
public abstract class ServiceCallV2Event<T> extends AbstractEvent {
    /**
     * Built once when the class loads: the network exceptions Retryability treats as aggressively
     * retryable, plus cancellation and interruption. Duplicates collapse in the set.
     */
    private static final ImmutableSet<Class<? extends Exception>> IGNORABLE_EXCEPTION_TYPES =
        ImmutableSet.<Class<? extends Exception>>builder()
            .addAll(Retryability.AGGRESSIVE_RETRYABLE_NETWORK_EXCEPTIONS)
            .add(CancelledException.class)
            .add(InterruptedException.class)
            .build();

    protected final NetworkConnectionManager mNetworkConnectionManager;

    protected final ServiceClient mServiceClient;
    protected final String mLogTag;

    /**
     * Constructor.
     *
     * @param eventData Event data to process.
     * @param eventPolicy Event Policy to process the event against.
     */
    public ServiceCallV2Event(final EventData eventData, final EventPolicy eventPolicy) {
        this(
            eventData,
            eventPolicy,
            NetworkConnectionManager.getInstance(),
            ServiceClient.getInstance());
    }

    @VisibleForTesting
    /* package */ ServiceCallV2Event(final EventData eventData,
                                     final EventPolicy eventPolicy,
                                     final NetworkConnectionManager networkConnectionManager,
                                     final ServiceClient serviceClient) {
        super(eventData, eventPolicy);
        // A null dependency fails at construction, with the field name as the message.
        mNetworkConnectionManager = Preconditions.checkNotNull(networkConnectionManager, "networkConnectionManager");
        mServiceClient = Preconditions.checkNotNull(serviceClient, "serviceClient");
        // Uses the runtime subclass name, so each concrete event logs under its own name.
        mLogTag = getClass().getSimpleName();
    }
}
