/*
 * Creates one batched QOS event per piece of event data, building its retry policy and batching
 * helper from a single QOS config.
 */
package com.amazon.avod.qos.internal.event;

import com.amazon.avod.events.DefaultEventPolicy;
import com.amazon.avod.events.Event;
import com.amazon.avod.events.EventData;
import com.amazon.avod.events.EventModelFactory;
import com.amazon.avod.events.batch.BatchedEventHelper;
import com.amazon.avod.qos.internal.QOSEventConfig;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Builds {@link QOSBatchedEvent}s: batches of QOS events. Delivery is retried up to the QOS config's retry limit.
 */
public class QOSBatchedEventModelFactory implements EventModelFactory {
    private final QOSEventConfig mConfig;

    public QOSBatchedEventModelFactory() {
        // The default constructor uses the shared QOSEventConfig.INSTANCE. The package-private
        // constructor accepts any config.
        this(QOSEventConfig.INSTANCE);
    }

    QOSBatchedEventModelFactory(@Nonnull final QOSEventConfig config) {
        mConfig = Preconditions.checkNotNull(config, "config");
    }

    @Override
    public Event createEvent(@Nonnull final EventData eventData) {
        Preconditions.checkNotNull(eventData, "eventData");
        // Each event gets new policy and helper instances. The config is shared, so the same retry
        // limit and batching settings apply to every event.
        return new QOSBatchedEvent(eventData, new DefaultEventPolicy(mConfig.getMaxRetries()), new BatchedEventHelper(mConfig), mConfig);
    }
}
