/*
 * Converts the internal amplifyqueue model objects into their digitalmusicxp counterparts through
 * a family of extension functions that call one another. QueueMetadata.toExternal is the widest
 * entry point; it cascades into seeds, images and capabilities, and capabilities cascade into
 * action strategies, upsell and skip-limit actions. Enum fields held as strings are parsed with
 * enumValueOf, and a bad name is printed and then replaced by a default constant, left null, or
 * causes the whole seed to be dropped. Nested payloads with no local converter are handed to
 * AmplifyModelConverter.convertFromAmplify with the target class. No state is shared, so the
 * functions can be called in any order.
 */
package com.amazon.mp3.amplifyqueue.converters

import com.amazon.digitalmusicxp.enums.DeviceFamilyEnum
import com.amazon.digitalmusicxp.enums.PlayModeEnum
import com.amazon.digitalmusicxp.enums.PlaybackAssetSourceTypeEnum
import com.amazon.digitalmusicxp.enums.QueueSeedTypeEnum
import com.amazon.digitalmusicxp.enums.ServiceTierEnum
import com.amazon.digitalmusicxp.enums.UpsellTypeEnum
import com.amazon.mp3.amplifyqueue.model.ActionStrategy
import com.amazon.mp3.amplifyqueue.model.AdContext
import com.amazon.mp3.amplifyqueue.model.CompositeActionStrategy
import com.amazon.mp3.amplifyqueue.model.CuePoints
import com.amazon.mp3.amplifyqueue.model.FixedSizeImage
import com.amazon.mp3.amplifyqueue.model.ImageManifest
import com.amazon.mp3.amplifyqueue.model.ImageManifestTuple
import com.amazon.mp3.amplifyqueue.model.ImageMetadata
import com.amazon.mp3.amplifyqueue.model.ImageSizeUrlTuple
import com.amazon.mp3.amplifyqueue.model.ParentalControls
import com.amazon.mp3.amplifyqueue.model.PlaybackAssetSource
import com.amazon.mp3.amplifyqueue.model.PlaybackInstruction
import com.amazon.mp3.amplifyqueue.model.QueueCapability
import com.amazon.mp3.amplifyqueue.model.QueueEntityCapability
import com.amazon.mp3.amplifyqueue.model.QueueMetadata
import com.amazon.mp3.amplifyqueue.model.QueueSeed
import com.amazon.mp3.amplifyqueue.model.SingleActionStrategy
import com.amazon.mp3.amplifyqueue.model.SkipLimitIOTAction
import com.amazon.mp3.amplifyqueue.model.StartOffsetPlaybackInstruction
import com.amazon.mp3.amplifyqueue.model.TrackAlbum
import com.amazon.mp3.amplifyqueue.model.TrackArtist
import com.amazon.mp3.amplifyqueue.model.UpsellAction

/**
 * Converts one queue record; every nested object goes through its own toExternal, so a change to a
 * nested model must be made in that converter rather than here.
 */
internal fun QueueMetadata.toExternal(): com.amazon.digitalmusicxp.types.QueueMetadata {
    // mapNotNull drops every seed whose QueueSeed.toExternal returns null, so three seeds with one
    // unparsable type yield a list of two; a null seed list stays null instead of becoming empty.
    val queueSeeds = queueSeeds?.mapNotNull { it.toExternal() }
    return com.amazon.digitalmusicxp.types.QueueMetadata(
        customerId = customerId,
        queueId = queueId,
        createdAt = createdAt.toMilliSeconds(),
        serviceTier = serviceTierEnumValue?.let { sTierEnum ->
            try {
                // enumValueOf matches constant names exactly and is case-sensitive, so "library"
                // in lower case throws, is caught, and ends up as LIBRARY through the elvis
                // default, just as a missing value does.
                enumValueOf<ServiceTierEnum>(sTierEnum)
            } catch (e: Exception) {
                // The failure is only printed to stderr and not rethrown, so one bad tier string
                // never aborts converting the queue.
                e.printStackTrace()
                null
            }
        } ?: ServiceTierEnum.LIBRARY,
        title = title,
        images = images?.map { it.toExternal() },
        queueSeeds = queueSeeds,
        capabilities = capabilities.toExternal(),
        thingShadowName = thingShadowName,
        identityContext = AmplifyModelConverter.convertFromAmplify(
            identityContext,
            com.amazon.digitalmusicxp.types.IdentityContext::class.java
        )
    )
}

