/*
 * Converts the queue, sequence-slice, device and entity models between the Amplify model classes
 * and the external digitalmusicxp model classes, in both directions. The toExternal functions
 * build external objects through their constructors, and the toAmplify functions build Amplify
 * objects through their builders. Enum values cross the boundary as their name strings: toAmplify
 * stores the external enum's name in a string field such as serviceTierEnumValue, and toExternal
 * parses that string back with Enum.valueOf, using a fixed default or null when it fails.
 * Timestamps become epoch milliseconds on the external side and are rebuilt with the Long helpers
 * further down. Nested values are converted by calling the matching toExternal or toAmplify on
 * each one.
 */
package com.amazon.mp3.amplifyqueue.converters

import com.amazon.digitalmusicxp.enums.QueueEntityIdTypeEnum as ExternalQueueEntityIdTypeEnum
import com.amazon.digitalmusicxp.enums.QueueEntitySubtypeEnum as ExternalQueueEntitySubtypeEnum
import com.amazon.digitalmusicxp.enums.ServiceTierEnum as ExternalServiceTierEnum
import com.amazon.digitalmusicxp.enums.SupportedFeatureEnum
import com.amazon.digitalmusicxp.models.CustomerDeviceSettings as ExternalCustomerDeviceSettings
import com.amazon.digitalmusicxp.models.DevicePlaybackState as ExternalDevicePlaybackState
import com.amazon.digitalmusicxp.models.MetricsContext as ExternalMetricsContext
import com.amazon.digitalmusicxp.models.Queue as ExternalQueue
import com.amazon.digitalmusicxp.models.QueueCapabilitySet as ExternalQueueCapabilitySet
import com.amazon.digitalmusicxp.models.QueueEntityCapabilitySet as ExternalQueueEntityCapabilitySet
import com.amazon.digitalmusicxp.models.QueueEntityMetadata as ExternalQueueEntityMetadata
import com.amazon.digitalmusicxp.models.QueueSequenceSlice as ExternalQueueSequenceSlice
import com.amazon.digitalmusicxp.types.DeviceCurrentPlaybackState as ExternalDeviceCurrentPlaybackState
import com.amazon.digitalmusicxp.types.EntityReference as ExternalEntityReference
import com.amazon.mp3.amplifyqueue.model.CustomerDeviceSettings
import com.amazon.mp3.amplifyqueue.model.DeviceCurrentPlaybackState
import com.amazon.mp3.amplifyqueue.model.DevicePlaybackState
import com.amazon.mp3.amplifyqueue.model.EntityReference
import com.amazon.mp3.amplifyqueue.model.MetricsContext
import com.amazon.mp3.amplifyqueue.model.Queue
import com.amazon.mp3.amplifyqueue.model.QueueCapabilitySet
import com.amazon.mp3.amplifyqueue.model.QueueCapabilitySetV2
import com.amazon.mp3.amplifyqueue.model.QueueEntityCapabilitySet
import com.amazon.mp3.amplifyqueue.model.QueueEntityIdTypeEnum
import com.amazon.mp3.amplifyqueue.model.QueueEntityMetadata
import com.amazon.mp3.amplifyqueue.model.QueueSequenceSlice
import com.amazon.mp3.amplifyqueue.model.ServiceTierEnum
import com.amplifyframework.core.model.temporal.Temporal

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The service tier is read from the string serviceTierEnumValue, not from a typed field. A null
 * string, or a name with no matching external constant, ends up as ExternalServiceTierEnum.LIBRARY
 * through the elvis operator. Images and seeds keep null as null, and mapNotNull drops any seed
 * whose conversion returns null.
 */
