/*
 * Maps queue request inputs from the digitalmusicxp types onto the Amplify queue model, and maps
 * Amplify responses back into digitalmusicxp types. Each top-level request's builder is filled
 * field by field. Nested values either go to another toAmplify extension here (seeds, seed
 * contexts, device settings, ad context, playback options) or are passed with a target class to
 * AmplifyModelConverter.convertToAmplify. On the Amplify side an enum field is written twice: once
 * as a typed value and once as the source enum's name in the matching EnumValue setter. Responses
 * go the other way through constructors and nested toExternal calls, parsing those stored enum
 * strings with fallbacks. The functions keep no state of their own, so they can be called in any
 * order.
 */
package com.amazon.mp3.amplifyqueue.converters

import com.amazon.digitalmusicxp.enums.QueueEntityIdTypeEnum
import com.amazon.digitalmusicxp.enums.QueueEntitySubtypeEnum
import com.amazon.digitalmusicxp.inputs.PlaybackOptionsInput
import com.amazon.digitalmusicxp.inputs.QueueSeedContextInput
import com.amazon.digitalmusicxp.inputs.SeedContextInput
import com.amazon.digitalmusicxp.types.ConnectResponse
import com.amazon.digitalmusicxp.types.EntityResponseTuple
import com.amazon.digitalmusicxp.types.GetNextEntityResponse
import com.amazon.digitalmusicxp.types.GetQueueViewResponse
import com.amazon.digitalmusicxp.types.InitiateQueueResponse

// =============================================================================
// Input Converters: externalapi inputs → Amplify inputs
// =============================================================================

internal fun com.amazon.digitalmusicxp.inputs.AdContextInput.toAmplify(): com.amazon.mp3.amplifyqueue.model.AdContextInput {
    // The device family travels as its enum name. getDummyEnumValue receives the name, and its
    // result is cast to DeviceFamilyEnum, while the same name string, possibly null, goes to
    // deviceFamilyEnumValue. The cast fails if the converter returns null or another type.
    return com.amazon.mp3.amplifyqueue.model.AdContextInput.builder()
        .userAgent(userAgent)
        .deviceFamily(AmplifyModelConverter.getDummyEnumValue(com.amazon.mp3.amplifyqueue.model.DeviceFamilyEnum::class.java, deviceFamily?.name) as com.amazon.mp3.amplifyqueue.model.DeviceFamilyEnum)
        .deviceFamilyEnumValue(deviceFamily?.name)
        .advertiserId(advertiserId)
        .build()
}

/**
 * Copies the single contentBlockRef field; the Amplify-to-external inverse is defined further
 * down.
 */
internal fun com.amazon.digitalmusicxp.types.ClientMetricsInfo.toAmplify(): com.amazon.mp3.amplifyqueue.model.ClientMetricsInfo {
    return com.amazon.mp3.amplifyqueue.model.ClientMetricsInfo.builder()
        .contentBlockRef(contentBlockRef)
        .build()
}

/**
 * Nested adContext reuses the AdContextInput conversion above and stays null when absent, while
 * parentalControls goes through the generic converter. The typed supportedFeatures list is always
 * set empty, and the features are carried only as names. A null list gives an empty list and null
 * entries are dropped, so [A, null, B] becomes ["A", "B"].
 */
internal fun com.amazon.digitalmusicxp.inputs.CustomerDeviceSettingsInput.toAmplify(): com.amazon.mp3.amplifyqueue.model.CustomerDeviceSettingsInput {
    return com.amazon.mp3.amplifyqueue.model.CustomerDeviceSettingsInput.builder()
        .customerId(customerId)
        .deviceId(deviceId)
        .deviceType(deviceType)
        .locale(locale)
        .timezone(timezone)
        .adContext(adContext?.toAmplify())
        .parentalControls(
            AmplifyModelConverter.convertToAmplify(
                parentalControls,
                com.amazon.mp3.amplifyqueue.model.ParentalControlsInput::class.java
            )
        )
        .supportedFeatures(emptyList())
        .supportedFeaturesEnumValues(supportedFeatures?.mapNotNull { it?.name } ?: emptyList())
        .id(id)
        .sessionId(sessionId)
        .languageOfPreference(languageOfPreference)
        .build()
}

