/*
 * Extends the default event policy with the type of the child events a batched event carries, and
 * passes the attempt count to the parent unchanged.
 */
package com.amazon.avod.events.batch;

import com.amazon.avod.events.DefaultEventPolicy;
import com.amazon.avod.events.EventType;
import com.google.common.base.Preconditions;

/**
 * Implementation of {@link DefaultEventPolicy} for {@link BatchedEvent}s.
 */
public class BatchedEventPolicy extends DefaultEventPolicy {

    private final EventType mChildEventType;

    public BatchedEventPolicy(final EventType childEventType,
                              final int attemptCount) {
        super(attemptCount);
        // A null child type fails at once with a NullPointerException whose message names the
        // argument.
        mChildEventType = Preconditions.checkNotNull(childEventType, "childEventType");
    }

}
