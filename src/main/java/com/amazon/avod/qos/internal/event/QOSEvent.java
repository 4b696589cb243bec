/*
 * Non-batched QOS event model built directly on AbstractEvent rather than QOSBaseEvent, so it
 * holds no QOSEventConfig. It keeps the given event data and policy plus a BatchedEventHelper.
 */
package com.amazon.avod.qos.internal.event;

import com.amazon.avod.events.AbstractEvent;
import com.amazon.avod.events.EventData;
import com.amazon.avod.events.EventPolicy;
import com.amazon.avod.events.batch.BatchedEventHelper;

import javax.annotation.Nonnull;

/**
 * non-batched QOS event model.
 */
public class QOSEvent extends AbstractEvent {

    private final BatchedEventHelper mBatchedEventHelper;

    public QOSEvent(final @Nonnull EventData eventData,
                    final @Nonnull EventPolicy eventPolicy,
                    final @Nonnull BatchedEventHelper batchedEventHelper) {

        super(eventData, eventPolicy);
        mBatchedEventHelper = batchedEventHelper;
    }
}
