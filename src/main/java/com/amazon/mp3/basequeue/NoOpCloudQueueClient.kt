/*
 * Implements CloudQueueClient without any backing store or service. Each of the thirteen methods
 * that return an Outcome gives back Outcome.Failure wrapping a new RuntimeException. The three
 * delete and clear methods do nothing, and the three setting properties return null. Construction
 * logs a warning, so each instance shows up in the log. No state is kept, so calls can come in any
 * order, but callers must treat every read or write as failed.
 */
package com.amazon.mp3.basequeue

import android.util.Log
import com.amazon.digitalmusicxp.callbacks.Outcome
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.digitalmusicxp.enums.QueueSeedTypeEnum
import com.amazon.digitalmusicxp.enums.QueueViewDirectionEnum
import com.amazon.digitalmusicxp.enums.ServiceTierEnum
import com.amazon.digitalmusicxp.inputs.ParentalControlsInput
import com.amazon.digitalmusicxp.models.DevicePlaybackState
import com.amazon.digitalmusicxp.models.MetricsContext
import com.amazon.digitalmusicxp.models.Queue
import com.amazon.digitalmusicxp.models.QueueCapabilitySet
import com.amazon.digitalmusicxp.models.QueueEntityCapabilitySet
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.digitalmusicxp.models.QueueSequenceSlice
import com.amazon.digitalmusicxp.types.GenericQueueEntity
import com.amazon.digitalmusicxp.types.GetQueueViewResponse

class NoOpCloudQueueClient: CloudQueueClient {

    /**
     * Runs once per instance, with the class's simple name as the log tag.
     */
    init {
        Log.w(NoOpCloudQueueClient::class.simpleName, "you are creating an NoOp cloud queue client")
    }

    override fun changeDeviceState(newState: DevicePlaybackState): Outcome<DevicePlaybackState> {
        // The exception has no message or cause, so a caller logging this failure sees only the
        // exception type.
        return Outcome.Failure(RuntimeException());
    }

    override fun changeQueueSequenceSlice(newSequenceSlice: QueueSequenceSlice): Outcome<QueueSequenceSlice> {
        return Outcome.Failure(RuntimeException());
    }

    /**
     * Nothing is stored, so there is nothing to clear, and later reads still fail the same way.
     */
    override fun clearDataStore() {

    }

    override fun createNewQueue(queue: Queue): Outcome<Queue> {
        return Outcome.Failure(RuntimeException());
    }

    override fun createNewQueueSequenceSlice(queueSequenceSlice: QueueSequenceSlice): Outcome<QueueSequenceSlice> {
        return Outcome.Failure(RuntimeException());
    }

    /**
     * Ignores the id and does not fail. A missing queue and an existing one are handled alike.
     */
    override fun deleteQueueById(queueId: String) {

    }

    override fun deleteQueueSequenceSliceById(queueId: String) {
    }

    override fun getDevicePlaybackState(queueId: String): Outcome<DevicePlaybackState> {
        return Outcome.Failure(RuntimeException());
    }

    /**
     * All three setting getters return null. Code that needs a default entity-capabilities id, a
     * slice size limit or a time-to-live must supply its own fallback.
     */
    override val settingDefaultQueueEntityCapabilitiesId: String? get() {
        return null
    }

    override val settingMaxEntitiesPerQueueSequenceSlice: Int? get() {
        return null
    }

    override val settingQueueTtlInSeconds: Int? get() {
        return null
    }

    override fun getMetricsContextById(metricsContext: String): Outcome<MetricsContext> {
        return Outcome.Failure(RuntimeException());
    }

    /**
     * Every argument, including the parental controls, is ignored. The caller gets a Failure, not
     * an empty track list.
     */
    override fun getNextTracks(
        queueId: String,
        customerId: String,
        deviceId: String,
        deviceType: String,
        lastEntityReferenceId: String,
        isUserInit: Boolean,
        parentalControls: ParentalControlsInput?
    ): Outcome<List<GenericQueueEntity>> {
        return Outcome.Failure(RuntimeException());
    }

    override fun getQueueById(queueId: String): Outcome<Queue> {
        return Outcome.Failure(RuntimeException());
    }

    override fun getQueueCapabilitySet(
        serviceTier: ServiceTierEnum,
        queueSeedType: QueueSeedTypeEnum?,
        queueInteractionPattern: String?
    ): Outcome<QueueCapabilitySet> {
        return Outcome.Failure(RuntimeException());
    }

    /**
     * The whole lookup fails, rather than returning a list of null entries matched to the ids
     * given.
     */
    override fun getQueueEntityById(queueEntityIds: List<String>): Outcome<List<QueueEntityMetadata?>> {
        return Outcome.Failure(RuntimeException());
    }

    override fun getQueueEntityCapabilitySet(
        serviceTier: ServiceTierEnum,
        queueInteractionPattern: String
    ): Outcome<QueueEntityCapabilitySet> {
        return Outcome.Failure(RuntimeException());
    }

    override fun getQueueSequenceSliceById(
        queueId: String,
        sequenceSliceName: String
    ): Outcome<QueueSequenceSlice> {
        return Outcome.Failure(RuntimeException());
    }

    /**
     * Returns a Failure, never Success(null), even though the response type allows null.
     */
    override fun getQueueView(
        customerId: String,
        queueId: String,
        deviceId: String,
        deviceType: String,
        currentEntityReferenceId: String?,
        direction: QueueViewDirectionEnum,
        parentalControls: ParentalControlsInput?
    ): Outcome<GetQueueViewResponse?> {
        return Outcome.Failure(RuntimeException());
    }
}
