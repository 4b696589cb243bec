/*
 * Converts values from the digitalmusicxp types package into the matching amplifyqueue model
 * types. Each extension function copies fields into the target's builder. Nested values are
 * converted by calling toAmplify on them. Each enum is stored twice: the model's enum field is
 * filled from AmplifyModelConverter.getDummyEnumValue, and the source enum's name is kept as a
 * string in the paired EnumValue field. The seed objects inside a QueueSeed are converted by
 * AmplifyModelConverter.convertToAmplify, which is given the target class.
 */
package com.amazon.mp3.amplifyqueue.converters

import com.amazon.digitalmusicxp.types.ImageManifestTuple
import com.amazon.mp3.amplifyqueue.model.AccountSeed
import com.amazon.mp3.amplifyqueue.model.AdContext
import com.amazon.mp3.amplifyqueue.model.DeviceFamilyEnum
import com.amazon.mp3.amplifyqueue.model.FixedSizeImage
import com.amazon.mp3.amplifyqueue.model.ImageManifest
import com.amazon.mp3.amplifyqueue.model.ImageMetadata
import com.amazon.mp3.amplifyqueue.model.ImageSizeUrlTuple
import com.amazon.mp3.amplifyqueue.model.LibraryAlbumSeed
import com.amazon.mp3.amplifyqueue.model.LibraryArtistSeed
import com.amazon.mp3.amplifyqueue.model.OpaqueTrackSearchSeed
import com.amazon.mp3.amplifyqueue.model.ParentalControls
import com.amazon.mp3.amplifyqueue.model.PlayModeEnum
import com.amazon.mp3.amplifyqueue.model.PlayableEntitySeed
import com.amazon.mp3.amplifyqueue.model.QueueIdHistoricalPlaybackSeed
import com.amazon.mp3.amplifyqueue.model.QueueIdTransferSeed
import com.amazon.mp3.amplifyqueue.model.QueueSeed
import com.amazon.mp3.amplifyqueue.model.QueueSeedTypeEnum
import com.amazon.mp3.amplifyqueue.model.SearchSeed
import com.amazon.mp3.amplifyqueue.model.SmartLibraryPlaylistSeed
import com.amazon.mp3.amplifyqueue.model.StationSeed
import com.amazon.mp3.amplifyqueue.model.TrackListSeed

fun com.amazon.digitalmusicxp.types.FixedSizeImage.toAmplify() =
    FixedSizeImage
        .builder()
        .imageUrl(this.imageUrl)
        .fileFormat(this.fileFormat)
        .heightInPixels(this.heightInPixels)
        .widthInPixels(this.widthInPixels)
        .build()

/**
 * The return type is written with its full package because the simple name ImageManifestTuple is
 * imported for the source type. The receiver here is the digitalmusicxp tuple, and the result is
 * the model tuple.
 */
fun ImageManifestTuple.toAmplify(): com.amazon.mp3.amplifyqueue.model.ImageManifestTuple =
    com.amazon.mp3.amplifyqueue.model.ImageManifestTuple
        .builder()
        .imageSize(this.imageSize)
        .url(this.url)
        .build()

/**
 * Each entry of urls is converted one by one and keeps its position, so an empty list gives a
 * manifest with an empty list.
 */
fun com.amazon.digitalmusicxp.types.ImageManifest.toAmplify() =
    ImageManifest
        .builder()
        .urls(this.urls.map { it.toAmplify() })
        .build()


/**
 * Because of the safe calls, a null fixed-size image or manifest reaches the builder as null
 * instead of being converted. The two click URLs are copied unchanged.
 */
fun com.amazon.digitalmusicxp.types.ImageMetadata.toAmplify() =
    ImageMetadata
        .builder()
        .clickUrl(this.clickUrl)
        .fixedSizeImage(this.fixedSizeImage?.toAmplify())
        .imageManifest(this.imageManifest?.toAmplify())
        .adChoiceClickUrl(this.adChoiceClickUrl)
        .build()

fun com.amazon.digitalmusicxp.types.ImageSizeUrlTuple.toAmplify() =
    ImageSizeUrlTuple
        .builder()
        .size(this.size)
        .url(this.url)
        .build()

fun com.amazon.digitalmusicxp.types.ParentalControls.toAmplify() =
    ParentalControls
        .builder()
        .hasExplicitLanguage(this.hasExplicitLanguage)
        .build()

/**
 * deviceFamily is read without a safe call, so it must be non-null. Its name is used twice: it is
 * passed to getDummyEnumValue to pick the enum field, and it is stored as the raw string.
 */
fun com.amazon.digitalmusicxp.types.AdContext.toAmplify() =
    AdContext
        .builder()
        .userAgent(this.userAgent)
        .deviceFamily(AmplifyModelConverter.getDummyEnumValue(DeviceFamilyEnum::class.java, this.deviceFamily.name))
        .deviceFamilyEnumValue(this.deviceFamily.name)
        .advertiserId(this.advertiserId)
        .build()

/**
 * Here getDummyEnumValue gets only the enum class, unlike in the AdContext conversion, so the enum
 * fields do not depend on this seed. The real names go into queueSeedTypeEnumValue and
 * playModeEnumValue. A null playMode gives a null playModeEnumValue, while queueSeedType must be
 * non-null.
 */
fun com.amazon.digitalmusicxp.types.QueueSeed.toAmplify() = QueueSeed
    .builder()
    .queueSeedType(AmplifyModelConverter.getDummyEnumValue(QueueSeedTypeEnum::class.java) as QueueSeedTypeEnum)
    .queueSeedTypeEnumValue(this.queueSeedType.name)
    .playMode(AmplifyModelConverter.getDummyEnumValue(PlayModeEnum::class.java) as PlayModeEnum)
    .playModeEnumValue(this.playMode?.name)
    .queueIdTransfer(AmplifyModelConverter.convertToAmplify(this.queueIdTransfer, QueueIdTransferSeed::class.java))
    .queueIdHistoricalPlayback(AmplifyModelConverter.convertToAmplify(this.queueIdHistoricalPlayback, QueueIdHistoricalPlaybackSeed::class.java))
    .playableEntity(AmplifyModelConverter.convertToAmplify(this.playableEntity, PlayableEntitySeed::class.java))
    .trackList(AmplifyModelConverter.convertToAmplify(this.trackList, TrackListSeed::class.java))
    .libraryAlbum(AmplifyModelConverter.convertToAmplify(this.libraryAlbum, LibraryAlbumSeed::class.java))
    .libraryArtist(AmplifyModelConverter.convertToAmplify(this.libraryArtist, LibraryArtistSeed::class.java))
    .opaqueTrackSearch(AmplifyModelConverter.convertToAmplify(this.opaqueTrackSearch, OpaqueTrackSearchSeed::class.java))
    .station(AmplifyModelConverter.convertToAmplify(this.station, StationSeed::class.java))
    .search(AmplifyModelConverter.convertToAmplify(this.search, SearchSeed::class.java))
    .account(AmplifyModelConverter.convertToAmplify(this.account, AccountSeed::class.java))
    .smartLibraryPlaylist(AmplifyModelConverter.convertToAmplify(this.smartLibraryPlaylist, SmartLibraryPlaylistSeed::class.java))
    .build()
