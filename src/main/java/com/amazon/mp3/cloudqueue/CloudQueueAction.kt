/*
 * Describes cloud queue edits as a sealed set of action types, so a `when` over them can be
 * exhaustive: add (with an addNext flag), move between two entity reference ids, delete by id,
 * replace at an index, and shuffle over entity references.
 */
package com.amazon.mp3.cloudqueue

import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.digitalmusicxp.types.EntityReference

sealed class CloudQueueAction {
    class Add(
        val queueEntities: List<QueueEntityMetadata>,
        val addNext: Boolean,
    ) : CloudQueueAction()

    class Move(
        val fromEntityReferenceId: String,
        val toEntityReferenceId: String,
    ) : CloudQueueAction()

    class Delete(val entityReferenceId: String) : CloudQueueAction()

    class Replace(
        val index: Int,
        val queueEntity: QueueEntityMetadata,
    ) : CloudQueueAction()

    class Shuffle(val entityReferenceList: List<EntityReference>) : CloudQueueAction()
}