/**
 * Builds the next-entity request. The three context objects go through the generic converter with
 * their Amplify target classes, and the ids and the isUserInitiated flag are copied unchanged.
 */
internal fun com.amazon.digitalmusicxp.inputs.GetNextEntityInput.toAmplify(): com.amazon.mp3.amplifyqueue.model.GetNextEntityInput {
    return com.amazon.mp3.amplifyqueue.model.GetNextEntityInput.builder()
        .customerId(customerId)
        .queueId(queueId)
        .deviceContext(
            AmplifyModelConverter.convertToAmplify(
                deviceContext,
                com.amazon.mp3.amplifyqueue.model.DeviceContextInput::class.java
            )
        )
        .adContext(
            AmplifyModelConverter.convertToAmplify(
                adContext,
                com.amazon.mp3.amplifyqueue.model.AdContextInput::class.java
            )
        )
        .allowedParentalControls(
            AmplifyModelConverter.convertToAmplify(
                allowedParentalControls,
                com.amazon.mp3.amplifyqueue.model.ParentalControlsInput::class.java
            )
        )
        .currentEntityReferenceId(currentEntityReferenceId)
        .isUserInitiated(isUserInitiated)
        .build()
}

/**
 * direction maps by enum name: a null direction stays null, and a name missing from
 * QueueViewDirectionEnum makes valueOf throw IllegalArgumentException, which nothing here catches.
 * desiredNumberOfTracks is passed through without range checks.
 */
internal fun com.amazon.digitalmusicxp.inputs.GetQueueViewInput.toAmplify(): com.amazon.mp3.amplifyqueue.model.GetQueueViewInput {
    return com.amazon.mp3.amplifyqueue.model.GetQueueViewInput.builder()
        .customerId(customerId)
        .queueId(queueId)
        .deviceContext(
            AmplifyModelConverter.convertToAmplify(
                deviceContext,
                com.amazon.mp3.amplifyqueue.model.DeviceContextInput::class.java
            )
        )
        .allowedParentalControls(
            AmplifyModelConverter.convertToAmplify(
                allowedParentalControls,
                com.amazon.mp3.amplifyqueue.model.ParentalControlsInput::class.java
            )
        )
        .currentEntityReferenceId(currentEntityReferenceId)
        .direction(direction?.let { com.amazon.mp3.amplifyqueue.model.QueueViewDirectionEnum.valueOf(it.name) })
        .desiredNumberOfTracks(desiredNumberOfTracks)
        .build()
}

/**
 * Each queue seed goes through QueueSeedContextInput.toAmplify, customerDeviceSettings and
 * playbackOptions go through their extensions in this file, and every other nested context goes
 * through the generic converter. A null queueSeeds list stays null rather than becoming empty,
 * unlike seedContext inside each seed.
 */
internal fun com.amazon.digitalmusicxp.inputs.InitiateQueueInput.toAmplify(): com.amazon.mp3.amplifyqueue.model.InitiateQueueInput {
    return com.amazon.mp3.amplifyqueue.model.InitiateQueueInput.builder()
        .customerId(customerId)
        .deviceContext(
            AmplifyModelConverter.convertToAmplify(
                deviceContext,
                com.amazon.mp3.amplifyqueue.model.DeviceContextInput::class.java
            )
        )
        .queueSeeds(queueSeeds?.map { it.toAmplify() })
        .allowedParentalControls(
            AmplifyModelConverter.convertToAmplify(
                allowedParentalControls,
                com.amazon.mp3.amplifyqueue.model.ParentalControlsInput::class.java
            )
        )
        .customerDeviceSettings(customerDeviceSettings?.toAmplify())
        .identityContext(
            AmplifyModelConverter.convertToAmplify(
                identityContext,
                com.amazon.mp3.amplifyqueue.model.IdentityContextInput::class.java
            )
        )
        .playbackOptions(playbackOptions?.toAmplify())
        .queueId(queueId)
        .serializedMusicRequestIdentityContext(serializedMusicRequestIdentityContext)
        .startAt(
            AmplifyModelConverter.convertToAmplify(
                startAt,
                com.amazon.mp3.amplifyqueue.model.StartAtInput::class.java
            )
        )
        .stratusBenefits(
            AmplifyModelConverter.convertToAmplify(
                stratusBenefits,
                com.amazon.mp3.amplifyqueue.model.StratusBenefitsInput::class.java
            )
        )
        .targetDeviceContext(
            AmplifyModelConverter.convertToAmplify(
                targetDeviceContext,
                com.amazon.mp3.amplifyqueue.model.DeviceContextInput::class.java
            )
        )
        .build()
}