fun Queue.toExternal(): ExternalQueue {
    return ExternalQueue(
        id = this.id,
        customerId = this.customerId,
        serviceTier = this.serviceTierEnumValue?.let { enumValue ->
            try {
                // Enum.valueOf throws IllegalArgumentException when the name has no matching
                // constant, and the catch below handles that.
                enumValue.let { java.lang.Enum.valueOf(ExternalServiceTierEnum::class.java, it) }
            } catch (e: Exception) {
                // Logging and returning null lets the LIBRARY default apply, so one unknown tier
                // name does not fail the whole queue conversion.
                e.printStackTrace()
                null
            }
        } ?: ExternalServiceTierEnum.LIBRARY,
        title = this.title,
        images = this.images?.run { map { it.toExternal() } },
        queueTtlInSeconds = this.queueTtlInSeconds,
        queueSeeds = this.queueSeeds?.run { mapNotNull { it.toExternal() } },
        queueCapabilitySetId = this.queueCapabilitySetId,
        thingShadowName = this.thingShadowName,
        onlinePopulationStatus = this.onlinePopulationStatus?.toExternal(),
        maxEntitiesPerQueueSequenceSlice = this.maxEntitiesPerQueueSequenceSlice,
        createdAt = this.createdAt.toMilliSeconds(),
        updatedAt = this.updatedAt.toMilliSeconds()
    )
}

/**
 * Unlike the optional lists in Queue, entityReferences is mapped without a null check, and each
 * element goes through EntityReference.toExternal.
 */
fun QueueSequenceSlice.toExternal(): ExternalQueueSequenceSlice {
    return ExternalQueueSequenceSlice(
        queueId = this.queueId,
        customerId = this.customerId,
        id = this.id,
        sequenceName = this.sequenceName,
        sequenceVersion = this.sequenceVersion,
        sliceOrdinal = this.sliceOrdinal,
        isLastSlice = this.isLastSlice,
        entityReferences = this.entityReferences.map { it.toExternal() },
        createdAt = this.createdAt.toMilliSeconds(),
        updatedAt = this.updatedAt.toMilliSeconds()
    )
}

/**
 * The typed serviceTier field gets whatever getDummyEnumValue returns for the name. The real tier
 * name goes into serviceTierEnumValue, the field Queue.toExternal reads back. A null queueSeeds
 * becomes an empty list, so a round trip turns null seeds into an empty list. For images, null
 * stays null and null elements are dropped. The bare title is the receiver's own title.
 */
fun ExternalQueue.toAmplify(): Queue {
    return Queue.builder()
        .customerId(this.customerId)
        .serviceTier(AmplifyModelConverter.getDummyEnumValue(ServiceTierEnum::class.java, this.serviceTier.name))
        .queueTtlInSeconds(this.queueTtlInSeconds)
        .queueSeeds(this.queueSeeds?.map { it.toAmplify() } ?: emptyList())
        .queueCapabilitySetId(this.queueCapabilitySetId)
        .maxEntitiesPerQueueSequenceSlice(this.maxEntitiesPerQueueSequenceSlice)
        .createdAt(this.createdAt.toDateTime())
        .updatedAt(this.updatedAt.toDateTime())
        .id(this.id)
        .thingShadowName(this.thingShadowName)
        .onlinePopulationStatus(this.onlinePopulationStatus?.toAmplify())
        .serviceTierEnumValue(
            this.serviceTier.name
        )
        .title(title)
        .images(
            this.images?.mapNotNull { it?.toAmplify() }
        )
        .build()
}

/**
 * The string names in supportedFeaturesEnumValues are parsed into SupportedFeatureEnum. Null
 * entries and unknown names are both dropped, so for example a list of three names with one null
 * and one unknown yields a single feature.
 */
fun CustomerDeviceSettings.toExternal(): ExternalCustomerDeviceSettings {

    return ExternalCustomerDeviceSettings(
        customerId = this.customerId,
        deviceId = this.deviceId,
        deviceType = this.deviceType,
        id = this.id,
        sessionId = this.sessionId,
        locale = this.locale,
        languageOfPreference = this.languageOfPreference,
        timezone = this.timezone,
        adContext = this.adContext.toExternal(),
        parentalControls = this.parentalControls.toExternal(),
        supportedFeatures = this.supportedFeaturesEnumValues
            .mapNotNull {
                // The try sits inside the mapNotNull lambda, so a bad entry is skipped on its own
                // instead of the whole list being lost.
                try {
                    it?.let { enumValue ->
                        java.lang.Enum.valueOf(SupportedFeatureEnum::class.java, enumValue)
                    }
                } catch (e: Exception) {
                    // The error is printed and null is returned, and mapNotNull then discards that
                    // entry.
                    e.printStackTrace()
                    null
                }
            },
        createdAt = this.createdAt.toMilliSeconds(),
        updatedAt = this.updatedAt.toMilliSeconds(),
    )
}