/**
 * Returns null only when the seed type is absent or unparsable; that null is how
 * QueueMetadata.toExternal filters the seed out.
 */
internal fun QueueSeed.toExternal(): com.amazon.digitalmusicxp.types.QueueSeed? {
    // A seed without a known seed type is dropped
    val queueSeedTypeEnum = queueSeedTypeEnumValue?.let { qSeedTypeEnum ->
        try {
            // Any exception from the parse turns into null, which the elvis operator below turns
            // into an early return of null for the whole seed.
            enumValueOf<QueueSeedTypeEnum>(qSeedTypeEnum)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    } ?: return null
    // Unlike the seed type, play mode has no default and no early return, so an unknown play mode
    // still yields a seed, only with playMode left null.
    val playModeEnum = playModeEnumValue?.let { pModeEnum ->
        try {
            enumValueOf<PlayModeEnum>(pModeEnum)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    // Every variant payload is converted independently of queueSeedType, so which variant fields
    // are filled depends entirely on the source object and nothing here checks that they match the
    // type.
    return com.amazon.digitalmusicxp.types.QueueSeed(
        queueSeedType = queueSeedTypeEnum,
        playMode = playModeEnum,
        queueIdTransfer = AmplifyModelConverter.convertFromAmplify(
            queueIdTransfer,
            com.amazon.digitalmusicxp.types.QueueIdTransferSeed::class.java
        ),
        queueIdHistoricalPlayback = AmplifyModelConverter.convertFromAmplify(
            queueIdHistoricalPlayback,
            com.amazon.digitalmusicxp.types.QueueIdHistoricalPlaybackSeed::class.java
        ),
        playableEntity = AmplifyModelConverter.convertFromAmplify(
            playableEntity,
            com.amazon.digitalmusicxp.types.PlayableEntitySeed::class.java
        ),
        trackList = AmplifyModelConverter.convertFromAmplify(
            trackList,
            com.amazon.digitalmusicxp.types.TrackListSeed::class.java
        ),
        libraryAlbum = AmplifyModelConverter.convertFromAmplify(
            libraryAlbum,
            com.amazon.digitalmusicxp.types.LibraryAlbumSeed::class.java
        ),
        libraryArtist = AmplifyModelConverter.convertFromAmplify(
            libraryArtist,
            com.amazon.digitalmusicxp.types.LibraryArtistSeed::class.java
        ),
        opaqueTrackSearch = AmplifyModelConverter.convertFromAmplify(
            opaqueTrackSearch,
            com.amazon.digitalmusicxp.types.OpaqueTrackSearchSeed::class.java
        ),
        station = AmplifyModelConverter.convertFromAmplify(
            station,
            com.amazon.digitalmusicxp.types.StationSeed::class.java
        ),
        search = AmplifyModelConverter.convertFromAmplify(
            search,
            com.amazon.digitalmusicxp.types.SearchSeed::class.java
        ),
        account = AmplifyModelConverter.convertFromAmplify(
            account,
            com.amazon.digitalmusicxp.types.AccountSeed::class.java
        ),
        smartLibraryPlaylist = AmplifyModelConverter.convertFromAmplify(
            smartLibraryPlaylist,
            com.amazon.digitalmusicxp.types.SmartLibraryPlaylistSeed::class.java
        )
    )
}

/**
 * userAgent and advertiserId are copied unchanged; only the device family string is parsed, and
 * the result never has a null family.
 */
internal fun AdContext.toExternal(): com.amazon.digitalmusicxp.types.AdContext {
    return com.amazon.digitalmusicxp.types.AdContext(
        userAgent = userAgent,
        deviceFamily = deviceFamilyEnumValue?.let { deviceFamily ->
            try {
                enumValueOf<DeviceFamilyEnum>(deviceFamily)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: DeviceFamilyEnum.MOBILE, // fallback to Mobile device family
        advertiserId = advertiserId
    )
}

/**
 * Offsets are copied as they are, with no check that the end lies after the start or that either
 * is non-negative.
 */
internal fun CuePoints.toExternal(): com.amazon.digitalmusicxp.types.CuePoints {
    return com.amazon.digitalmusicxp.types.CuePoints(
        startOffsetInMs = startOffsetInMs,
        endOffsetInMs = endOffsetInMs
    )
}

/**
 * Both image forms are optional and converted only when present, so an entry may carry a
 * fixed-size image, a manifest, both or neither.
 */
internal fun ImageMetadata.toExternal(): com.amazon.digitalmusicxp.types.ImageMetadata {
    return com.amazon.digitalmusicxp.types.ImageMetadata(
        clickUrl = clickUrl,
        fixedSizeImage = fixedSizeImage?.toExternal(),
        imageManifest = imageManifest?.toExternal(),
        adChoiceClickUrl = adChoiceClickUrl
    )
}

internal fun FixedSizeImage.toExternal(): com.amazon.digitalmusicxp.types.FixedSizeImage {
    return com.amazon.digitalmusicxp.types.FixedSizeImage(
        fileFormat = fileFormat,
        heightInPixels = heightInPixels,
        widthInPixels = widthInPixels,
        imageUrl = imageUrl
    )
}

/**
 * urls is dereferenced without a null check, so it must be non-null; an empty list maps to an
 * empty list and entry order is kept.
 */
internal fun ImageManifest.toExternal(): com.amazon.digitalmusicxp.types.ImageManifest {
    return com.amazon.digitalmusicxp.types.ImageManifest(
        urls = urls.map { it.toExternal() }
    )
}

/**
 * The size field keeps its name imageSize here, while the other tuple type below uses size.
 */
internal fun ImageManifestTuple.toExternal(): com.amazon.digitalmusicxp.types.ImageManifestTuple {
    return com.amazon.digitalmusicxp.types.ImageManifestTuple(
        imageSize = imageSize,
        url = url
    )
}

internal fun ImageSizeUrlTuple.toExternal(): com.amazon.digitalmusicxp.types.ImageSizeUrlTuple {
    return com.amazon.digitalmusicxp.types.ImageSizeUrlTuple(
        size = size,
        url = url
    )
}

/**
 * A missing or unparsable source type defaults to URL, so value is treated as that kind even when
 * the stored type was something else.
 */
internal fun PlaybackAssetSource.toExternal(): com.amazon.digitalmusicxp.types.PlaybackAssetSource {
    return com.amazon.digitalmusicxp.types.PlaybackAssetSource(
        type = typeEnumValue?.let { assetSourceType ->
            try {
                enumValueOf<PlaybackAssetSourceTypeEnum>(assetSourceType)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: PlaybackAssetSourceTypeEnum.URL,
        value = value
    )
}

/**
 * The four core capabilities are converted unconditionally and must be non-null; only djMode is
 * optional.
 */
internal fun QueueCapability.toExternal(): com.amazon.digitalmusicxp.types.QueueCapability {
    return com.amazon.digitalmusicxp.types.QueueCapability(
        hideUpcomingEntities = hideUpcomingEntities.toExternal(),
        blockQueueMutations = blockQueueMutations.toExternal(),
        shuffle = shuffle.toExternal(),
        loopAll = loopAll.toExternal(),
        djMode = djMode?.toExternal()
    )
}

/**
 * Each optional capability maps null to null, except loopOne, which is always wrapped in a SINGLE
 * ActionStrategy; when loopOne is null the wrapper still exists but has a null
 * singleActionStrategy.
 */
internal fun QueueEntityCapability.toExternal(): com.amazon.digitalmusicxp.types.QueueEntityCapability {
    return com.amazon.digitalmusicxp.types.QueueEntityCapability(
        next = next?.toExternal(),
        previous = previous?.toExternal(),
        scrubForward = scrubForward?.toExternal(),
        scrubBackward = scrubBackward?.toExternal(),
        rate = rate?.toExternal(),
        displayable = displayable?.toExternal(),
        loopOne = com.amazon.digitalmusicxp.types.ActionStrategy(
            strategyType = com.amazon.digitalmusicxp.enums.ActionStrategyTypeEnum.SINGLE,
            singleActionStrategy = loopOne?.toExternal(),
            compositeActionStrategy = null
        )
    )
}

/**
 * The single and composite branches are each converted only when present, and nothing enforces
 * that the branch present agrees with strategyType.
 */
internal fun ActionStrategy.toExternal(): com.amazon.digitalmusicxp.types.ActionStrategy {
    return com.amazon.digitalmusicxp.types.ActionStrategy(
        strategyType = strategyType.toExternal(),
        singleActionStrategy = singleActionStrategy?.toExternal(),
        compositeActionStrategy = compositeActionStrategy?.toExternal()
    )
}

/**
 * booleanAction is copied as it is; the upsell action is converted only when set.
 */
internal fun SingleActionStrategy.toExternal(): com.amazon.digitalmusicxp.types.SingleActionStrategy {
    return com.amazon.digitalmusicxp.types.SingleActionStrategy(
        actionType = actionType.toExternal(),
        upsellAction = upsellAction?.toExternal(),
        booleanAction = booleanAction
    )
}

internal fun ParentalControls.toExternal(): com.amazon.digitalmusicxp.types.ParentalControls {
    return com.amazon.digitalmusicxp.types.ParentalControls(
        hasExplicitLanguage = hasExplicitLanguage
    )
}

/**
 * mapNotNull drops any role the converter returns null for, so the external artist can list fewer
 * roles than the source.
 */
internal fun TrackArtist.toExternal(): com.amazon.digitalmusicxp.types.TrackArtist {
    return com.amazon.digitalmusicxp.types.TrackArtist(
        asin = asin,
        contributorAsin = contributorAsin,
        name = name,
        roles = roles.mapNotNull {
            AmplifyModelConverter.convertFromAmplify(
                it,
                com.amazon.digitalmusicxp.types.ArtistRole::class.java
            )
        }
    )
}

/**
 * artistName is copied alongside the artist list with no cross-check; a null artist list stays
 * null.
 */
internal fun TrackAlbum.toExternal(): com.amazon.digitalmusicxp.types.TrackAlbum {
    return com.amazon.digitalmusicxp.types.TrackAlbum(
        artistName = artistName,
        artists = artists?.map { it.toExternal() },
        asin = asin,
        name = name
    )
}

/**
 * A missing or unrecognised upsell type becomes UNLIMITED_SKIPS, so the output always carries some
 * upsell type.
 */
internal fun UpsellAction.toExternal(): com.amazon.digitalmusicxp.types.UpsellAction {
    return com.amazon.digitalmusicxp.types.UpsellAction(
        upsellTypeEnum = upsellTypeEnumValue?.let { upsellType ->
            try {
                enumValueOf<UpsellTypeEnum>(upsellType)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: UpsellTypeEnum.UNLIMITED_SKIPS
    )
}

/**
 * Only the property name differs: startOffsetMs feeds startOffsetInMs with the value unchanged.
 */
internal fun StartOffsetPlaybackInstruction.toExternal(): com.amazon.digitalmusicxp.types.StartOffsetPlaybackInstruction {
    return com.amazon.digitalmusicxp.types.StartOffsetPlaybackInstruction(
        startOffsetInMs = startOffsetMs
    )
}

/**
 * Both halves are required and converted through their own toExternal functions.
 */
internal fun SkipLimitIOTAction.toExternal(): com.amazon.digitalmusicxp.types.SkipLimitIOTAction {
    return com.amazon.digitalmusicxp.types.SkipLimitIOTAction(
        noSkipsRemainingAction = noSkipsRemainingAction.toExternal(),
        skipsRemainingActionStrategy = skipsRemainingActionStrategy.toExternal()
    )
}

/**
 * The start-offset instruction is the only field and stays null when absent.
 */
internal fun PlaybackInstruction.toExternal(): com.amazon.digitalmusicxp.types.PlaybackInstruction {
    return com.amazon.digitalmusicxp.types.PlaybackInstruction(
        startOffsetInstruction = startOffsetInstruction?.toExternal()
    )
}

/**
 * The internal property skipLimitIotAction maps to skipLimitIOTAction and is converted only when
 * present, while actionType is always converted.
 */
internal fun CompositeActionStrategy.toExternal(): com.amazon.digitalmusicxp.types.CompositeActionStrategy {
    return com.amazon.digitalmusicxp.types.CompositeActionStrategy(
        actionType = actionType.toExternal(),
        skipLimitIOTAction = skipLimitIotAction?.toExternal()
    )
}
