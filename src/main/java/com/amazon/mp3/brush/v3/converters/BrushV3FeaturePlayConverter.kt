/*
 * Turns a track widget into one FeaturePlayModel built from its first track, with metadata for
 * every track attached. convert stores the widget title and two UX flags in fields, then
 * convertTrackWidget calls convertTrack once per entity to gather metadata and once more for the
 * first track with the full list. Because convertTrack reads those fields, convert must run first
 * on each widget. The subtitle joins up to three distinct artist names from the widget's tracks.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.brush.converters.BrushConverterUtils
import com.amazon.mp3.brush.v3.extensions.originalArtOrDefault
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.weblab.Weblab
import com.amazon.mp4.R
import com.amazon.music.page.api.model.AssetType
import com.amazon.music.page.api.model.Track
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.WeblabProvider
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.FeaturePlayModel
import com.amazon.music.views.library.models.base.BaseViewModel
import java.util.concurrent.TimeUnit

/**
 * A converter to convert the BrushV3Widget to a FeaturePlayModel.
 */

class BrushV3FeaturePlayConverter : SingleBaseModelConverter<com.amazon.music.page.api.model.Widget> {
    /**
     * Set by convert for each widget; convertTrack reads it, so calling convertTrack before
     * convert fails.
     */
    lateinit var title: String
    /**
     * Both flags are overwritten on every convert call and passed to each model built during that
     * call.
     */
    private var isCenterUX : Boolean = false
    private var isFacetedNavUX : Boolean = false
    /**
     * Caps how many distinct names getUniqueArtistNames joins.
     */
    val MAXIMUM_ARTIST_NAMES = 3
    private fun convertTrack( widget: com.amazon.music.page.api.model.Widget, track: Track,
                              metadataList: List<ContentMetadata>)
    : BaseViewModel? {
        // A track with no asin yields no model and so contributes no metadata.
        val asin = track.asin ?: return null

        val album = track.album
        val images = track.images
        val artist = track.artists?.firstOrNull()
        // The original art, else the first image; null if the track has no images.
        val art = images.originalArtOrDefault?.src

        // Built from all the widget's tracks, not only this one, so every call for one widget gets
        // the same names.
        var secondaryText = getUniqueArtistNames(widget)

        // With a format string the result wraps the joined names; if the context or string lookup
        // gives null, the track's primaryTitle is used instead.
        secondaryText = AmazonApplication.getContext()?.resources?.getString(R.string.dmusic_based_on)?.let {
            String.format(it, secondaryText) }
            ?: track.primaryTitle
        // Prefers the first artist's first image, then falls back to the track art; both may be
        // null.
        var coverImage = artist?.images?.firstOrNull()?.src
        if (coverImage == null)
        {
            coverImage = art
        }
        // Video tracks get type 7; all other tracks get 2.
        val type = if ( AssetType.VIDEO == track.assetType ) {
            7
        }
        else {
            2
        }
        val target = track.blockRef
        val title = this.title
        val subtitle = AmazonApplication.getContext()?.resources?.getString(R.string.dmusic_music_videos)
        // Duration is taken in seconds and stored in milliseconds, e.g. 215 becomes 215000.
        val metadata: TrackMetadata = TrackMetadata(
            track.blockRef,
                ContentPlaybackUtils.getTrackUri(asin),
                tags = null,
                asin, track.title, coverImage,
                null, album?.asin, album?.title,
                albumArtistTitle = null, artist?.asin,
                artist?.name, null, null,
                isInLibrary = track.isInLibrary?: false,
                isOwned = track.isOwned?: false, null,
                isExplicit = (track.parentalControls?.hasExplicitLanguage == true),
                null,
                supportedTiers = BrushConverterUtils
                    .convertTiers(track.contentTiers),
                assetType = track.assetType?.toString() ?: AssetType.AUDIO.toString(),
                assetQuality = BrushConverterUtils
                    .convertAssetQualityPage(track.assetQualities ?: emptyList()),
                TimeUnit.SECONDS.toMillis(
                    track.duration.longValueExact()
                ).toInt(),
                playmodeEligibility = BrushConverterUtils
                    .convertPlaymodeEligibility(track.playmodeEligibility),
                onDemandTiers=  BrushConverterUtils
                    .convertOnDemandTiers(track.contentTiers)
            )


        // The model's viewId is the track's blockRef and its target is the music videos string,
        // not the track.
        return FeaturePlayModel(
            viewId =  target,
                title =  title,
                primaryText = secondaryText,
                secondaryText =  "",
                tertiaryText = "",
                imageUrl =  coverImage,
                contentType =  2,
                target =  subtitle,
                metadata = metadata,
                metadataList = metadataList,
                isCenterUX =  isCenterUX,
                isFacetedNavUX =  isFacetedNavUX
        )
    }

    /**
     * The list passed in grows as the loop runs, so each per-track call sees the metadata of
     * earlier tracks; only the final call's model is returned.
     */
    private fun convertTrackWidget(widget: com.amazon.music.page.api.model.Widget):  BaseViewModel? {
        val childMetaData = mutableListOf<ContentMetadata>()
        widget.content.entities.forEach { tileTrack ->
            val entity: Track = tileTrack.track
            // Tracks for which convertTrack returns null, such as those lacking an asin, are
            // skipped.
            val track = convertTrack(widget, entity, childMetaData) as? FeaturePlayModel ?: return@forEach
            childMetaData.add(track.metadata)
        }
        // convert has already checked the list is non-empty, so first() has an entity to return;
        // the returned model carries every collected metadata entry.
        return  convertTrack(widget, widget.content.entities.first().track, childMetaData)
    }

    /**
     * Example: secondary titles A, B, A, C, D give "A, B, C"; the repeat A is skipped and the loop
     * stops after the third distinct name.
     */
    private fun getUniqueArtistNames(widget: com.amazon.music.page.api.model.Widget): String {
        val uniqueArtists = mutableSetOf<String>()  // Store unique secondaryTitle
        var resultString = ""

        for (entity in widget.content.entities) {
            val nextArtist = entity.track.secondaryTitle

            if (!uniqueArtists.contains(nextArtist)) {
                resultString += if (resultString.isEmpty()) {
                    nextArtist
                } else {
                    ", $nextArtist"
                }

                uniqueArtists.add(nextArtist)
            }

            // Checked after each entity, so the loop ends as soon as the third distinct name is
            // added.
            if (uniqueArtists.size >= MAXIMUM_ARTIST_NAMES) {
                break
            }
        }

        return resultString
    }
    override fun convert(widget: com.amazon.music.page.api.model.Widget): BaseViewModel? {
        // A widget with no entities yields no model.
        val entity = widget.content.entities.firstOrNull() ?: return null

        // Must be set before convertTrackWidget, whose convertTrack calls read it.
        this.title = widget.title

        val weblabProvider =
            Providers.providerInstances[getOriginalClassName(WeblabProvider::class)!!] as? WeblabProvider
        val weblabEnum = weblabProvider?.getTreatment(Weblab.DM_T1R_NEW_UX_ANDROID.toString())

        // Center UX is on only when the provider exists and returns treatment C; a missing
        // provider gives null and leaves it off.
        isCenterUX = WeblabTreatment.C == weblabEnum
        isFacetedNavUX = AmazonApplication.getCapabilities().isFacetedNavigationEnabled

        // Yields null when the first entity has no track.
        return entity.track?.let { convertTrackWidget(widget) }

    }

}