/**
 * Only deviceCurrentPlaybackState is optional here; it goes through the private converter below.
 * The loop, shuffle and playback-state values are converted by their own toExternal functions.
 */
fun DevicePlaybackState.toExternal(): ExternalDevicePlaybackState {

    return ExternalDevicePlaybackState(
        deviceId = this.deviceId,
        deviceType = this.deviceType,
        queueId = this.queueId,
        customerId = this.customerId,
        id = this.id,
        sequenceName = this.sequenceName,
        sequenceVersion = this.sequenceVersion,
        deviceCurrentPlaybackState = this.deviceCurrentPlaybackState?.toExternal(),
        loopMode = this.loopMode.toExternal(),
        shuffleMode = this.shuffleMode.toExternal(),
        djMode = this.djMode,
        playbackContinuationMode = this.playbackContinuationMode,
        playbackState = this.playbackState.toExternal(),
        ipAddress = this.ipAddress,
        createdAt = this.createdAt.toMilliSeconds(),
        updatedAt = this.updatedAt.toMilliSeconds(),
    )
}

/**
 * A null list stays null.
 */
fun MetricsContext.toExternal(): ExternalMetricsContext {

    return ExternalMetricsContext(
        customerId = this.customerId,
        queueId = this.queueId,
        id = this.id,
        metricsContext = this.metricsContext?.map { it.toExternal() },
        createdAt = this.createdAt.toMilliSeconds(),
        updatedAt = this.updatedAt.toMilliSeconds(),
    )
}

/**
 * Here serviceTier is already a typed enum and is matched to the external enum by name. A mismatch
 * gives null with no default, unlike Queue.toExternal. queueInteractionPattern is passed as its
 * constant name string.
 */