// =============================================================================
// Model Converters: externalapi models → Amplify models (Input versions)
// =============================================================================

internal fun PlaybackOptionsInput.toAmplify(): com.amazon.mp3.amplifyqueue.model.PlaybackOptionsInput {
    // loopMode and shuffleMode are converted through their own toAmplify calls with no null check,
    // so both must be present on the source.
    return com.amazon.mp3.amplifyqueue.model.PlaybackOptionsInput.builder()
        .loopMode(this.loopMode.toAmplify())
        .shuffleMode(this.shuffleMode.toAmplify())
        .build()
}

/**
 * queueSeedType is filled from getDummyEnumValue given only the class, so the source seed type
 * reaches the Amplify model solely as its name in queueSeedTypeEnumValue. playMode is likewise
 * sent only as a name, null when absent.
 */
internal fun QueueSeedContextInput.toAmplify(): com.amazon.mp3.amplifyqueue.model.QueueSeedContextInput {
    // Each seed variant (queue transfer, historical playback, track list, library album or artist,
    // station, search and so on) is converted independently with its own target class. Nothing
    // here checks that only the variant matching queueSeedType is set. A null seedContext list
    // becomes an empty list.
    return com.amazon.mp3.amplifyqueue.model.QueueSeedContextInput.builder()
        .queueSeedType(AmplifyModelConverter.getDummyEnumValue(com.amazon.mp3.amplifyqueue.model.QueueSeedTypeEnum::class.java) as com.amazon.mp3.amplifyqueue.model.QueueSeedTypeEnum)
        .seedContext(this.seedContext?.map { it.toAmplify() } ?: emptyList())
        .playModeEnumValue(this.playMode?.name)
        .queueSeedTypeEnumValue(this.queueSeedType.name)
        .queueIdTransfer(
            AmplifyModelConverter.convertToAmplify(
                this.queueIdTransfer,
                com.amazon.mp3.amplifyqueue.model.QueueIdTransferSeedContextInput::class.java
            )
        )
        .queueIdHistoricalPlayback(
            AmplifyModelConverter.convertToAmplify(
                this.queueIdHistoricalPlayback,
                com.amazon.mp3.amplifyqueue.model.QueueIdHistoricalPlaybackSeedContextInput::class.java
            )
        )
        .playableEntity(
            AmplifyModelConverter.convertToAmplify(
                this.playableEntity,
                com.amazon.mp3.amplifyqueue.model.PlayableEntitySeedContextInput::class.java
            )
        )
        .trackList(
            AmplifyModelConverter.convertToAmplify(
                this.trackList,
                com.amazon.mp3.amplifyqueue.model.TrackListSeedContextInput::class.java
            )
        )
        .libraryAlbum(
            AmplifyModelConverter.convertToAmplify(
                this.libraryAlbum,
                com.amazon.mp3.amplifyqueue.model.LibraryAlbumSeedContextInput::class.java
            )
        )
        .libraryArtist(
            AmplifyModelConverter.convertToAmplify(
                this.libraryArtist,
                com.amazon.mp3.amplifyqueue.model.LibraryArtistSeedContextInput::class.java
            )
        )
        .station(
            AmplifyModelConverter.convertToAmplify(
                this.station,
                com.amazon.mp3.amplifyqueue.model.StationSeedContextInput::class.java
            )
        )
        .account(
            AmplifyModelConverter.convertToAmplify(
                this.account,
                com.amazon.mp3.amplifyqueue.model.AccountSeedContextInput::class.java
            )
        )
        .search(
            AmplifyModelConverter.convertToAmplify(
                this.search,
                com.amazon.mp3.amplifyqueue.model.SearchSeedContextInput::class.java
            )
        )
        .opaqueTrackSearch(
            AmplifyModelConverter.convertToAmplify(
                this.opaqueTrackSearch,
                com.amazon.mp3.amplifyqueue.model.OpaqueTrackSearchSeedContextInput::class.java
            )
        )
        .smartLibraryPlaylist(
            AmplifyModelConverter.convertToAmplify(
                this.smartLibraryPlaylist,
                com.amazon.mp3.amplifyqueue.model.SmartLibraryPlaylistSeedContextInput::class.java
            )
        )
        .videoChannel(
            AmplifyModelConverter.convertToAmplify(
                this.videoChannel,
                com.amazon.mp3.amplifyqueue.model.VideoChannelSeedContextInput::class.java
            )
        )
        .sourceDeviceTransfer(
            AmplifyModelConverter.convertToAmplify(
                this.sourceDeviceTransfer,
                com.amazon.mp3.amplifyqueue.model.SourceDeviceTransferSeedContextInput::class.java
            )
        )
        .build()
}

