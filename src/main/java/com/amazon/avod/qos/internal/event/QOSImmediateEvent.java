/*
 * QOS event model for immediate sending. It adds nothing to QOSBaseEvent and only passes its event
 * data, policy and QOSEventConfig up to that constructor.
 */
package com.amazon.avod.qos.internal.event;

import com.amazon.avod.events.EventData;
import com.amazon.avod.events.EventPolicy;
import com.amazon.avod.qos.internal.QOSEventConfig;

import javax.annotation.Nonnull;

/**
 * Immediate qos event model.
 */
public class QOSImmediateEvent extends QOSBaseEvent {

    public QOSImmediateEvent(@Nonnull final EventData eventData,
                             @Nonnull final EventPolicy eventPolicy,
                             @Nonnull final QOSEventConfig qosEventConfig) {

        super(eventData, eventPolicy, qosEventConfig);
    }
}
