/*
 * Turns a VideoStory entity into a VideoStoryTileModel whose tile and artwork frame share one
 * VideoStoryMetadata. The single-argument convert delegates to the two-argument overload with an
 * empty list, and any entity that is not a VideoStory yields null. getVideoStoriesMetadata runs
 * entities through the same private convertStory and keeps only their metadata, producing the kind
 * of list the overload stores as storiesMetadata.
 */
package com.amazon.mp3.brush.converters

import android.net.Uri
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.VideoStoryMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.VideoStoryTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.VideoStory
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.util.concurrent.TimeUnit

open class VideoStoryTileConverter : SingleBaseModelConverter<Entity> {
    override fun convert(data: Entity): BaseViewModel? {
        return convert(data, emptyList())
    }

    /**
     * Open for subclasses. The asins list is not read here; it is passed through unchanged as the
     * storiesMetadata of the resulting metadata.
     */
    open fun convert(data: Entity, asins: List<VideoStoryMetadata>): BaseViewModel? {
        if (data is VideoStory) {
            return convertStory(data, asins)
        }
        return null
    }

    /**
     * Each entity is converted with an empty list, so every collected entry has empty
     * storiesMetadata itself. The output keeps the input order.
     */
    fun getVideoStoriesMetadata(entityList: List<Entity>): List<VideoStoryMetadata> {
        val metaData = mutableListOf<VideoStoryMetadata>()

        entityList.forEach { entity ->
            val model = convertStory(entity as VideoStory, emptyList())
            val videoMetaData = model?.metadata as VideoStoryMetadata
            metaData.add(videoMetaData)
        }
        return metaData
    }

    private fun convertStory(
        data: VideoStory,
        metadata: List<VideoStoryMetadata>
    ): VideoStoryTileModel? {

        // A story with no asin produces no tile at all, and convert returns null for it.
        val storyAsin = data.asin ?: return null
        // The same image URL feeds both the metadata and the artwork frame. In the metadata,
        // duration is converted from seconds to milliseconds, so 90 becomes 90000, and a missing
        // duration counts as 0.
        val storyImageUrl = data.image.url
        // The uri is built from the story asin, which is also carried separately in asin.
        val storyMetadata: ContentMetadata = VideoStoryMetadata(
            viewId = data.blockRef,
            uri = getUri(storyAsin),
            asin = storyAsin,
            title = data.title,
            blockRef = data.blockRef,
            imageUrl = storyImageUrl,
            supportedTiers = BrushConverterUtils.convertTiers(data.contentTiers),
            isExplicit = data.parentalControls?.isHasExplicitLanguage ?: false,
            storiesMetadata = metadata,
            assetQuality = BrushConverterUtils.convertAssetQuality(
                data.assetQualities ?: listOf()
            ),
            duration = TimeUnit.SECONDS.toMillis(data.duration ?: 0).toInt()
        )

        // The artwork frame receives content type 14. getPlayIconType maps 14 to null, so story
        // artwork carries no play icon type.
        val artworkFrameModel = createArtworkFrameModel(data.blockRef, storyImageUrl, 14, storyMetadata)
        // blockRef serves as both the view id and the block reference, and the asin checked above
        // is stored on the tile as well as in its metadata.
        return VideoStoryTileModel(
            data.blockRef,
            data.primaryTitle,
            data.secondaryTitle,
            artworkFrameModel = artworkFrameModel,
            contentType = 7,
            metadata = storyMetadata,
            expirationTime = data.expirationTime,
            asin = storyAsin,
            label = data.label
        )
    }

    /**
     * The frame reuses the tile's view id and metadata object, so both point at the same
     * VideoStoryMetadata instance.
     */
    private fun createArtworkFrameModel(
        blockRef: String?,
        imageUrl: String?,
        contentType: Int?,
        contentMetadata: ContentMetadata): ArtworkFrameModel {
        return ArtworkFrameModel(
            viewId = blockRef,
            imageUrl = imageUrl,
            contentType = contentType,
            metadata = contentMetadata,
            playIconType = getPlayIconType(contentType)
        )
    }

    /**
     * Only content types 3 and 2 produce an icon type, 1 and 0 respectively; every other value,
     * including null, gives null.
     */
    private fun getPlayIconType(contentType: Int?): Int? {
        return when (contentType) {
            3 -> 1
            2 -> 0
            else -> null
        }
    }

    fun getUri(asin: String): Uri {
        return  Uri.parse(BASEURL.toHttpUrl()
            .newBuilder()
            .addEncodedPathSegment("videos")
            .addPathSegment("story")
            .addPathSegment(asin)
            .build()
            .toUri()
            .toString())
    }

    companion object {
        /**
         * Scheme and host that getUri builds every story link on.
         */
        private const val BASEURL = "https://music.amazon.com"
    }
}