/**
 * Converts one seed context: the type maps by name onto SeedContextTypeEnum, and contextValue is
 * copied as is.
 */
internal fun SeedContextInput.toAmplify(): com.amazon.mp3.amplifyqueue.model.SeedContextInput {
    return com.amazon.mp3.amplifyqueue.model.SeedContextInput.builder()
        .contextType(
            try {
                // A null contextType falls back to SPOTLIGHT without reaching valueOf.
                this.contextType?.name?.let {
                    // valueOf throws IllegalArgumentException when the name has no matching
                    // constant in the Amplify enum, for example a source type the Amplify model
                    // lacks.
                    java.lang.Enum.valueOf(com.amazon.mp3.amplifyqueue.model.SeedContextTypeEnum::class.java, it)
                } ?: com.amazon.mp3.amplifyqueue.model.SeedContextTypeEnum.SPOTLIGHT
            } catch (e: Exception) {
                // The failure is only printed, so conversion continues and the request still gets
                // built.
                e.printStackTrace()
                // An unrecognised type is sent as SPOTLIGHT, the same value a missing type gets,
                // so the two cases cannot be told apart downstream.
                com.amazon.mp3.amplifyqueue.model.SeedContextTypeEnum.SPOTLIGHT
            }
        )
        .contextValue(this.contextValue)
        .build()
}

// =============================================================================
// Model Converters: Amplify models → externalapi models
// =============================================================================

internal fun com.amazon.mp3.amplifyqueue.model.ClientMetricsInfo.toExternal(): com.amazon.digitalmusicxp.types.ClientMetricsInfo {
    // Inverse of the ClientMetricsInfo conversion above, copying contentBlockRef back.
    return com.amazon.digitalmusicxp.types.ClientMetricsInfo(
        contentBlockRef = this.contentBlockRef
    )
}

/**
 * status is converted without a null check, so an Amplify connect response must carry one.
 */
internal fun com.amazon.mp3.amplifyqueue.model.ConnectResponse.toExternal(): ConnectResponse {
    return ConnectResponse(
        status = this.status.toExternal()
    )
}

/**
 * Either half of the tuple may be missing and then stays null in the result.
 */
internal fun com.amazon.mp3.amplifyqueue.model.EntityResponseTuple.toExternal(): EntityResponseTuple {
    return EntityResponseTuple(
        entity = this.entity?.toExternal(),
        status = this.status?.toExternal()
    )
}

/**
 * Copies the queue entity field by field: plain values pass straight through, nested objects use
 * their own toExternal calls, and enum fields are rebuilt from the strings in the EnumValue
 * properties. imageMetadata and capabilities are converted without null checks, so both must be
 * present. durationInMs becomes a Float, which holds whole numbers exactly only up to 16,777,216,
 * so larger values may be rounded. availableContentEncodings uses mapNotNull, so an encoding whose
 * conversion yields null is dropped.
 */
