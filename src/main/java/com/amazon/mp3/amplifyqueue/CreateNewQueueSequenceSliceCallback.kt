/*
 * A function object that is called once per chunk of entity references and writes each chunk as
 * one queue sequence slice. Callers share two Ref holders across every call: an ordinal counter
 * and the first failure seen. The first failure stops the remaining chunks from being written.
 */
package com.amazon.mp3.amplifyqueue

import android.util.Log

import com.amazon.digitalmusicxp.callbacks.Outcome
import com.amazon.digitalmusicxp.models.QueueSequenceSlice
import com.amazon.digitalmusicxp.types.EntityReference

import kotlin.jvm.internal.Ref

internal class CreateNewQueueSequenceSliceCallback(
    private val firstEncounteredError: Ref.ObjectRef<Throwable?>,
    private val currentSliceOrdinal: Ref.IntRef,
    private val queueSequenceSlice: QueueSequenceSlice,
    private val client: AmplifyClient,
    private val numChunks: Int
) :
    (List<EntityReference>) -> Unit {

    override operator fun invoke(subList: List<EntityReference>) {
        // Once any chunk fails, later calls do nothing, so no slices are written after the failed
        // one.
        if (firstEncounteredError.element == null) {
            // The post-increment hands this chunk the current ordinal and moves the shared counter
            // on for the next call.
            val sliceOrdinal = currentSliceOrdinal.element++
            Log.d(
                AmplifyClient.TAG,
                "createNewQueueSequenceSlice name=${queueSequenceSlice.sequenceName} sliceOrdinal=$sliceOrdinal size=${subList.size}"
            )
            // With numChunks = 3, the ordinals are 0, 1 and 2, and only ordinal 2 is marked as the
            // last slice.
            val isLast = sliceOrdinal == numChunks - 1
            val outcome = client.createNewQueueSequenceSliceHelper(
                queueSequenceSlice.copy(sliceOrdinal = sliceOrdinal, isLastSlice = isLast, entityReferences = subList)
            )
            if (outcome is Outcome.Failure) {
                // Only the cause of a Failure outcome is recorded, and only the first such cause.
                firstEncounteredError.element = outcome.cause
            }
        }
    }
}
