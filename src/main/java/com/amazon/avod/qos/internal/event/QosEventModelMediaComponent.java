/*
 * Media component that, when initialized, registers a model factory with the EventManager for each
 * of the three QOS event types: plain, batched and immediate. The no-argument constructor uses the
 * shared EventManager instance and new factories, while the other constructor lets the caller
 * supply them.
 */
package com.amazon.avod.qos.internal.event;

import com.amazon.avod.events.EventManager;
import com.amazon.avod.events.PlayerEventType;
import com.amazon.avod.media.framework.MediaComponent;

public class QosEventModelMediaComponent implements MediaComponent {

    private final EventManager mEventManager;
    private final QOSBatchedEventModelFactory mBatchedFactory;
    private final QOSImmediateEventModelFactory mImmediateFactory;
    private final QOSEventModelFactory mModelFactory;

    public QosEventModelMediaComponent() {
        this(EventManager.getInstance(),
             new QOSBatchedEventModelFactory(),
             new QOSImmediateEventModelFactory(),
             new QOSEventModelFactory());
    }

    public QosEventModelMediaComponent(EventManager manager,
                                       QOSBatchedEventModelFactory batchFactory,
                                       QOSImmediateEventModelFactory immediateFactory,
                                       QOSEventModelFactory factory) {
        mEventManager = manager;
        mBatchedFactory = batchFactory;
        mImmediateFactory = immediateFactory;
        mModelFactory = factory;
    }

    @Override
    public void initialize() {
        // Each PlayerEventType is paired with its own factory, and plain QOS events use
        // QOSEventModelFactory.
        mEventManager.registerEventType(PlayerEventType.QOS, mModelFactory);
        mEventManager.registerEventType(PlayerEventType.QOS_BATCHED, mBatchedFactory);
        mEventManager.registerEventType(PlayerEventType.QOS_IMMEDIATE, mImmediateFactory);
    }
}