fun QueueCapabilitySet.toExternal(): ExternalQueueCapabilitySet {
    return ExternalQueueCapabilitySet(
        id = this.id,
        capabilities = this.capabilities.toExternal(),
        createdAt = this.createdAt.toMilliSeconds(),
        updatedAt = this.updatedAt.toMilliSeconds(),
        queueInteractionPattern = this.queueInteractionPattern?.name,
        serviceTier = try {
            // If serviceTier is null, let is skipped and the result is null without an exception.
            this.serviceTier?.let {
                java.lang.Enum.valueOf(ExternalServiceTierEnum::class.java, it.name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        },
        queueSeedType = this.queueSeedType?.toExternal()
    )
}

/**
 * The V2 set passes queueInteractionPattern unchanged and does not pass serviceTier or
 * queueSeedType to the constructor.
 */
fun QueueCapabilitySetV2.toExternal(): ExternalQueueCapabilitySet {
    return ExternalQueueCapabilitySet(
        id = this.id,
        capabilities = this.capabilities.toExternal(),
        createdAt = this.createdAt.toMilliSeconds(),
        updatedAt = this.updatedAt.toMilliSeconds(),
        queueInteractionPattern = this.queueInteractionPattern
    )
}

/**
 * identifierType falls back to ASIN when the string is null or unknown, while queueEntitySubtype
 * falls back to null. durationInMs is narrowed to Float, which holds integers exactly only up to
 * 16,777,216. A longer duration may therefore be rounded.
 */
fun QueueEntityMetadata.toExternal(): ExternalQueueEntityMetadata {
    return ExternalQueueEntityMetadata(
        customerId = this.customerId,
        queueId = this.queueId,
        id = this.id,
        identifier = this.identifier,
        identifierType = this.identifierTypeEnumValue?.let { enumValue ->
            try {
                // An unknown identifier type name throws here and is replaced by the ASIN default
                // after the catch.
                enumValue.let { java.lang.Enum.valueOf(ExternalQueueEntityIdTypeEnum::class.java, it) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: ExternalQueueEntityIdTypeEnum.ASIN,
        queueEntitySubtype = this.queueEntitySubtypeEnumValue?.let { enumValue ->
            try {
                // An unknown subtype name throws here, and the catch leaves the subtype null.
                enumValue.let { java.lang.Enum.valueOf(ExternalQueueEntitySubtypeEnum::class.java, it) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        },
        durationInMs = this.durationInMs?.toFloat(),
        title = this.title,
        subTitle = this.subTitle,
        imageMetadata = this.imageMetadata?.toExternal(),
        parentalControls = this.parentalControls?.toExternal(),
        album = this.album?.toExternal(),
        concatenatedArtistName = this.concatenatedArtistName,
        artists = this.artists?.map { it.toExternal() },
        hasLyrics = this.hasLyrics,
        cuePoints = this.cuePoints?.toExternal(),
        playbackAssetSource = this.playbackAssetSource?.toExternal(),
        rating = this.rating?.toExternal(),
        availableContentEncodings = this.availableContentEncodings
            ?.mapNotNull { it.toExternal() },
        playableAsin = this.playableAsin,
        createdAt = this.createdAt.toMilliSeconds(),
        updatedAt = this.updatedAt.toMilliSeconds(),
    )
}

/**
 * The capability set is converted through its own toExternal, and both timestamps become epoch
 * milliseconds.
 */
fun QueueEntityCapabilitySet.toExternal(): ExternalQueueEntityCapabilitySet {
    return ExternalQueueEntityCapabilitySet(
        id = this.id,
        capabilities = this.capabilities.toExternal(),
        createdAt = this.createdAt.toMilliSeconds(),
        updatedAt = this.updatedAt.toMilliSeconds(),
    )
}

/**
 * The epoch-millisecond value is wrapped in a Date with a zero-second offset, so the DateTime is
 * expressed in UTC and keeps millisecond precision.
 */
fun Long.toDateTime(): Temporal.DateTime {
    return Temporal.DateTime(Date(this), 0)
}

/**
 * toDate gives back the same instant whatever the offset, so a round trip through toDateTime
 * returns the original milliseconds.
 */
fun Temporal.DateTime.toMilliSeconds(): Long {
    return toDate().time
}

/**
 * The type falls back to ASIN like the entity reference, and progressInMs is narrowed to Float.
 * progressTimestamp is a Temporal.Timestamp and is therefore only whole seconds.
 */
private fun DeviceCurrentPlaybackState.toExternal(): ExternalDeviceCurrentPlaybackState {
    return ExternalDeviceCurrentPlaybackState(
        referenceId = this.referenceId,
        type = this.typeEnumValue?.let { enumValue ->
            try {
                enumValue.let { java.lang.Enum.valueOf(ExternalQueueEntityIdTypeEnum::class.java, it) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: ExternalQueueEntityIdTypeEnum.ASIN,
        progressInMs = this.progressInMs.toFloat(),
        progressTimestamp = this.progressTimestamp.toMilliSeconds(),
        title = this.title,
        subTitle = this.subTitle,
        imageMetadata = this.imageMetadata?.toExternal()
    )
}

/**
 * The identifier type is parsed from identifierTypeEnumValue with the same ASIN fallback.
 * metricsContext is passed through unchanged.
 */
fun EntityReference.toExternal(): ExternalEntityReference {
    return ExternalEntityReference(
        entityReferenceId = this.entityReferenceId,
        identifier = this.identifier,
        identifierType = this.identifierTypeEnumValue?.let { enumValue ->
            try {
                enumValue.let { java.lang.Enum.valueOf(ExternalQueueEntityIdTypeEnum::class.java, it) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: ExternalQueueEntityIdTypeEnum.ASIN,
        capabilitySetId = this.capabilitySetId,
        metricsContext = this.metricsContext,
        clientMetricsInfo = this.clientMetricsInfo?.toExternal(),
    )
}

/**
 * Timestamp keeps only whole seconds, so the result is always a multiple of 1000. For example,
 * 1500 ms passed through toTimestamp holds 1 second and comes back as 1000.
 */
fun Temporal.Timestamp.toMilliSeconds(): Long {
    return secondsSinceEpoch * 1000
}

/**
 * The unit argument tells the constructor that the Long is in milliseconds; the sub-second part is
 * lost when it is stored as seconds.
 */
fun Long.toTimestamp(): Temporal.Timestamp {
    return Temporal.Timestamp(this, TimeUnit.MILLISECONDS)
}

/**
 * This mirrors QueueSequenceSlice.toExternal. Each entity reference goes through
 * ExternalEntityReference.toAmplify, and the millisecond timestamps become DateTimes.
 */
fun ExternalQueueSequenceSlice.toAmplify(): QueueSequenceSlice {
    return QueueSequenceSlice.builder()
        .queueId(this.queueId)
        .customerId(this.customerId)
        .sequenceName(this.sequenceName)
        .sequenceVersion(this.sequenceVersion)
        .sliceOrdinal(this.sliceOrdinal)
        .isLastSlice(this.isLastSlice)
        .entityReferences(this.entityReferences.map { it.toAmplify() })
        .createdAt(this.createdAt.toDateTime())
        .updatedAt(this.updatedAt.toDateTime())
        .id(this.id)
        .build()
}

/**
 * The typed identifierType gets getDummyEnumValue's result without a name. The actual type name is
 * stored in identifierTypeEnumValue, which EntityReference.toExternal parses back.
 */
fun ExternalEntityReference.toAmplify(): EntityReference {
    return EntityReference.builder()
        .entityReferenceId(this.entityReferenceId)
        .identifier(this.identifier)
        .identifierType(AmplifyModelConverter.getDummyEnumValue(QueueEntityIdTypeEnum::class.java))
        .capabilitySetId(this.capabilitySetId)
        .metricsContext(this.metricsContext)
        .clientMetricsInfo(this.clientMetricsInfo?.toAmplify())
        .identifierTypeEnumValue(this.identifierType.name)
        .build()
}

/**
 * The typed supportedFeatures list is always set empty, and the feature names go into
 * supportedFeaturesEnumValues instead. A null feature list becomes an empty name list.
 */
fun ExternalCustomerDeviceSettings.toAmplify(): CustomerDeviceSettings {
    return CustomerDeviceSettings.builder()
        .customerId(this.customerId)
        .deviceId(this.deviceId)
        .deviceType(this.deviceType)
        .locale(this.locale)
        .timezone(this.timezone)
        .adContext(this.adContext.toAmplify())
        .parentalControls(this.parentalControls.toAmplify())
        .supportedFeatures(listOf())
        .supportedFeaturesEnumValues(
            this.supportedFeatures?.map { it.name } ?: listOf()
        )
        .createdAt(this.createdAt.toDateTime())
        .updatedAt(this.updatedAt.toDateTime())
        .id(this.id)
        .sessionId(this.sessionId)
        .languageOfPreference(this.languageOfPreference)
        .build()
}

/**
 * progressInMs is widened from Float to Double. The progress timestamp is rebuilt from
 * milliseconds, so any sub-second part is dropped.
 */
private fun ExternalDeviceCurrentPlaybackState.toAmplify(): DeviceCurrentPlaybackState {
    return DeviceCurrentPlaybackState.builder()
        .referenceId(this.referenceId)
        .type(AmplifyModelConverter.getDummyEnumValue(QueueEntityIdTypeEnum::class.java))
        .progressInMs(this.progressInMs.toDouble())
        .progressTimestamp(this.progressTimestamp.toTimestamp())
        .typeEnumValue(this.type.name)
        .title(this.title)
        .subTitle(this.subTitle)
        .imageMetadata(
            this.imageMetadata?.toAmplify()
        )
        .build()
}

/**
 * This mirrors DevicePlaybackState.toExternal. A null current playback state stays null, and the
 * other nested modes are converted by their own toAmplify functions.
 */
fun ExternalDevicePlaybackState.toAmplify(): DevicePlaybackState {
    return DevicePlaybackState.builder()
        .deviceId(this.deviceId)
        .deviceType(this.deviceType)
        .queueId(this.queueId)
        .customerId(this.customerId)
        .sequenceName(this.sequenceName)
        .sequenceVersion(this.sequenceVersion)
        .loopMode(this.loopMode.toAmplify())
        .shuffleMode(this.shuffleMode.toAmplify())
        .playbackState(this.playbackState.toAmplify())
        .createdAt(this.createdAt.toDateTime())
        .updatedAt(this.updatedAt.toDateTime())
        .id(this.id)
        .deviceCurrentPlaybackState(this.deviceCurrentPlaybackState?.toAmplify())
        .djMode(this.djMode)
        .playbackContinuationMode(this.playbackContinuationMode)
        .ipAddress(this.ipAddress)
        .build()
}
