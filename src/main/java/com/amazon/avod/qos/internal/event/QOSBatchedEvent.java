/*
 * QOS event model used for batching. It passes its event data, policy and config up to
 * QOSBaseEvent and also keeps a BatchedEventHelper. It is the BatchedEvent type that batching code
 * works with.
 */
package com.amazon.avod.qos.internal.event;

import com.amazon.avod.events.EventData;
import com.amazon.avod.events.EventPolicy;
import com.amazon.avod.events.batch.BatchedEvent;
import com.amazon.avod.events.batch.BatchedEventHelper;
import com.amazon.avod.qos.internal.QOSEventConfig;

import javax.annotation.Nonnull;

/**
 * Batched QOS event. This model is used for processing and batching qos events.
 */
public class QOSBatchedEvent extends QOSBaseEvent implements BatchedEvent {

    private final BatchedEventHelper mBatchHelper;

    public QOSBatchedEvent(@Nonnull final EventData eventData,
                           @Nonnull final EventPolicy eventPolicy,
                           @Nonnull final BatchedEventHelper batchHelper,
                           @Nonnull final QOSEventConfig qosEventConfig) {

        super(eventData, eventPolicy, qosEventConfig);
        mBatchHelper = batchHelper;
    }

}