internal fun com.amazon.mp3.amplifyqueue.model.GenericQueueEntity.toExternal(): com.amazon.digitalmusicxp.types.GenericQueueEntity {
    return com.amazon.digitalmusicxp.types.GenericQueueEntity(
        entityReferenceId = this.entityReferenceId,
        identifier = this.identifier,
        identifierType = try {
            // A missing or unrecognised identifier type string becomes ASIN, so the result never
            // has a null identifierType.
            this.identifierTypeEnumValue?.let { java.lang.Enum.valueOf(QueueEntityIdTypeEnum::class.java, it) } ?: QueueEntityIdTypeEnum.ASIN
        } catch (e: Exception) {
            // Printing the stack trace is the only record of an unrecognised value, and conversion
            // of the entity continues.
            e.printStackTrace()
            QueueEntityIdTypeEnum.ASIN
        },
        queueEntitySubtype = try {
            // Unlike identifierType, the subtype has no default: a null string stays null.
            this.queueEntitySubtypeEnumValue?.let { java.lang.Enum.valueOf(QueueEntitySubtypeEnum::class.java, it) }
        } catch (e: Exception) {
            // An unrecognised subtype name also ends up null, so callers cannot tell it from an
            // absent subtype.
            e.printStackTrace()
            null
        },
        durationInMs = this.durationInMs?.toFloat(),
        title = this.title,
        subTitle = this.subTitle,
        imageMetadata = this.imageMetadata.toExternal(),
        rating = this.rating?.toExternal(),
        album = this.album?.toExternal(),
        concatenatedArtistName = this.concatenatedArtistName,
        artists = this.artists?.map { it.toExternal() },
        hasLyrics = this.hasLyrics,
        cuePoints = this.cuePoints?.toExternal(),
        capabilities = this.capabilities.toExternal(),
        playbackAssetSource = this.playbackAssetSource?.toExternal(),
        metricsContext = this.metricsContext?.map { it.toExternal() },
        clientMetricsInfo = this.clientMetricsInfo?.toExternal(),
        metricsSpec = this.metricsSpec?.toExternal(),
        availableContentEncodings = this.availableContentEncodings?.mapNotNull { it.toExternal() },
        playableAsin = this.playableAsin,
        libraryObjectIds = this.libraryObjectIds,
        isPurchased = this.isPurchased,
        isInstantImport = this.isInstantImport,
        isUploaded = this.isUploaded,
        parentalControls = this.parentalControls?.toExternal(),
        backgroundArtistImages = this.backgroundArtistImages?.map { it.toExternal() }
    )
}

/**
 * naturalNext and userNext are separate optional tuples, and either may be null independently.
 */
internal fun com.amazon.mp3.amplifyqueue.model.GetNextEntityResponse.toExternal(): GetNextEntityResponse {
    return GetNextEntityResponse(
        naturalNext = this.naturalNext?.toExternal(),
        userNext = this.userNext?.toExternal()
    )
}

/**
 * entities is mapped without a null check. Order is kept, and an empty list gives an empty list.
 */
internal fun com.amazon.mp3.amplifyqueue.model.GetQueueViewResponse.toExternal(): GetQueueViewResponse {
    return GetQueueViewResponse(
        entities = this.entities.map { it.toExternal() },
        status = this.status.toExternal()
    )
}

/**
 * Only responseContext is converted without a null check; the other four parts stay null when
 * absent.
 */
internal fun com.amazon.mp3.amplifyqueue.model.InitiateQueueResponse.toExternal(): InitiateQueueResponse {
    return InitiateQueueResponse(
        queueMetadata = this.queueMetadata?.toExternal(),
        genericQueueEntity = this.genericQueueEntity?.toExternal(),
        playbackInstruction = this.playbackInstruction?.toExternal(),
        experienceState = this.experienceState?.toExternal(),
        responseContext = this.responseContext.toExternal()
    )
}

/**
 * Copies key and value unchanged; it is applied to each element of a queue entity's metricsContext
 * list.
 */
internal fun com.amazon.mp3.amplifyqueue.model.MetricsContextTuple.toExternal(): com.amazon.digitalmusicxp.types.MetricsContextTuple {
    return com.amazon.digitalmusicxp.types.MetricsContextTuple(
        key = this.key,
        value = this.value
    )
}
