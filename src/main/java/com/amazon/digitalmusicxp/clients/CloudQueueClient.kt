/*
 * Declares the CloudQueue client: actions that fetch upcoming tracks or a directional view of a
 * queue, and create, read, change and delete calls for queues, sequence slices, entity metadata,
 * capability sets, device playback state and metrics contexts. Every call except clearDataStore
 * and the two deletes wraps its result in an Outcome holding either a value or a Throwable cause.
 */
package com.amazon.digitalmusicxp.clients

import com.amazon.digitalmusicxp.callbacks.Outcome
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

/**
 * Kotlin version of client for accessing data from the CloudQueue service
 */
public interface CloudQueueClient {
    /**
     * These settings are nullable, so callers must handle an unset value.
     */
    public val settingDefaultQueueEntityCapabilitiesId: String?
    public val settingMaxEntitiesPerQueueSequenceSlice: Int?
    public val settingQueueTtlInSeconds: Int?

    //Dependency Todos
    public fun clearDataStore()

    //Action Calls
    public fun getNextTracks(
        queueId: String,
        customerId: String,
        deviceId: String,
        deviceType: String,
        lastEntityReferenceId: String,
        isUserInit: Boolean,
        parentalControls: ParentalControlsInput?
    ): Outcome<List<GenericQueueEntity>>

    /**
     * A Success here may still carry a null response, and currentEntityReferenceId may be null.
     */
    public fun getQueueView(
        customerId: String,
        queueId: String,
        deviceId: String,
        deviceType: String,
        currentEntityReferenceId: String?,
        direction: QueueViewDirectionEnum,
        parentalControls: ParentalControlsInput?
    ): Outcome<GetQueueViewResponse?>

    //Data Model Todos
    public fun createNewQueue(queue: Queue): Outcome<Queue>
    public fun getQueueById(queueId: String): Outcome<Queue>
    /**
     * Returns Unit, so no Outcome reports whether the delete succeeded.
     */
    public fun deleteQueueById(queueId: String): Unit

    public fun createNewQueueSequenceSlice(queueSequenceSlice: QueueSequenceSlice): Outcome<QueueSequenceSlice>
    /**
     * A slice is looked up by queue id plus slice name, but the delete below takes only the queue
     * id.
     */
    public fun getQueueSequenceSliceById(queueId: String, sequenceSliceName: String): Outcome<QueueSequenceSlice>
    public fun changeQueueSequenceSlice(newSequenceSlice: QueueSequenceSlice): Outcome<QueueSequenceSlice>
    public fun deleteQueueSequenceSliceById(queueId: String): Unit

    /**
     * Takes a batch of ids and returns a list whose elements may be null.
     */
    public fun getQueueEntityById(queueEntityIds: List<String>): Outcome<List<QueueEntityMetadata?>>

    /**
     * Seed type and interaction pattern are optional here, while the entity capability call below
     * requires a pattern.
     */
    public fun getQueueCapabilitySet(serviceTier: ServiceTierEnum, queueSeedType: QueueSeedTypeEnum?, queueInteractionPattern: String?): Outcome<QueueCapabilitySet>
    public fun getQueueEntityCapabilitySet(serviceTier: ServiceTierEnum, queueInteractionPattern: String): Outcome<QueueEntityCapabilitySet>

    /**
     * The Success value is the device state as the call returns it.
     */
    public fun changeDeviceState(
        newState: DevicePlaybackState
    ): Outcome<DevicePlaybackState>
    public fun getDevicePlaybackState(queueId: String): Outcome<DevicePlaybackState>

    public fun getMetricsContextById(metricsContextId: String): Outcome<MetricsContext>
}
