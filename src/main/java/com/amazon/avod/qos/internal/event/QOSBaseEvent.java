/*
 * Common parent for the immediate and batched QOS event models. It is a ServiceCallV2Event
 * parameterized with Void and keeps the QOSEventConfig for subclasses to read.
 */
package com.amazon.avod.qos.internal.event;

import com.amazon.avod.events.EventData;
import com.amazon.avod.events.EventPolicy;
import com.amazon.avod.events.ServiceCallV2Event;
import com.amazon.avod.qos.internal.QOSEventConfig;

import javax.annotation.Nonnull;

/**
 * Base QOS event model.
 */
public abstract class QOSBaseEvent extends ServiceCallV2Event<Void> {

    protected final QOSEventConfig mEventConfig;

    public QOSBaseEvent(@Nonnull final EventData eventData,
                        @Nonnull final EventPolicy eventPolicy,
                        @Nonnull final QOSEventConfig qosEventConfig) {

        super(eventData, eventPolicy);
        mEventConfig = qosEventConfig;
    }
}
