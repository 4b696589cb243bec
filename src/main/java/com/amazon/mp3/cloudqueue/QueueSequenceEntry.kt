/*
 * Presents a queue paired with its sequence slice as a map entry.
 */
package com.amazon.mp3.cloudqueue

import com.amazon.digitalmusicxp.models.Queue
import com.amazon.digitalmusicxp.models.QueueSequenceSlice
import kotlin.jvm.internal.Ref

class QueueSequenceEntry(private val queue: Queue, private val queueSequenceSlice: Ref.ObjectRef<QueueSequenceSlice>) : Map.Entry<Queue, QueueSequenceSlice>
{
    override val key: Queue
        get() = this.queue

    /**
     * Reads the Ref's element on each access, so a slice assigned after construction is returned.
     */
    override val value: QueueSequenceSlice
        get() = queueSequenceSlice.element
}
