/*
 * Implements the cloud queue client over an AmplifyClient from getInstance: construction connects
 * it, and startCloudQueue turns one initiate-queue call into a local PlayQueue. The start path
 * stores any device settings, sends the seeds with parental controls taken from those settings,
 * then builds a Queue and one natural QueueSequenceSlice that holds the single returned entity. It
 * also records a MetricsContext keyed by a freshly generated reference id. Failures come back as
 * Outcome.Failure values, and both outcomes are reported through MetricsUtil.
 */
package com.amazon.mp3.amplifyqueue

import android.content.Context
import android.util.Log

import com.amazon.digitalmusicxp.callbacks.Outcome
import com.amazon.digitalmusicxp.clients.CloudQueueAppClient
import com.amazon.digitalmusicxp.enums.QueueSequenceSliceName
import com.amazon.digitalmusicxp.inputs.PlaybackOptionsInput
import com.amazon.digitalmusicxp.inputs.QueueSeedContextInput
import com.amazon.digitalmusicxp.models.CustomerDeviceSettings
import com.amazon.digitalmusicxp.models.MetricsContext
import com.amazon.digitalmusicxp.models.PlayQueue
import com.amazon.digitalmusicxp.models.Queue
import com.amazon.digitalmusicxp.models.QueueSequenceSlice
import com.amazon.digitalmusicxp.types.BasicQueueSeed
import com.amazon.digitalmusicxp.types.DeviceContext
import com.amazon.digitalmusicxp.types.EntityReference
import com.amazon.digitalmusicxp.types.GenericQueueEntity
import com.amazon.digitalmusicxp.types.InitiateQueueRequest
import com.amazon.digitalmusicxp.types.ParentalControls
import com.amazon.digitalmusicxp.types.StartAt
import com.amazon.mp3.amplifyqueue.utils.MetricsUtil
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazon.music.platform.providers.MetricsProvider
import com.amplifyframework.api.ApiException

import java.util.UUID

