/*
 * Wraps each event's data in a QOSImmediateEvent with its own DefaultEventPolicy, whose retry
 * limit is read from the QOS config on every createEvent call. The public constructor uses the
 * shared config instance, while the package-private one takes any config.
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
 * Builds {@link QOSImmediateEvent}s: QOS events sent at once, without batching. Delivery is retried up to the QOS config's retry limit.
 */
public class QOSImmediateEventModelFactory implements EventModelFactory {
    private final QOSEventConfig mConfig;

    public QOSImmediateEventModelFactory() {
        this(QOSEventConfig.INSTANCE);
    }

    QOSImmediateEventModelFactory(@Nonnull final QOSEventConfig config) {
        mConfig = Preconditions.checkNotNull(config, "config");
    }

    @Override
    public Event createEvent(@Nonnull final EventData eventData) {
        Preconditions.checkNotNull(eventData, "eventData");
        // The event gets the config itself, not a BatchedEventHelper as QOSEventModelFactory
        // passes.
        return new QOSImmediateEvent(eventData, new DefaultEventPolicy(mConfig.getMaxRetries()), mConfig);
    }
}
