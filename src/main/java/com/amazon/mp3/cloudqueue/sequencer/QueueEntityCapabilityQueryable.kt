/*
 * Declares the single query for a queue entity's capability, which may be null.
 */
package com.amazon.mp3.cloudqueue.sequencer

import com.amazon.digitalmusicxp.types.QueueEntityCapability

interface QueueEntityCapabilityQueryable {

    fun getQueueEntityCapabilities(): QueueEntityCapability?
}