class AmplifyAppClient(
    context: Context,
    customerId: String,
    deviceId: String,
    deviceType: String,
    marketPlace: String,
    authProvider: AuthenticationProvider,
    metricsProvider: MetricsProvider
) : CloudQueueAppClient {

    /**
     * Used for every remote call and stored record in this class; assigned once in init.
     */
    private val amplifyModelClient: AmplifyClient
    private val context: Context

    init {
        amplifyModelClient = AmplifyClient.getInstance(context, customerId, deviceId, deviceType, marketPlace, authProvider, metricsProvider)
        this.context = context
        // A connect failure aborts construction only when its inner cause is a non-retryable API
        // error; any other failure is logged and the object is still built.
        when (val response = amplifyModelClient.connect()) {
            is Outcome.Failure -> {
                val cause = response.cause
                Log.w(TAG, "connect API fails during AmplifyAppClient initialisation", cause)
                if (cause.cause is ApiException.NonRetryableException) {
                    // The outer cause is thrown, so the non-retryable ApiException is reachable
                    // through its cause.
                    throw cause
                }
            }
            else -> { }
        }
    }

    override fun startCloudQueue(
        title: String,
        customerId: String,
        deviceContext: DeviceContext,
        queueSeeds: List<BasicQueueSeed>,
        customerDeviceSettings: CustomerDeviceSettings?,
        startAt: StartAt?,
        targetDeviceContext: DeviceContext?,
        playbackOptions: PlaybackOptionsInput?,
        queueId: String?
    ): Outcome<PlayQueue> {

        // Settings are stored first when given; the call's result is not read, so the start
        // continues either way.
        customerDeviceSettings?.let {
            amplifyModelClient.createCustomerDeviceSettings(it)
        }

        // The explicit-language flag defaults to false when the settings, their parental controls
        // or the flag are null.
        val parentalControls = ParentalControls(customerDeviceSettings?.parentalControls?.hasExplicitLanguage ?: false)

        // Every seed handed to the initiate request must be a QueueSeedContextInput; another seed
        // type fails the cast before any request is sent.
        val initiateQueueResponseOutcome = amplifyModelClient.initiateQueue(InitiateQueueRequest(
            customerId, null, deviceContext, targetDeviceContext, customerDeviceSettings, queueSeeds.map { it as QueueSeedContextInput },
            null, startAt, parentalControls, null, null, playbackOptions
        ))

        // The metrics label uses only the first seed; an empty list gives null without throwing,
        // because the cast is to a nullable type.
        val queueSeedType = (queueSeeds.firstOrNull() as QueueSeedContextInput?)?.queueSeedType?.toString()

        when (initiateQueueResponseOutcome) {
            is Outcome.Success -> {

                val initQueueResponse = initiateQueueResponseOutcome.value
                // Missing metadata becomes a Failure without a metric, unlike the missing-entity
                // case below.
                val queueMetadata = initQueueResponse.queueMetadata ?: return Outcome.Failure(
                    RuntimeException("init queue api call did not return queue metadata")
                )

                val entity: GenericQueueEntity = initQueueResponse.genericQueueEntity ?: run {
                    MetricsUtil.trackEvent("cloudQueueInitiateQueue", queueSeedType, initQueueResponse.responseContext.toString(), null, false)
                    return Outcome.Failure(
                        RuntimeException("init queue api call did not include any playable entity ")
                    )
                }

                val currentTimeMillis = System.currentTimeMillis()

                val serviceTier = queueMetadata.serviceTier
                // Writes the tier name to MetricsUtil.serviceTier before the success event below
                // is tracked.
                MetricsUtil.serviceTier = serviceTier.name

                // An unset default capabilities id becomes an empty string on the entity
                // reference.
                val entityCapabilitiesId = amplifyModelClient.settingDefaultQueueEntityCapabilitiesId ?: ""

                // Created and updated times share one currentTimeMillis value; the TTL and the
                // maximum slice size come from the client's settings, narrowed with toInt.
                val domainQueue = Queue(
                    customerId, queueMetadata.queueId, serviceTier,
                    queueMetadata.title,
                    queueMetadata.images,
                    amplifyModelClient.settingQueueTtlInSeconds!!.toInt(),
                    queueMetadata.queueSeeds,
                    "", queueMetadata.thingShadowName, null,
                    amplifyModelClient.settingMaxEntitiesPerQueueSequenceSlice!!.toInt(),
                    currentTimeMillis, currentTimeMillis
                )

                // A new random id, separate from the entity's own entityReferenceId; it is passed
                // to both EntityReference and MetricsContext, which links the two records.
                val entityReferenceId = java.util.UUID.randomUUID().toString()
                val entityReference = EntityReference(
                    entity.entityReferenceId,
                    entity.identifier, entity.identifierType,
                    entityCapabilitiesId,
                    entityReferenceId, entity.clientMetricsInfo
                )

                val queueSequenceSliceId: String = UUID.randomUUID().toString()
                val queueSequenceSliceName = QueueSequenceSliceName.NATURAL.name
                // A single NATURAL slice built with the literal values 1, 0 and false, holding
                // only the one entity reference.
                val queueSequenceSlice = QueueSequenceSlice(
                    queueMetadata.queueId, queueMetadata.customerId, queueSequenceSliceId,
                    queueSequenceSliceName, 1, 0,
                    false, listOf(entityReference), currentTimeMillis, currentTimeMillis
                )

                // Ties the entity's metricsContext to this queue id and the generated reference
                // id; the result of the call is not checked.
                amplifyModelClient.createMetricsContext(
                    MetricsContext(
                        customerId, domainQueue.id,
                        entityReferenceId,
                        entity.metricsContext,
                        currentTimeMillis, currentTimeMillis
                    )
                )
                // The success event is sent only after the metrics context has been requested,
                // just before the PlayQueue is returned.
                MetricsUtil.trackEvent("cloudQueueInitiateQueue", queueSeedType, initQueueResponse.responseContext.toString(), null, true)

                return Outcome.Success(
                    PlayQueue(
                        domainQueue, listOf(entity),
                        listOf(queueSequenceSlice), queueMetadata.capabilities
                    )
                )
            }
            is Outcome.Failure -> {
                // Falls back to a fixed message when the cause or its message is null; the new
                // exception does not chain the original cause.
                val exception = RuntimeException("${initiateQueueResponseOutcome.cause?.message ?: "error when calling initiateQueue"}")
                // Two events are recorded here: the start-cloud-queue error, then an initiate
                // failure with no response context.
                MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_START_CLOUD_QUEUE, exception)
                MetricsUtil.trackEvent("cloudQueueInitiateQueue", queueSeedType, null, null, false)
                return Outcome.Failure(exception)
            }
        }
    }

    companion object {
        /**
         * The log tag is AmplifyClient's simple name, not the name of this class.
         */
        private val TAG = AmplifyClient::class.simpleName
    }
}
